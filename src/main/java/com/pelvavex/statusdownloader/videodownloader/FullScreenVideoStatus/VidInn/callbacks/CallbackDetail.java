/*
 * A response holder pairing a status string with one VideoStatus, which stays null until set.
 */
package com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.callbacks;

import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.models.VideoStatus;

public class CallbackDetail {

    public String status = "";
    public VideoStatus videoStatus = null;

}
