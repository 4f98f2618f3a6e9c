/*
 * A plain FrameLayout with both the code and the XML constructors; it adds no behaviour, so
 * whoever holds it sets its children and visibility.
 */
package com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.utils.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The frame a native ad template is shown in (NativeAdViewHolder's template_container). Nothing
 * more is asked of it.
 */
public class TemplateView extends FrameLayout {

    public TemplateView(Context context) {
        super(context);
    }

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
