/*
 * A response holder for a category list. categories starts as an empty list, so a fresh instance
 * gives an empty list rather than null.
 */
package com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.callbacks;

import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.models.Category;

import java.util.ArrayList;
import java.util.List;

public class CallbackCategory {

    public String status = "";
    public List<Category> categories = new ArrayList<>();

}
