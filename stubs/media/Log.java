// Stands in for media3's Log: messages go to android.util.Log.
package media;

import android.util.Log;

public final class Log2 {
    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
