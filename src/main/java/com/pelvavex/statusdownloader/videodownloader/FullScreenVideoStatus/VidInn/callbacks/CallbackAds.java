/*
 * A response holder with a status string that starts empty and an Ads object that stays null until
 * filled.
 */
package com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.callbacks;

import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.models.Ads;

public class CallbackAds {

    public String status = "";
    public Ads ads = null;

}
