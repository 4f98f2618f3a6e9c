/*
 * Holds an app's package name, status and redirect URL, each empty by default.
 */
package com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.models;

public class App {

    public String package_name = "";
    public String status = "";
    public String redirect_url = "";

}
