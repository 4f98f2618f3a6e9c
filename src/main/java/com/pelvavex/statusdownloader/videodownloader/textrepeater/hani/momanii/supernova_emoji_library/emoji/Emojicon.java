/*
 * Value type holding one emoji string, comparable by that string and able to move through a
 * Parcel. The factories build the string from a char or from a Unicode code point. writeToParcel
 * and the Parcel constructor must keep the same field order: int, char widened to int, then
 * string.
 */
package com.pelvavex.statusdownloader.videodownloader.textrepeater.hani.momanii.supernova_emoji_library.emoji;

import android.os.Parcel;
import android.os.Parcelable;

public class Emojicon implements Parcelable
{
    public static final Creator<Emojicon> CREATOR = new Creator<Emojicon>()
    {
        @Override
        public Emojicon createFromParcel(Parcel in) {
            return new Emojicon(in);
        }

        @Override
        public Emojicon[] newArray(int size) {
            return new Emojicon[size];
        }
    };
    private int number;
    private char character;
    private String emoji;

    private Emojicon() {
    }

    /**
     * Number and character stay zero here; only the emoji string is set.
     */
    public Emojicon(String emoji) {
        this.emoji = emoji;
    }

    public Emojicon(Parcel in){
        this.number = in.readInt();
        this.character = (char)in.readInt();
        this.emoji = in.readString();
    }

    public static Emojicon fromChar(char ch) {
        Emojicon e = new Emojicon();
        e.emoji = Character.toString(ch);
        return e;
    }

    public static Emojicon fromCodePoint(int codePoint) {
        Emojicon e = new Emojicon();
        e.emoji = codePointToString(codePoint);
        return e;
    }

    /**
     * A code point that fits in one char becomes a one-char string, so 0x263A gives one char.
     * Larger values become a surrogate pair, so 0x1F600 gives a two-char string.
     */
    public static final String codePointToString(int codePoint) {
        if (Character.charCount(codePoint) == 1) {
            return String.valueOf((char) codePoint);
        } else {
            return new String(Character.toChars(codePoint));
        }
    }

    public String getEmoji() {
        return emoji;
    }

    /**
     * Only the emoji string is compared, so two instances that differ in number or character are
     * still equal, and hashCode follows the same rule.
     */
    @Override
    public boolean equals(Object o) {
        return (o instanceof Emojicon) && (emoji.equals(((Emojicon) o).emoji));
    }

    @Override
    public int hashCode() {
        return emoji.hashCode();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Writes the fields in the same order the Parcel constructor reads them back, and the char
        // is widened to int to match readInt.
        dest.writeInt(this.number);
        dest.writeInt((int)this.character);
        dest.writeString(this.emoji);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }
}
