/*
 * Every spelling returns the same result, since three of them delegate to isNetworkAvailable, so
 * changing isNetworkAvailable changes all four.
 */
package network;

import android.content.Context;

import app.util.AndroidUtils;

/**
 * The one network check. Callers spell it four ways; all of them end in AndroidUtils.isOnline.
 */
public abstract class NetworkUtils {
    public static boolean isNetworkAvailable(Context context) {
        // The only call into AndroidUtils here.
        return AndroidUtils.isOnline(context);
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isOnline(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }
}
