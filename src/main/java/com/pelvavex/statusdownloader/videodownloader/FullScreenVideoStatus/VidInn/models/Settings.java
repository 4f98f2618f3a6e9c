/*
 * Serializable settings record; each field starts empty except more_apps_url, which keeps a fixed
 * store link until a new value is assigned.
 */
package com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.models;

import java.io.Serializable;

public class Settings implements Serializable {

    public String onesignal_app_id = "";
    public String privacy_policy = "";
    public String fcm_notification_topic = "";
    public String more_apps_url = "https://play.google.com/store/apps/developer?id=ExampleDeveloper";

}
