/*
 * Serializable record of one category: its id, name, image and video count, all kept as strings.
 */
package com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.models;

import java.io.Serializable;

public class Category implements Serializable {

    public String category_id;
    public String category_name;
    public String category_image;
    public String total_video;

}
