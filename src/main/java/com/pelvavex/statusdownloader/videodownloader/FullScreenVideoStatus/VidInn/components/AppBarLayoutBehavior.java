package com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.components;

import com.google.android.material.appbar.AppBarLayout;

/**
 * The main screen's app bar behaviour, AppBarLayout's own: the toolbar stays above the content, so
 * the content (with the bottom bar) fits the screen below it.
 */
public class AppBarLayoutBehavior extends AppBarLayout.Behavior {
}
