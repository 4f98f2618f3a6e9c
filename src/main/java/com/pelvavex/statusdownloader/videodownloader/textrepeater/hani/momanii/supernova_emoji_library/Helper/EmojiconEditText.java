/*
 * Edit field that rebuilds emoji spans in its text every time the text changes, passing the size,
 * alignment, base text size and system-default choice read from XML attributes to
 * EmojiconHandler.addEmojisToText. initAttributes reads the styled attributes and then re-sets the
 * current text, so the first emoji pass uses those values.
 */
package com.pelvavex.statusdownloader.videodownloader.textrepeater.hani.momanii.supernova_emoji_library.Helper;

import emojicon.EmojiconHandler;
import app.resources.StyleableIds;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.style.DynamicDrawableSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class EmojiconEditText extends AppCompatEditText
{

    private int emojiconSize;
    private int emojiconAlignment;
    private int defaultTextSize;
    private boolean useSystemDefault = false;

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableIds.emojiconAttrs);
        // Index 1 is read as a dimension that defaults to the current text size, and index 0
        // defaults to ALIGN_BASELINE.
        emojiconSize = (int) a.getDimension(1, getTextSize());
        emojiconAlignment = a.getInt(0, DynamicDrawableSpan.ALIGN_BASELINE);
        useSystemDefault = a.getBoolean(4, false);
        a.recycle();
        defaultTextSize = (int) getTextSize();
        // Re-setting the text triggers onTextChanged, so the spans are rebuilt with the attribute
        // values that were just read.
        setText(getText());
    }

    private void updateEmojis() {
        EmojiconHandler.addEmojisToText(getContext(), getText(), emojiconSize, emojiconAlignment, defaultTextSize, useSystemDefault);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        updateEmojis();
    }

    /**
     * Applies the new size to the existing text at once, rather than waiting for the next edit.
     */
    public void setEmojiconSize(int pixels) {
        emojiconSize = pixels;
        updateEmojis();
    }

    public void setUseSystemDefault(boolean useSystemDefault) {
        this.useSystemDefault = useSystemDefault;
    }

}
