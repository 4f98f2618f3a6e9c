/*
 * Wraps one SQLite file that holds ten video tables of the same shape and one category table;
 * every read and write names its table. Writes go through toValues and reads through queryVideos,
 * which use the same column names, so a VideoStatus reads back field for field. Rows return in
 * insertion order by the autoincrement id. Inserts never replace rows, so a caller refreshing a
 * cache clears it with deleteAll or deleteCategoryDetails first.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.models.Category;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.models.VideoStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * The feed's local store: one table of videos per feed order (the offline cache), the category
 * cache and its videos, the favourites and the downloaded videos.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "vidinn.db";
    /**
     * Raising the version runs onUpgrade, which drops every table, favourites and downloaded
     * videos included.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Every name here gets the same video columns; onCreate creates only the tables listed here
     * and in the category statement.
     */
    private static final String[] VIDEO_TABLES = {"tbl_recent", "tbl_gif", "tbl_download", "tbl_popular",
            "tbl_featured", "tbl_random", "tbl_oldest", "tbl_category_detail", "tbl_favorite",
            "tbl_downloaded_videos"};
    /**
     * The order matters only for CREATE; reads and writes find columns by name.
     */
    private static final String[] VIDEO_COLUMNS = {"image_id", "image_name", "image_upload", "image_url",
            "image_thumb", "type", "category_id", "category_name", "mime", "resolution", "size", "tags"};

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : VIDEO_TABLES) {
            // join puts " TEXT, " between the names, and the appended " TEXT" types the last one,
            // giving image_id TEXT, …, tags TEXT, then views and downloads as INTEGER.
            db.execSQL("CREATE TABLE " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + String.join(" TEXT, ", VIDEO_COLUMNS) + " TEXT, views INTEGER, downloads INTEGER)");
        }
        db.execSQL("CREATE TABLE tbl_category (id INTEGER PRIMARY KEY AUTOINCREMENT, category_id TEXT, "
                + "category_name TEXT, category_image TEXT, total_video TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (String table : VIDEO_TABLES) db.execSQL("DROP TABLE IF EXISTS " + table);
        db.execSQL("DROP TABLE IF EXISTS tbl_category");
        // The tables are rebuilt empty after the drop.
        onCreate(db);
    }

    public void deleteAll(String table) {
        // A null where clause deletes every row. AUTOINCREMENT ids keep counting up afterwards, so
        // the id order still follows insertion.
        getWritableDatabase().delete(table, null, null);
    }

    public void deleteCategoryDetails(String table, String categoryId) {
        // Removes only the rows whose category_id matches, leaving other categories' cached rows
        // in the same table.
        getWritableDatabase().delete(table, "category_id = ?", new String[]{categoryId});
    }

    public void addVideos(List<VideoStatus> videos, String table) {
        SQLiteDatabase db = getWritableDatabase();
        // One transaction commits the list all at once instead of syncing after each insert.
        // insert returns −1 on a failed row instead of throwing, so the other rows still commit.
        db.beginTransaction();
        try {
            for (VideoStatus video : videos) db.insert(table, null, toValues(video));
            db.setTransactionSuccessful();
        } finally {
            // If an exception leaves the loop before setTransactionSuccessful, endTransaction
            // rolls back the whole batch.
            db.endTransaction();
        }
    }

    public List<VideoStatus> getVideos(String table) {
        return queryVideos(table, null, null);
    }

    public List<VideoStatus> getVideosByCategory(String table, String categoryId) {
        return queryVideos(table, "category_id = ?", new String[]{categoryId});
    }

    public boolean isFavorite(String imageId) {
        // Any row with the id counts, so a video added twice still gives true.
        try (Cursor cursor = getReadableDatabase().query("tbl_favorite", new String[]{"id"},
                "image_id = ?", new String[]{imageId}, null, null, null)) {
            return cursor.getCount() > 0;
        }
    }

    public void addFavorite(VideoStatus video) {
        // Inserts even when the video is already a favourite; removeFavorite deletes every row
        // with that image_id, copies included.
        getWritableDatabase().insert("tbl_favorite", null, toValues(video));
    }

    public void removeFavorite(VideoStatus video) {
        getWritableDatabase().delete("tbl_favorite", "image_id = ?", new String[]{video.image_id});
    }

    public void saveCategories(List<Category> categories, String table) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (Category category : categories) {
                ContentValues values = new ContentValues();
                values.put("category_id", category.category_id);
                values.put("category_name", category.category_name);
                values.put("category_image", category.category_image);
                values.put("total_video", category.total_video);
                db.insert(table, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public List<Category> getCategoriesFromTable(String table) {
        List<Category> categories = new ArrayList<>();
        // null columns selects every column; ordering by id returns the categories in the order
        // they were saved.
        try (Cursor cursor = getReadableDatabase().query(table, null, null, null, null, null, "id ASC")) {
            while (cursor.moveToNext()) {
                Category category = new Category();
                category.category_id = cursor.getString(cursor.getColumnIndexOrThrow("category_id"));
                category.category_name = cursor.getString(cursor.getColumnIndexOrThrow("category_name"));
                category.category_image = cursor.getString(cursor.getColumnIndexOrThrow("category_image"));
                category.total_video = cursor.getString(cursor.getColumnIndexOrThrow("total_video"));
                categories.add(category);
            }
        }
        return categories;
    }

    private List<VideoStatus> queryVideos(String table, String selection, String[] args) {
        List<VideoStatus> videos = new ArrayList<>();
        // getColumnIndexOrThrow throws if the named table lacks a video column, as tbl_category
        // does.
        try (Cursor cursor = getReadableDatabase().query(table, null, selection, args, null, null, "id ASC")) {
            while (cursor.moveToNext()) {
                VideoStatus video = new VideoStatus();
                video.image_id = cursor.getString(cursor.getColumnIndexOrThrow("image_id"));
                video.image_name = cursor.getString(cursor.getColumnIndexOrThrow("image_name"));
                video.image_upload = cursor.getString(cursor.getColumnIndexOrThrow("image_upload"));
                video.image_url = cursor.getString(cursor.getColumnIndexOrThrow("image_url"));
                video.image_thumb = cursor.getString(cursor.getColumnIndexOrThrow("image_thumb"));
                video.type = cursor.getString(cursor.getColumnIndexOrThrow("type"));
                video.category_id = cursor.getString(cursor.getColumnIndexOrThrow("category_id"));
                video.category_name = cursor.getString(cursor.getColumnIndexOrThrow("category_name"));
                video.mime = cursor.getString(cursor.getColumnIndexOrThrow("mime"));
                video.resolution = cursor.getString(cursor.getColumnIndexOrThrow("resolution"));
                video.size = cursor.getString(cursor.getColumnIndexOrThrow("size"));
                video.tags = cursor.getString(cursor.getColumnIndexOrThrow("tags"));
                video.views = cursor.getLong(cursor.getColumnIndexOrThrow("views"));
                video.downloads = cursor.getLong(cursor.getColumnIndexOrThrow("downloads"));
                videos.add(video);
            }
        }
        return videos;
    }

    /**
     * Keys are the column names, and a null field is stored as SQL NULL.
     */
    private static ContentValues toValues(VideoStatus video) {
        ContentValues values = new ContentValues();
        values.put("image_id", video.image_id);
        values.put("image_name", video.image_name);
        values.put("image_upload", video.image_upload);
        values.put("image_url", video.image_url);
        values.put("image_thumb", video.image_thumb);
        values.put("type", video.type);
        values.put("category_id", video.category_id);
        values.put("category_name", video.category_name);
        values.put("mime", video.mime);
        values.put("resolution", video.resolution);
        values.put("size", video.size);
        values.put("tags", video.tags);
        values.put("views", video.views);
        values.put("downloads", video.downloads);
        return values;
    }
}
