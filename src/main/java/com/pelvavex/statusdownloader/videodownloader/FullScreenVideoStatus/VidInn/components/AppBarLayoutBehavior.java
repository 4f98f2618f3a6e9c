package com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.components;

import com.google.android.material.appbar.AppBarLayout;

/**
 * The main screen's app bar behaviour: the toolbar scrolls away with the list and comes back.
 */
public class AppBarLayoutBehavior extends AppBarLayout.Behavior {
}
