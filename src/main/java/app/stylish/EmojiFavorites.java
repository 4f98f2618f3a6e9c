/*
 * Reads and rewrites the favourites list as a whole: every add or remove loads the stored JSON
 * array, changes the list and saves the full list back. EmojiModel equality decides duplicates and
 * removal. Only each emoji's text is saved, so every load builds fresh EmojiModel objects from
 * text alone.
 */
package app.stylish;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

import models.EmojiModel;

/**
 * The favourite emoji, kept in order of adding as a JSON array of texts in shared preferences.
 */
public final class EmojiFavorites {
    private static final String PREFS = "emoji_favorites";
    private static final String KEY = "favorites";

    public final ArrayList<EmojiModel> getFavorites(Context context) {
        ArrayList<EmojiModel> favorites = new ArrayList<>();
        // A missing key reads as an empty JSON array, so the first call returns an empty list.
        String stored = prefs(context).getString(KEY, "[]");
        try {
            JSONArray array = new JSONArray(stored);
            for (int i = 0; i < array.length(); i++) {
                favorites.add(new EmojiModel(array.getString(i)));
            }
        } catch (JSONException e) {
            // An unreadable list counts as empty.
        }
        return favorites;
    }

    public final void addFavorite(Context context, EmojiModel emoji) {
        ArrayList<EmojiModel> favorites = getFavorites(context);
        // Adding an emoji that is already present, judged by EmojiModel.equals, leaves the stored
        // list unwritten.
        if (!favorites.contains(emoji)) {
            favorites.add(emoji);
            save(context, favorites);
        }
    }

    public final void removeFavorite(Context context, EmojiModel emoji) {
        ArrayList<EmojiModel> favorites = getFavorites(context);
        // remove drops only the first equal entry and returns false when none matched, in which
        // case nothing is saved.
        if (favorites.remove(emoji)) {
            save(context, favorites);
        }
    }

    private void save(Context context, ArrayList<EmojiModel> favorites) {
        JSONArray array = new JSONArray();
        for (EmojiModel favorite : favorites) {
            array.put(favorite.getText());
        }
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // an immediate getFavorites already sees the change.
        prefs(context).edit().putString(KEY, array.toString()).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
