/*
 * Holds one feed reply: a status string, a total count that stays -1 until the reply sets it, and
 * the videos, an empty list by default.
 */
package com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.callbacks;

import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.models.VideoStatus;

import java.util.ArrayList;
import java.util.List;

public class CallbackVideoStatus {

    public String status = "";
    public int count_total = -1;
    public List<VideoStatus> posts = new ArrayList<>();

}
