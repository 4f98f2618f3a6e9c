/*
 * Carries the server's ad switch for each placement, one int each where 1 shows the ad, plus a
 * last-update string that starts empty; saveAdStatus takes these fields in this order.
 */
package com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.models;

import java.io.Serializable;

public class AdStatus implements Serializable {

    public int banner_ad_on_home_page;
    public int exit_ad_on_home_page;
    public int banner_ad_on_search_page;
    public int banner_ad_on_wallpaper_detail;
    public int banner_ad_on_wallpaper_by_category;
    public int interstitial_ad_on_click_wallpaper;
    public int interstitial_ad_on_wallpaper_detail;
    public int native_ad_on_wallpaper_list;
    public int native_ad_on_exit_dialog;
    public int app_open_ad;
    public String last_update_ads_status = "";

}
