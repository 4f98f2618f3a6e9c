/*
 * Stores the two ad payloads from the server and reads them back for the screens that decide where
 * ads appear. saveAds writes the network ids and the interstitial interval, and saveAdStatus
 * writes the switch for each placement. Each save goes through one editor and ends in apply, so
 * later reads in the process see the new values at once while the disk write runs in the
 * background. The two saves write different keys, so either can run without the other, and a
 * getter whose key was never saved returns its default.
 */
package com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.databases.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The ad settings the server sends (Ads and AdStatus), kept in the private "ads_setting"
 * preferences file under their JSON names. Before the first save every string reads "" and every
 * number 0, so ads stay off.
 */
public class AdSettings {

    /**
     * One handle on the file for every getter; getSharedPreferences returns the same object for
     * the same name within a process, so separate AdSettings instances see each other's saves.
     */
    private final SharedPreferences sharedPref;

    public AdSettings(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        sharedPref = context.getSharedPreferences("ads_setting", Context.MODE_PRIVATE);
    }

    /** ad_status: "1" when ads are on. */
    public String getPrimaryFlag() {
        return sharedPref.getString("ad_status", "");
    }

    /** ad_type: the network that serves the ads, e.g. "admob". */
    public String getNetworkName() {
        return sharedPref.getString("ad_type", "");
    }

    /**
     * Reads the same key as getBannerAdUnitId, so the two always return the same value.
     */
    public String getUnitId() {
        return sharedPref.getString("admob_banner_unit_id", "");
    }

    /**
     * These repeat the keys of getPrimaryFlag, getNetworkName and getUnitId under other names, and
     * add the interstitial unit id.
     */
    public String getAdStatus() { return sharedPref.getString("ad_status", ""); }
    public String getAdType() { return sharedPref.getString("ad_type", ""); }
    public String getBannerAdUnitId() { return sharedPref.getString("admob_banner_unit_id", ""); }
    public String getInterstitialAdUnitId() { return sharedPref.getString("admob_interstitial_unit_id", ""); }

    /** Every how many opened videos an interstitial is due; 1 until the server says otherwise. */
    public int getInterstitialAdInterval() { return sharedPref.getInt("interstitial_ad_interval", 1); }

    // The placements of AdStatus: 1 shows the ad there.
    public int getBannerAdOnHomePage() { return sharedPref.getInt("banner_ad_on_home_page", 0); }
    public int getBannerAdOnSearchPage() { return sharedPref.getInt("banner_ad_on_search_page", 0); }
    /**
     * The video getters read the wallpaper keys, because saveAdStatus stores each value under the
     * AdStatus field name; a renamed key here would always return 0.
     */
    public int getBannerAdOnVideoDetail() { return sharedPref.getInt("banner_ad_on_wallpaper_detail", 0); }
    public int getBannerAdOnCategoryVideos() { return sharedPref.getInt("banner_ad_on_wallpaper_by_category", 0); }
    public int getInterstitialAdOnVideoClick() { return sharedPref.getInt("interstitial_ad_on_click_wallpaper", 0); }
    public int getInterstitialAdOnVideoDetail() { return sharedPref.getInt("interstitial_ad_on_wallpaper_detail", 0); }
    /**
     * Reads the list placement only; native_ad_on_exit_dialog is stored under its own key.
     */
    public int getNativeAdStatus() { return sharedPref.getInt("native_ad_on_wallpaper_list", 0); }

    /**
     * Stores each argument under the key with the same name as the parameter. A null string works
     * like remove in SharedPreferences, so its getter returns "" again. An interval of 0 is stored
     * as given and replaces the default of 1.
     */
    public void saveAds(String ad_status, String ad_type, String backup_ads,
                        String admob_banner_unit_id, String admob_interstitial_unit_id,
                        String admob_native_unit_id, String admob_app_open_ad_unit_id,
                        String ad_manager_banner_unit_id, String ad_manager_interstitial_unit_id,
                        String ad_manager_native_unit_id, String ad_manager_app_open_ad_unit_id,
                        String fan_banner_unit_id, String fan_interstitial_unit_id, String fan_native_unit_id,
                        String startapp_app_id, String unity_game_id, String unity_banner_placement_id,
                        String unity_interstitial_placement_id, String applovin_banner_ad_unit_id,
                        String applovin_interstitial_ad_unit_id, String applovin_native_ad_manual_unit_id,
                        String applovin_app_open_ad_unit_id, String applovin_banner_zone_id,
                        String applovin_interstitial_zone_id, String ironsource_app_key,
                        String ironsource_banner_placement_name, String ironsource_interstitial_placement_name,
                        int interstitial_ad_interval) {
        // All the keys are written in one editor, so a reader never sees the new flag with old
        // unit ids. apply reports no failure.
        sharedPref.edit()
                .putString("ad_status", ad_status)
                .putString("ad_type", ad_type)
                .putString("backup_ads", backup_ads)
                .putString("admob_banner_unit_id", admob_banner_unit_id)
                .putString("admob_interstitial_unit_id", admob_interstitial_unit_id)
                .putString("admob_native_unit_id", admob_native_unit_id)
                .putString("admob_app_open_ad_unit_id", admob_app_open_ad_unit_id)
                .putString("ad_manager_banner_unit_id", ad_manager_banner_unit_id)
                .putString("ad_manager_interstitial_unit_id", ad_manager_interstitial_unit_id)
                .putString("ad_manager_native_unit_id", ad_manager_native_unit_id)
                .putString("ad_manager_app_open_ad_unit_id", ad_manager_app_open_ad_unit_id)
                .putString("fan_banner_unit_id", fan_banner_unit_id)
                .putString("fan_interstitial_unit_id", fan_interstitial_unit_id)
                .putString("fan_native_unit_id", fan_native_unit_id)
                .putString("startapp_app_id", startapp_app_id)
                .putString("unity_game_id", unity_game_id)
                .putString("unity_banner_placement_id", unity_banner_placement_id)
                .putString("unity_interstitial_placement_id", unity_interstitial_placement_id)
                .putString("applovin_banner_ad_unit_id", applovin_banner_ad_unit_id)
                .putString("applovin_interstitial_ad_unit_id", applovin_interstitial_ad_unit_id)
                .putString("applovin_native_ad_manual_unit_id", applovin_native_ad_manual_unit_id)
                .putString("applovin_app_open_ad_unit_id", applovin_app_open_ad_unit_id)
                .putString("applovin_banner_zone_id", applovin_banner_zone_id)
                .putString("applovin_interstitial_zone_id", applovin_interstitial_zone_id)
                .putString("ironsource_app_key", ironsource_app_key)
                .putString("ironsource_banner_placement_name", ironsource_banner_placement_name)
                .putString("ironsource_interstitial_placement_name", ironsource_interstitial_placement_name)
                .putInt("interstitial_ad_interval", interstitial_ad_interval)
                .apply();
    }

    /**
     * Stores each switch under the key with the same name as the parameter, plus
     * last_update_ads_status as a string. None of these keys are written by saveAds, so saving the
     * switches leaves the network ids alone.
     */
    public void saveAdStatus(int banner_ad_on_home_page, int exit_ad_on_home_page, int banner_ad_on_search_page,
                             int banner_ad_on_wallpaper_detail, int banner_ad_on_wallpaper_by_category,
                             int interstitial_ad_on_click_wallpaper, int interstitial_ad_on_wallpaper_detail,
                             int native_ad_on_wallpaper_list, int native_ad_on_exit_dialog, int app_open_ad,
                             String last_update_ads_status) {
        sharedPref.edit()
                .putInt("banner_ad_on_home_page", banner_ad_on_home_page)
                .putInt("exit_ad_on_home_page", exit_ad_on_home_page)
                .putInt("banner_ad_on_search_page", banner_ad_on_search_page)
                .putInt("banner_ad_on_wallpaper_detail", banner_ad_on_wallpaper_detail)
                .putInt("banner_ad_on_wallpaper_by_category", banner_ad_on_wallpaper_by_category)
                .putInt("interstitial_ad_on_click_wallpaper", interstitial_ad_on_click_wallpaper)
                .putInt("interstitial_ad_on_wallpaper_detail", interstitial_ad_on_wallpaper_detail)
                .putInt("native_ad_on_wallpaper_list", native_ad_on_wallpaper_list)
                .putInt("native_ad_on_exit_dialog", native_ad_on_exit_dialog)
                .putInt("app_open_ad", app_open_ad)
                .putString("last_update_ads_status", last_update_ads_status)
                .apply();
    }
}
