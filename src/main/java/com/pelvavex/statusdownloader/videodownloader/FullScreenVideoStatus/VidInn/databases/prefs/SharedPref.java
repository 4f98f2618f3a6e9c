/*
 * Stores app settings in the private "settings" preferences file. Each getter returns its key's
 * value, or a built-in default when the key is absent, and each setter writes one key through the
 * editor created in the constructor. Menus are kept as a single JSON string: setMenus serializes
 * the list with Gson, and getMenus parses it back as a list of Menu.
 */
package com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.databases.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.models.Menu;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SharedPref {

    private SharedPreferences sharedPref;
    /**
     * One editor is created per instance and reused by every setter. Each setter calls apply,
     * which updates the in-memory values at once and writes them to disk in the background.
     */
    private SharedPreferences.Editor editor;
    private Context ctx;

    public SharedPref(Context ctx) {
        this.ctx = ctx;
        sharedPref = ctx.getSharedPreferences("settings", Context.MODE_PRIVATE);
        editor = sharedPref.edit();
    }

    public String getBaseUrl() {
        return sharedPref.getString("base_url", "https://videostatus.example/full_screen_video_status");
    }

    /**
     * The caller supplies the fallback, so the default position is not fixed here.
     */
    public Integer getDisplayPosition(int defaultValue) {
        return sharedPref.getInt("display_position", defaultValue);
    }

    public Boolean getAutoPlay() {
        return sharedPref.getBoolean("auto_play", true);
    }

    public Boolean isDarkTheme() {
        return sharedPref.getBoolean("theme", false);
    }

    public boolean isFirstTimeOpenApp() {
        return sharedPref.getBoolean("firstTimeOpenApp", true);
    }

    public List getMenus() {
        // When no menu has been saved yet, the string is null and Gson returns null for it, so
        // callers get null rather than an empty list.
        String json = sharedPref.getString("menu", null);
        Type type = new TypeToken<ArrayList<Menu>>() {
        }.getType();
        return new Gson().fromJson(json, type);
    }

    public String getMoreAppsUrl() {
        return sharedPref.getString("more_apps_url", "https://play.google.com/store/apps/developer?id=ExampleDeveloper");
    }

    public String getPrivacyPolicy() {
        return sharedPref.getString("privacy_policy", "");
    }

    public Integer getVideoColumns() {
        return sharedPref.getInt("video_columns", 2);
    }

    public void setMenus(List<Menu> menus) {
        String json = new Gson().toJson(menus);
        editor.putString("menu", json);
        editor.apply();
    }

    public void setBaseUrl(String base_url) {
        editor.putString("base_url", base_url);
        editor.apply();
    }

    /**
     * Writes 0 under "sort_act", replacing whatever sort choice was stored there.
     */
    public void resetSortOption() {
        editor.putInt("sort_act", 0);
        editor.apply();
    }

    public void setAutoPlay(Boolean value) {
        editor.putBoolean("auto_play", value);
        editor.apply();
    }

    public void setDarkTheme(Boolean value) {
        editor.putBoolean("theme", value);
        editor.apply();
    }

    public void setDisplayPosition(int position) {
        editor.putInt("display_position", position);
        editor.apply();
    }

    public void setVideoColumns(int columns) {
        editor.putInt("video_columns", columns);
        editor.apply();
    }
}
