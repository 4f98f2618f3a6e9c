/*
 * The fields match DatabaseHelper's video columns one to one: views and downloads are stored as
 * INTEGER and all the rest as TEXT, so a row reads back as an equal object.
 */
package com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.models;

import java.io.Serializable;

/**
 * One video of the feed as the server sends it; a row with a null image_name is a placeholder.
 */
public class VideoStatus implements Serializable {

    public String image_id;
    public String image_name;
    public String image_upload;
    public String image_url;
    public String image_thumb;
    public String type;
    public String category_id;
    public String category_name;
    public String mime;
    public String resolution;
    public String size;
    public String tags;
    public long views;
    public long downloads;

}
