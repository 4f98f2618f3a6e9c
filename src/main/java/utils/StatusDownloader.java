/*
 * Downloads a URL into memory on a background thread and passes the bytes back on the main thread.
 * There, downloadVideo and shareVideo save them under the URL's last path segment. downloadVideo
 * also stores the VideoStatus in tbl_downloaded_videos and sends a download update to the server,
 * and updateViewCount sends a view update. Both server calls ignore their outcome. The progress
 * dialog is shown before each fetch and dismissed on the main thread whether or not the fetch
 * worked.
 */
package utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.databases.prefs.SharedPref;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.models.VideoStatus;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.rests.ApiInterface;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.rests.RestAdapter;
import com.pelvavex.statusdownloader.videodownloader.R;

import app.util.AndroidUtils;
import database.DatabaseHelper;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.Collections;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

/**
 * The player's download and share: fetches the video, saves it to the app's media folder, records a
 * download in the downloads table and tells the server; counts a view on the server.
 */
public class StatusDownloader {

    private final Activity activity;
    private final ApiInterface api;
    private final Handler main = new Handler(Looper.getMainLooper());

    public StatusDownloader(Activity activity) {
        this.activity = activity;
        // The API client is built once from the base URL stored in SharedPref at construction
        // time.
        this.api = RestAdapter.createAPI(new SharedPref(activity).getBaseUrl());
    }

    public void downloadVideo(DatabaseHelper database, VideoStatus video, ProgressDialog progressDialog, String url) {
        fetch(progressDialog, url, bytes -> {
            // This runs on the main thread after the fetch succeeds; the file is saved first, then
            // the row is stored, then the server call is queued.
            AndroidUtils.saveMediaFile(activity, bytes, fileName(url), "download");
            database.addVideos(Collections.singletonList(video), "tbl_downloaded_videos");
            api.updateDownload(video.image_id).enqueue(ignored());
        });
    }

    public void shareVideo(ProgressDialog progressDialog, String url) {
        fetch(progressDialog, url, bytes -> AndroidUtils.saveMediaFile(activity, bytes, fileName(url), "share"));
    }

    public void updateViewCount(String imageId) {
        api.updateView(imageId).enqueue(ignored());
    }

    private void fetch(ProgressDialog progressDialog, String url, Consumer<byte[]> done) {
        progressDialog.show();
        // Each fetch creates its own single-thread executor, so separate calls download in
        // parallel.
        Executors.newSingleThreadExecutor().execute(() -> {
            byte[] bytes = null;
            try (okhttp3.Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                ResponseBody body = response.body();
                // A non-success response or a missing body leaves bytes null, just like a thrown
                // exception.
                if (response.isSuccessful() && body != null) bytes = body.bytes();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The value is copied into an effectively final local so the main-thread lambda can
            // capture it.
            byte[] result = bytes;
            main.post(() -> {
                progressDialog.dismiss();
                // Null stands for any failure; the toast is shown and the callback is skipped.
                if (result != null) done.accept(result);
                else Toast.makeText(activity, R.string.invalid_url_, Toast.LENGTH_SHORT).show();
            });
        });
    }

    private static String fileName(String url) {
        // Returns everything after the last slash, so a/b/clip.mp4 gives clip.mp4. A string with
        // no slash comes back whole, because lastIndexOf returns -1 and the substring then starts
        // at 0.
        return url.substring(url.lastIndexOf('/') + 1);
    }

    /**
     * A fire-and-forget callback that drops both responses and failures.
     */
    private static <T> Callback<T> ignored() {
        return new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
            }
        };
    }
}
