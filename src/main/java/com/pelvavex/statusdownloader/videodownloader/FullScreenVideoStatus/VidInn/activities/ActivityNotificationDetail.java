/*
 * Shows one video status fetched from the server by the id passed in the intent's "id" extra.
 * onCreate binds the views and helpers and starts an asynchronous Retrofit request; only an "ok"
 * response reaches bindVideo, which sets up the player, poster, title and the action listeners.
 * The info action builds a bottom sheet with the video's metadata and tag chips, and tapping a tag
 * opens search and closes that sheet. Download and share first pass a storage permission check.
 * The pending request is cancelled in onDestroy, and playback is released in onPause.
 */
package com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.activities;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.bumptech.glide.Glide;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.R;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.callbacks.CallbackDetail;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.databases.prefs.AdSettings;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.databases.prefs.SharedPref;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.models.VideoStatus;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.rests.RestAdapter;
import cn.jzvd.JZMediaSystem;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import ui.adapters.TagAdapter;
import database.DatabaseHelper;
import utils.StatusDownloader;
import app.util.AndroidUtils;
import ads.AdsController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ActivityNotificationDetail extends AppCompatActivity {

    public VideoStatus videoStatus;
    Call call = null;
    Toolbar toolbar;
    ActionBar actionBar;
    CoordinatorLayout coordinatorLayout;
    SharedPref sharedPref;
    DatabaseHelper databaseHelper;
    AdSettings adSettings;
    String videoId;
    AdsController adsController;
    StatusDownloader statusDownloader;
    ProgressDialog progressDialog;
    RelativeLayout detailsLayout;
    RelativeLayout downloadLayout;
    RelativeLayout shareLayout;
    RelativeLayout favoriteLayout;
    JzvdStd jzvdStd;
    private BottomSheetDialog bottomSheetDialog;


    /**
     * Runs from the network callback, so every view field it touches must already be bound in
     * onCreate. The resolved videoURL is captured by the download and share listeners, so the
     * player, download and share all use the same address.
     */
    public void bindVideo(final VideoStatus video) {
        // bind video to view
        String imageURL = sharedPref.getBaseUrl() + "/upload/thumbs/" + video.image_thumb;
        final String videoURL;
        // A "url" type plays its stored address as it is; any other type is a file on the server,
        // e.g. image_upload "a.mp4" becomes baseUrl + "/upload/a.mp4".
        if (video.type.equals("url")) {
            videoURL = video.image_url;
        } else {
            videoURL = sharedPref.getBaseUrl() + "/upload/" + video.image_upload;
        }

        // init player
        jzvdStd.setUp(videoURL, "", Jzvd.SCREEN_NORMAL, JZMediaSystem.class);
        try {
            // Spaces in the thumbnail path are encoded, e.g. "my clip.jpg" becomes
            // "my%20clip.jpg"; any exception from the Glide chain is printed and caught so that
            // the title and listeners below are still set.
            Glide.with(this).load(imageURL.replace(" ", "%20")).placeholder(R.drawable.ic_thumbnail).thumbnail((com.bumptech.glide.RequestBuilder<android.graphics.drawable.Drawable>) AndroidUtils.getThumbnailRequest(this)).diskCacheStrategy(DiskCacheStrategy.ALL).into(jzvdStd.posterImageView);
        } catch (Exception e) {
            e.printStackTrace();
        }

        final TextView video_title = findViewById(R.id.video_title);
        // An untitled video shows its category name instead.
        if (video.image_name.equals("")) {
            video_title.setText(video.category_name);
        } else {
            video_title.setText(video.image_name);
        }

        // Add button actions
        detailsLayout.setOnClickListener(v -> onInfoClicked(video, v));
        downloadLayout.setOnClickListener(v -> downloadVideo(video, videoURL, v));
        shareLayout.setOnClickListener(v -> shareVideo(videoURL, v));

        // Add favorite button listener
        updateFavoriteIcon(video);
        favoriteLayout.setOnClickListener(v -> toggleFavorite(video, v));

        // Track views
        statusDownloader.updateViewCount(video.image_id);

    }

    private void setupExtras() {
        // on extras loaded
    }

    /**
     * The up arrow enabled here is handled in onOptionsItemSelected, which routes it through
     * onBackPressed.
     */
    public void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
    }

    /**
     * Clears the field once the sheet closes; showInfoSheet creates a new dialog on each open.
     */
    private void onSheetDismissed(DialogInterface dialogInterface) {
        bottomSheetDialog = null;
    }

    /**
     * Sends the tapped tag and the object type "video" to the search screen, then closes the info
     * sheet.
     */
    private void openTagSearch(View view, String tag, int pos) {
        Intent intent = new Intent(getApplicationContext(), ActivitySearch.class);
        intent.putExtra("tags", tag);
        intent.putExtra("key.EXTRA_OBJC", "video");
        startActivity(intent);
        bottomSheetDialog.dismiss();
    }

    private void onInfoClicked(final VideoStatus obj, View view) {
        showInfoSheet(obj);
    }


    /**
     * Inflates a new sheet on each call and fills it from the given video, showing "-" where a
     * value is missing.
     */
    private void showInfoSheet(final VideoStatus video) {

        View view = getLayoutInflater().inflate(R.layout.sheet_detail, null);

        FrameLayout header = view.findViewById(R.id.header_layout);

        if (sharedPref.isDarkTheme()) {
            header.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_header_dark));
        } else {
            header.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_header_light));
        }

        if (video.image_name.equals("")) {
            ((TextView) view.findViewById(R.id.information_title)).setText("-");
        } else {
            ((TextView) view.findViewById(R.id.information_title)).setText(video.image_name);
        }

        ((TextView) view.findViewById(R.id.video_category)).setText(video.category_name);

        // Resolution and size use "0" to mean unknown and are shown as "-".
        if (video.resolution.equals("0")) {
            ((TextView) view.findViewById(R.id.video_resolution)).setText("-");
        } else {
            ((TextView) view.findViewById(R.id.video_resolution)).setText(video.resolution);
        }

        if (video.size.equals("0")) {
            ((TextView) view.findViewById(R.id.video_size)).setText("-");
        } else {
            ((TextView) view.findViewById(R.id.video_size)).setText(video.size);
        }

        // An empty mime shows "image/jpeg". Any value containing "octet-stream", such as
        // "application/octet-stream", shows "video/mp4", and other values are shown as they are.
        if (video.mime.equals("")) {
            ((TextView) view.findViewById(R.id.video_mime)).setText("image/jpeg");
        } else {
            if (video.mime.contains("octet-stream")) {
                ((TextView) view.findViewById(R.id.video_mime)).setText("video/mp4");
            } else {
                ((TextView) view.findViewById(R.id.video_mime)).setText(video.mime);
            }
        }

        ((TextView) view.findViewById(R.id.pick_view)).setText("" + AndroidUtils.formatFileSize(video.views));
        ((TextView) view.findViewById(R.id.pick_download)).setText("" + AndroidUtils.formatFileSize(video.downloads));

        LinearLayout tag_layout = view.findViewById(R.id.tag_layout);
        // Hides the tag row when there are no tags. The list below is still built, and
        // "".split(",") gives one empty entry, so the adapter gets one item inside the hidden row.
        if (video.tags.equals("")) {
            tag_layout.setVisibility(View.GONE);
        } else {
            tag_layout.setVisibility(View.VISIBLE);
        }

        // Splitting "love,sad" gives ["love","sad"]. Spaces are kept, so "love, sad" yields "
        // sad". The ArrayList copy makes the list resizable, since Arrays.asList is fixed-size.
        List<String> tagList = new ArrayList<>(Arrays.asList(video.tags.split(",")));
        TagAdapter mAdapter = new TagAdapter(this, tagList);

        RecyclerView recyclerViewTags = view.findViewById(R.id.recycler_view_Tags);
        // Lays the tag chips out in rows that start from the leading edge.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        recyclerViewTags.setLayoutManager(layoutManager);
        recyclerViewTags.setAdapter(mAdapter);

        mAdapter.setTagClickListener(this::openTagSearch);

        // The sheet style follows the app's dark or light theme.
        if (sharedPref.isDarkTheme()) {
            bottomSheetDialog = new BottomSheetDialog(this, R.style.ActionSheetDialogStyle);
        } else {
            bottomSheetDialog = new BottomSheetDialog(this, R.style.ActionSheetDialogStyleLight);
        }

        bottomSheetDialog.setContentView(view);
        BottomSheetBehavior mBehavior = bottomSheetDialog.getBehavior();
        // Opens the sheet fully expanded instead of at its peek height.
        mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        mBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View view, int i) {
            }

            @Override
            public void onSlide(@NonNull View view, float v) {

            }
        });
        bottomSheetDialog.show();
        // When the sheet is dismissed, by a tag tap or by the user, onSheetDismissed clears the
        // field.
        bottomSheetDialog.setOnDismissListener(dialog -> onSheetDismissed(dialog));

    }

    /**
     * If the permission is missing, checkStoragePermission raises the request and this tap does
     * nothing more.
     */
    private void downloadVideo(VideoStatus video, String url, View view) {
        if (!checkStoragePermission()) return;
        statusDownloader.downloadVideo(databaseHelper, video, progressDialog, url);
    }

    private void shareVideo(String url, View view) {
        if (!checkStoragePermission()) return;
        statusDownloader.shareVideo(progressDialog, url);
    }

    private void updateFavoriteIcon(VideoStatus obj) {
        ImageView video_favorite = findViewById(R.id.video_favorite);
        if (databaseHelper.isFavorite(obj.image_id)) {
            video_favorite.setImageResource(R.drawable.ic_favorite);
        } else {
            video_favorite.setImageResource(R.drawable.ic_favorite_outline);
        }
    }

    /**
     * Flips the favorite state in the database, then re-reads it to refresh the icon.
     */
    private void toggleFavorite(VideoStatus obj, View v) {
        if (databaseHelper.isFavorite(obj.image_id)) {
            databaseHelper.removeFavorite(obj);
        } else {
            databaseHelper.addFavorite(obj);
        }
        updateFavoriteIcon(obj);
    }

    /**
     * The call is kept in a field so onDestroy can cancel it. A null body or a status other than
     * "ok" leaves the screen unbound, and a failure is only logged.
     */
    private void loadVideoDetail() {
        call = RestAdapter.createAPI(sharedPref.getBaseUrl()).getOneVideo(videoId);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                CallbackDetail resp = (CallbackDetail) response.body();
                if (resp != null && resp.status.equals("ok")) {
                    videoStatus = resp.videoStatus;
                    bindVideo(videoStatus);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                Log.e("onFailure", "" + t.getMessage());
            }
        });
    }

    /**
     * From API 33 (TIRAMISU) up it returns true without any check. Below that, it returns true
     * only when WRITE_EXTERNAL_STORAGE is granted; otherwise it requests that permission with
     * request code 1 and returns false.
     */
    public Boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return true;
        }
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
            return false;
        } else {
            return true;
        }

    }

    @Override
    public void onBackPressed() {
        // The player handles back first; when it consumes the press, the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }

        super.onBackPressed();
        // Resets the ad settings after the default back handling.
        adsController.resetAdSettings();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is applied before setContentView so the layout inflates with it.
        AndroidUtils.applyAppTheme(this);
        sharedPref = new SharedPref(this);
        adSettings = new AdSettings(this);

        AndroidUtils.setTransparentStatusBar(this);
        setContentView(R.layout.activity_video_detail);

        AndroidUtils.noOp(this);

        coordinatorLayout = findViewById(R.id.layout_container);
        detailsLayout = findViewById(R.id.layout_details);
        downloadLayout = findViewById(R.id.layout_download);
        favoriteLayout = findViewById(R.id.layout_favorite);
        shareLayout = findViewById(R.id.layout_share);
        jzvdStd = findViewById(R.id.jz_video);

        progressDialog = new ProgressDialog(this);
        statusDownloader = new StatusDownloader(this);
        databaseHelper = new DatabaseHelper(this);

        // Must be read before loadVideoDetail, which sends this id in the request.
        videoId = getIntent().getStringExtra("id");

        setupToolbar();

        // The screen stays empty until the callback calls bindVideo.
        loadVideoDetail();

        Toast.makeText(getApplicationContext(), getResources().getString(R.string.clk_play), Toast.LENGTH_SHORT).show();

        String ad_unit_id_banner = "ca-app-pub-0000000000000000/0000000000";

        // Created here because onResume, which runs after onCreate, and onBackPressed both use it.
        adsController = new AdsController(ActivityNotificationDetail.this);
        adsController.onBannerTrigger(adSettings.getBannerAdOnVideoDetail(), ad_unit_id_banner, adSettings.getBannerAdUnitId());
        setupExtras();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a request that is still pending so its callback cannot bind views of a destroyed
        // activity.
        if (call != null && call.isExecuted()) call.cancel();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and releases playback whenever the screen leaves the foreground.
        Jzvd.releaseAllVideos();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adsController.onAdEvent(adSettings.getBannerAdOnVideoDetail());
    }

}
