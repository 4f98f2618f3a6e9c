// Stands in for media3's Log: messages go to android.util.Log.
package media;

public final class Log {
    public static void i(String tag, String message) {
        android.util.Log.i(tag, message);
    }
}
