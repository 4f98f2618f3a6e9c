/*
 * Text view that turns the text passed to setText into a span-carrying builder and lets
 * EmojiconHandler.addEmojis insert emoji spans in it. The spans use the size, alignment, base
 * size, index range and system-default flag read from XML. When attrs is null, only the emoji size
 * is set from the text size and the other fields keep their defaults; the text is re-set after
 * reading so existing text is processed.
 */
package com.pelvavex.statusdownloader.videodownloader.textrepeater.hani.momanii.supernova_emoji_library.Helper;

import emojicon.EmojiconHandler;
import app.resources.StyleableIds;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class EmojiconTextView extends AppCompatTextView
{

    private int emojiconSize;
    private int emojiconAlignment;
    private int defaultTextSize;
    /**
     * Defaults of 0 and -1 are passed to addEmojis unchanged when no attribute overrides them.
     */
    private int startIndex = 0;
    private int endIndex = -1;
    private boolean useSystemDefault = false;

    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        defaultTextSize = (int) getTextSize();
        if (attrs == null) {
            emojiconSize = (int) getTextSize();
        } else {
            TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableIds.emojiconAttrs);
            emojiconSize = (int) a.getDimension(1, getTextSize());
            // Alignment defaults to ALIGN_BOTTOM here, unlike the edit field's ALIGN_BASELINE.
            emojiconAlignment = a.getInt(0, DynamicDrawableSpan.ALIGN_BOTTOM);
            startIndex = a.getInteger(3, 0);
            endIndex = a.getInteger(2, -1);
            useSystemDefault = a.getBoolean(4, useSystemDefault);
            a.recycle();
        }
        setText(getText());
    }

    public void setEmojiconSize(int pixels) {
        emojiconSize = pixels;
        // The one-argument setText reaches the overridden two-argument setText, so the emojis are
        // rebuilt at the new size.
        super.setText(getText());
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Null or empty text skips span building and goes straight to the superclass.
        if (!TextUtils.isEmpty(text)) {
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            EmojiconHandler.addEmojis(getContext(), builder, emojiconSize, emojiconAlignment, defaultTextSize, startIndex, endIndex, useSystemDefault);
            text = builder;
        }
        super.setText(text, type);
    }

    public void setUseSystemDefault(boolean useSystemDefault) {
        this.useSystemDefault = useSystemDefault;
    }

}
