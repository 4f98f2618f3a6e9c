/*
 * A plain FrameLayout with only the constructor that layout inflation uses, so it can be declared
 * in XML but not built with new from a bare Context.
 */
package com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.utils.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The frame a screen shows or hides for its banner ad.
 */
public class BannerAdView extends FrameLayout {

    public BannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
