// Stand-in for the SuperNova emoji library's EmojiconHandler (emoji drawable spans): leaves the text as it is, the system font draws emoji.
package emojicon;

import android.content.Context;
import android.text.Spannable;

public final class EmojiconHandler {
    private EmojiconHandler() {
    }

    public static void addEmojisToText(Context context, Spannable text, int emojiSize, int alignment, int textSize, boolean useSystemDefault) {
    }

    public static void addEmojis(Context context, Spannable text, int emojiSize, int alignment, int textSize, int index, int length, boolean useSystemDefault) {
    }
}
