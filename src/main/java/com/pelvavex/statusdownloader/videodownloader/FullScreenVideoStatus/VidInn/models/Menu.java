/*
 * One Watch tab: its title, plus the order and filter values that FragmentTabLayout turns into
 * query clauses.
 */
package com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.models;

import java.io.Serializable;

public class Menu implements Serializable {

    public String menu_title;
    public String menu_order;
    public String menu_filter;

}
