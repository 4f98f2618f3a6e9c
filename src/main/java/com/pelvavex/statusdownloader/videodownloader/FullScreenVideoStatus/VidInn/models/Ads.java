/*
 * Carries the server's ad configuration: the on/off flag, the chosen network, the backup network,
 * and the unit, app or placement ids for each network. Every string starts empty rather than null.
 * The fields match the parameters of AdSettings.saveAds one to one, and it stores them under the
 * same names.
 */
package com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.models;

import java.io.Serializable;

public class Ads implements Serializable {

    public String ad_status = "";
    public String ad_type = "";
    public String backup_ads = "";
    public String admob_banner_unit_id = "";
    public String admob_interstitial_unit_id = "";
    public String admob_native_unit_id = "";
    public String admob_app_open_ad_unit_id = "";
    public String ad_manager_banner_unit_id = "";
    public String ad_manager_interstitial_unit_id = "";
    public String ad_manager_native_unit_id = "";
    public String ad_manager_app_open_ad_unit_id = "";
    public String fan_banner_unit_id = "";
    public String fan_interstitial_unit_id = "";
    public String fan_native_unit_id = "";
    public String startapp_app_id = "";
    public String unity_game_id = "";
    public String unity_banner_placement_id = "";
    public String unity_interstitial_placement_id = "";
    public String applovin_banner_ad_unit_id = "";
    public String applovin_interstitial_ad_unit_id = "";
    public String applovin_native_ad_manual_unit_id = "";
    public String applovin_app_open_ad_unit_id = "";
    public String applovin_banner_zone_id = "";
    public String applovin_interstitial_zone_id = "";
    public String ironsource_app_key = "";
    public String ironsource_banner_placement_name = "";
    public String ironsource_interstitial_placement_name = "";
    /**
     * Here it is 0 until set, while AdSettings reads 1 when nothing has been saved.
     */
    public int interstitial_ad_interval;

}
