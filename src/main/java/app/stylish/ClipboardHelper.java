/*
 * Holds one Context and uses it for both actions. Copy writes a plain-text ClipData labelled
 * "text" and then shows a short toast. Share wraps an ACTION_SEND intent in a chooser and starts
 * it from that context.
 */
package app.stylish;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.pelvavex.statusdownloader.videodownloader.R;

/**
 * Copy and share for the text tools: copy puts the text on the clipboard and says so, share sends
 * it as plain text through the chooser. copyText and shareText are the same calls.
 */
public final class ClipboardHelper {
    private final Context context;

    public ClipboardHelper(Context context) {
        this.context = context;
    }

    public final void copy(String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        Toast.makeText(context, R.string.stylish_copied, Toast.LENGTH_SHORT).show();
    }

    public final void share(String text) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(send, "Share via");
        // Starting an activity from a non-Activity context, such as the application context, needs
        // FLAG_ACTIVITY_NEW_TASK or Android throws. An Activity context opens the chooser in its
        // own task instead.
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    public final void copyText(String text) {
        copy(text);
    }

    public final void shareText(String text) {
        share(text);
    }
}
