/*
 * Wraps one SharedPreferences file named app_preferences with typed get and put calls; getInstance
 * caches one shared instance. putValue picks the typed put from the value's runtime class.
 * setFirstTimeOpen writes to a separate file named settings.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved settings, one private preferences file. Every put applies at once, so a later
 * get sees the new value while the disk write runs in the background.
 */
public class AppPreferences {
    private static AppPreferences instance;
    private final Context context;
    private final SharedPreferences prefs;

    public AppPreferences(Context context) {
        // The application context is held so the cached instance does not keep an activity alive.
        // The given context is the fallback when getApplicationContext returns null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.prefs = this.context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    public static synchronized AppPreferences getInstance(Context context) {
        // The instance is rebuilt only when the caller's application context differs from the one
        // held. Since the constructor stores the application context, repeated calls in one
        // process return the same object.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new AppPreferences(context);
        }
        return instance;
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    /**
     * A missing key reads as 0L. A key saved under another type makes SharedPreferences throw
     * ClassCastException.
     */
    public long getLong(String key) {
        return prefs.getLong(key, 0L);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    /** Stores the value under its own type, so the typed getter of that type reads it back. */
    public void putValue(String key, Object value) {
        if (value instanceof Boolean) {
            putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            putLong(key, (Long) value);
        } else {
            // Any other type, null included, is saved as its String.valueOf text. For example, a
            // Double 1.5 is stored as "1.5" and null as "null", and getInt on such a key then
            // throws ClassCastException.
            putString(key, String.valueOf(value));
        }
    }

    /** The language screen shows until a language is chosen there or in the settings. */
    public boolean isLanguageSelectionNeeded() {
        // With no stored flag, the default false makes the language screen needed.
        return !getBoolean("language_selected_first_time", false);
    }

    /** The first-open flag lives where the splash reads it (SharedPref.isFirstTimeOpenApp). */
    public void setFirstTimeOpen(boolean firstTime) {
        // Writes to the settings file rather than app_preferences, so getBoolean here never sees
        // this flag.
        context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putBoolean("firstTimeOpenApp", firstTime).apply();
    }
}
