/*
 * A response holder gathering app info, settings, ads, ad status and menus along with a status
 * string. The four object fields start null and status starts empty. menus starts as an empty
 * list, so a response with no menus simply loops over nothing.
 */
package com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.callbacks;

import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.models.AdStatus;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.models.Ads;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.models.App;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.models.Menu;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.models.Settings;

import java.util.ArrayList;
import java.util.List;

public class CallbackSettings {

    public String status = "";
    public App app = null;
    public Settings settings = null;
    public Ads ads = null;
    public AdStatus ads_status = null;
    public List<Menu> menus = new ArrayList<>();

}
