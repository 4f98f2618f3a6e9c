// Stands in for Firebase Crashlytics' internal Logger: messages go to android.util.Log.
package logging;

import android.util.Log;

public class Logger {
    private static final Logger LOGGER = new Logger();

    public static Logger getLogger() {
        return LOGGER;
    }

    public void info(String msg) {
        Log.i("Logger", msg);
    }
}
