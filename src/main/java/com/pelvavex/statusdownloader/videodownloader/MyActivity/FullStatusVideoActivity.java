/*
 * Shows one status file, whose path comes in the "FILE_PATH" intent extra, either as a video in a
 * JzvdStd player or as an image in a PhotoView, and lets the user share it, share it straight to
 * WhatsApp, or delete it. onCreate sets up everything in a fixed order: the self reference,
 * Firebase handles and views come first, then ads, then the file is loaded, and only then are
 * button listeners and the back handler attached. On Android 11 and later, deletion goes through a
 * MediaStore delete request, and its result returns in onActivityResult under request code 566.
 * Older versions show a confirm dialog and delete the file directly. Back presses and the up arrow
 * both go through one callback that may show an interstitial ad before finishing.
 */
package com.pelvavex.statusdownloader.videodownloader.MyActivity;

import app.ads.AdHandle;
import app.ads.AdIntervalCounter;
import app.ads.AdManager;
import base.BaseActivity;
import network.NetworkUtils;
import app.util.AppConstants;
import app.util.FileTypes;
import app.util.StatusFileUtils;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.ActionBar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import cn.jzvd.JzvdStd;
import com.pelvavex.statusdownloader.videodownloader.R;

import cn.jzvd.Jzvd;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Objects;

public class FullStatusVideoActivity extends BaseActivity {
    public static final String TAG = "FullStatusVideoActivity";
    /**
     * Self reference set in onCreate and used by listeners, dialogs and ad callbacks, so it is
     * null until onCreate runs.
     */
    private FullStatusVideoActivity activity;
    /**
     * Null when the launching intent has no "FILE_PATH" extra, and every share and delete action
     * checks for that first.
     */
    private String filePath;
    private JzvdStd videoView;
    private PhotoView photoView;
    private ImageView shareButton, whatsAppShareButton, deleteButton;
    private FirebaseCrashlytics crashlytics;

    /**
     * Read for three flags: "Native_full_status" and "Native_full_status_high" pick the native
     * ads, and "inter_full_video" decides whether an interstitial is preloaded.
     */
    FirebaseRemoteConfig remoteConfig;
    AdManager adHelper;
    /**
     * Stays null unless "inter_full_video" was true in onCreate, and it is passed as is to
     * showInterstitialAds.
     */
    AdHandle interstitialAd;

    /**
     * Kept as a field so onOptionsItemSelected can run the same exit logic for the up arrow.
     */
    OnBackPressedCallback backPressCallback;

    /**
     * Must run after initViews, because the buttons are null until they are looked up.
     */
    private void bindClickListeners(){
        whatsAppShareButton.setOnClickListener(this::shareToWhatsApp);
        shareButton.setOnClickListener(this::shareFile);
        deleteButton.setOnClickListener(this::deleteFile);
    }
    private void initViews() {
        videoView = findViewById(R.id.videoView);
        whatsAppShareButton = findViewById(R.id.imgWhatsapp);
        shareButton = findViewById(R.id.imgShare);
        deleteButton = findViewById(R.id.imgDelete);
        photoView = findViewById(R.id.photoView);
    }

    /**
     * Same intent as shareFile but pinned to the com.whatsapp package, so if no activity there
     * accepts it, startActivity throws ActivityNotFoundException and a toast asks the user to
     * restart WhatsApp.
     */
    private void shareToWhatsApp(View view) {
        StatusFileUtils.playFadeInAnimation(activity, view); StatusFileUtils.disableViewTemporarily(view);

        if (filePath != null) {
            try {
                // The file goes out as a content URI from the app's FileProvider authority rather
                // than a raw path, placed in EXTRA_STREAM below.
                Uri fileUri = FileProvider.getUriForFile(activity, "com.pelvavex.statusdownloader.videodownloader.provider", new File(filePath));

                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share Files.");
                // The share text is the custom share text when one is set, otherwise the app title.
                shareIntent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(AppConstants.customShareText) ? StatusFileUtils.getAppTitle(activity) : AppConstants.customShareText);
                // A file that is neither video nor image gets no MIME type at all.
                if (FileTypes.isVideoFile(filePath)) {
                    shareIntent.setType("video/*");
                } else if (FileTypes.isImageFile(filePath)) {
                    shareIntent.setType("image/*");
                }
                shareIntent.setPackage("com.whatsapp");
                shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                startActivity(shareIntent);
            } catch (ActivityNotFoundException e) {
                    Toast.makeText(activity, activity.getResources().getString(R.string.restart_whatsapp_message), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sends to whatever app resolves the intent, with no package set and no catch around
     * startActivity.
     */
    private void shareFile(View view) {
        StatusFileUtils.playFadeInAnimation(activity, view); StatusFileUtils.disableViewTemporarily(view);


        if (filePath != null) {
            Uri fileUri = FileProvider.getUriForFile(activity, "com.pelvavex.statusdownloader.videodownloader.provider", new File(filePath));

            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share Files.");
            shareIntent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(AppConstants.customShareText) ? StatusFileUtils.getAppTitle(activity) : AppConstants.customShareText);
            if (FileTypes.isVideoFile(filePath)) {
                shareIntent.setType("video/*");
            } else if (FileTypes.isImageFile(filePath)) {
                shareIntent.setType("image/*");
            }
            shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
            startActivity(shareIntent);
        }
    }

    /**
     * The view is faded and briefly disabled first, which guards against double taps starting two
     * delete flows.
     */
    private void deleteFile(View view) {
        StatusFileUtils.playFadeInAnimation(activity, view); StatusFileUtils.disableViewTemporarily(view);

        // On Android 11 and later the system's own confirmation is used, while older versions fall
        // through to the in-app dialog, unless the activity is already finishing.
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Holds at most one URI: the file's MediaStore entry when the file exists and
            // getMediaUri finds it.
            List<Uri> deleteCollection = new ArrayList<>();
            if (filePath != null) {
                File file = new File(filePath);
                if (file.exists()) {
                    Uri photoPath = getMediaUri(file.getPath(), activity);
                    if (photoPath != null) {
                        deleteCollection.add(photoPath);
                    } else {
                        Toast.makeText(activity, activity.getString(R.string.phone_error_on_delete), Toast.LENGTH_SHORT).show();
                    }
                }
            }
            try {
                // Request code 566 links the system confirmation back to onActivityResult, which
                // closes the screen on approval.
                startIntentSenderForResult(MediaStore.createDeleteRequest(activity.getContentResolver(), deleteCollection).getIntentSender(), 566, null, 0, 0, 0, null);
            } catch (IntentSender.SendIntentException | NoSuchElementException e) {
                Log.e(TAG, "Error deleting file", e);
                crashlytics.recordException(e);

            }
        } else if (!activity.isFinishing()) {
            showDeleteDialog(activity);
        }
    }

    /**
     * Empty static callbacks handed to AdManager for native ad and interstitial events; no state
     * is touched, so they need no instance.
     */
    private static void onNativeAdClicked() {
    }

    private static void onNativeAdClosed() {
    }

    private static void onInterstitialShown() {
    }

    private static void onInterstitialClosed() {
    }

    /**
     * Dismisses the dialog before deleting, then deletes with File.delete and finishes only on
     * success.
     */
    private void confirmDelete(Dialog dialog, View view) {
        StatusFileUtils.playFadeInAnimation(activity, view); StatusFileUtils.disableViewTemporarily(view);

        dialog.dismiss();
        if (filePath != null) {
            // A file that could not be deleted keeps the screen open with an error.
            if (!new File(filePath).delete()) {
                Toast.makeText(activity, getString(R.string.phone_error_on_delete), Toast.LENGTH_SHORT).show();
                return;
            }
            // The success toast is skipped if the activity is already finishing, but finish is
            // still called.
            if (!activity.isFinishing()) {
                Toast.makeText(activity, getString(R.string.message_status_deleted_successfully), Toast.LENGTH_SHORT).show();
            }
            activity.finish();

        }
    }

    /**
     * Any exception from dismiss is printed and swallowed, so a cancel tap cannot crash the
     * screen.
     */
    private void dismissDialog(Dialog dialog, View view) {
        StatusFileUtils.playFadeInAnimation(activity, view); StatusFileUtils.disableViewTemporarily(view);

        try{
            dialog.dismiss();
        }catch (Exception e ){
            e.printStackTrace();
        }
    }

    /**
     * Does nothing offline or when both flags are false. If only Native_full_status is true, the
     * container is shown and the ids passed are null for high and the normal native id for the
     * last slot.
     */
    private void loadNativeAd() {
        if(NetworkUtils.isNetworkConnected(this)){

            boolean isNativeAd = remoteConfig.getBoolean("Native_full_status");
            boolean isHighCpm = remoteConfig.getBoolean("Native_full_status_high");

            if (isHighCpm || isNativeAd) {

                CardView nativeAdContainer = findViewById(R.id.customAdContainer);
                nativeAdContainer.setVisibility(View.VISIBLE);
                // Inflated with no parent and then added by hand to the card container.
                View adLayout = getLayoutInflater().inflate(R.layout.ads_layout_custom_banner, null, false);
                nativeAdContainer.addView(adLayout);


                adHelper.initializeAds(
                        adLayout,
                        AdManager.AdType.NATIVE_ADS,
                        AdManager.AdPlacement.FULL_STATUS,
                        FullStatusVideoActivity::onNativeAdClicked,
                        FullStatusVideoActivity::onNativeAdClosed,
                        true,
                        isHighCpm ? adHelper.getNativeHighAdId() : null,
                        null,
                        isNativeAd ? adHelper.getNativeAdId() : null

                );


            }
        }
    }
    /**
     * Named target for method references passed to ad code, so an ad can end the screen after it
     * closes.
     */
    private void closeActivity() {
        finish();
    }

    private void setupBackPressCallback() {
        // Created enabled, so the isEnabled check below passes unless something disables it.
        backPressCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {

                if (isEnabled()) {

                    // Both branches bump the counter, so every exit counts toward the interval,
                    // but only when shouldShowFullScreenAd is true does an ad attempt happen, with
                    // closeActivity as its completion.
                    if (AdIntervalCounter.shouldShowFullScreenAd()) {
                        AdIntervalCounter.incrementCounter();
                        if (adHelper != null) {
                            adHelper.showInterstitialAds(activity, activity::closeActivity, interstitialAd);
                        } else {
                            closeActivity();
                        }
                    } else {
                        AdIntervalCounter.incrementCounter();
                        closeActivity();
                    }
                }

            }
        };
        // Registered with this activity as lifecycle owner, so the dispatcher drops it when the
        // activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, backPressCallback);
    }

    public Uri getMediaUri(String path, Context context) {
        Uri uri = null;
        ContentResolver contentResolver = context.getContentResolver();
        Uri filesUri = MediaStore.Files.getContentUri("external");
        String[] selectionArgs = {path};
        String selection = "_data" + "=?";
        Cursor cursor = contentResolver.query(filesUri, new String[]{"_id"}, selection, selectionArgs, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                if (FileTypes.isImageFile(path)) {
                    // Only _id is projected, so its column index is always found.
                    long id = Long.parseLong(cursor.getString(cursor.getColumnIndex("_id")));
                    uri = ContentUris.withAppendedId(MediaStore.Images.Media.getContentUri("external"), id);
                } else if (FileTypes.isAudioFile(path)) {
                    long id = Long.parseLong(cursor.getString(cursor.getColumnIndex("_id")));
                    uri = ContentUris.withAppendedId(MediaStore.Audio.Media.getContentUri("external"), id);
                } else {
                    long id = Long.parseLong(cursor.getString(cursor.getColumnIndex("_id")));
                    uri = ContentUris.withAppendedId(MediaStore.Video.Media.getContentUri("external"), id);
                }
            }
            cursor.close();
        }
        return uri;
    }


    /**
     * Builds the pre-Android-11 confirm dialog: the share button is hidden, the title and message
     * are set, and the two buttons route to confirmDelete and dismissDialog.
     */
    public void showDeleteDialog(Context videoStatusActivity) {
        Dialog dialog = new Dialog(videoStatusActivity);
        dialog.setContentView(R.layout.delete_status_dialog);
        // The transparent window lets the layout's own background show. setLayout(-1, -2) means
        // full width and wrap-content height.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setLayout(-1, -2);
        dialog.setCancelable(true);

        View shareBtn = dialog.findViewById(R.id.btShare);
        shareBtn.setVisibility(View.GONE);
        ((TextView) dialog.findViewById(R.id.textView)).setText(videoStatusActivity.getResources().getString(R.string.str_delete_confirm));
        ((TextView) dialog.findViewById(R.id.tvMessageDes)).setText(videoStatusActivity.getResources().getString(R.string.cannot_retrieve_file));
        TextView cancelButton = dialog.findViewById(R.id.btCancel);
        cancelButton.setText(videoStatusActivity.getResources().getString(R.string.str_cancel));
        TextView confirmButton = dialog.findViewById(R.id.btDelete);
        confirmButton.setText(videoStatusActivity.getResources().getString(R.string.string_delete));
        confirmButton.setOnClickListener(view -> confirmDelete(dialog,view));
        cancelButton.setOnClickListener(view -> dismissDialog(dialog,view));

        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an approved 566 request closes the screen; a cancel or any other request code
        // leaves it open.
        if (requestCode == 566 && resultCode == RESULT_OK) {
            activity.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_status_video);

        StatusFileUtils.setStatusBarColor(this,getResources().getColor(R.color.black));

        activity = this;

        crashlytics = FirebaseCrashlytics.getInstance();
        remoteConfig = FirebaseRemoteConfig.getInstance();
        initViews();

        //AD

        adHelper = new AdManager(this);


        loadNativeAd();

        // The interstitial is only preloaded when the flag is set, with closeActivity as its first
        // callback.
        if(remoteConfig.getBoolean("inter_full_video")) {
            interstitialAd = adHelper.preloadInterstitialAds(
                    activity::closeActivity,
                    FullStatusVideoActivity::onInterstitialShown,
                    FullStatusVideoActivity::onInterstitialClosed,
                    adHelper.getInterstitialAdId(),
                    null,
                    adHelper.getUnityAdId()
            );
        }

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle("Stories");
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.black)));
            StatusFileUtils.setActionBarTitleColor(supportActionBar, Color.WHITE);

            // Customize the back arrow color
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_arrow_back);
            // Throws if the arrow drawable cannot be loaded.
            Objects.requireNonNull(drawable).setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            supportActionBar.setHomeAsUpIndicator(drawable);
        }

        // Read after the action bar setup, so the "Stories" title is replaced by the file name
        // when a path is present.
        filePath = this.getIntent().getStringExtra("FILE_PATH");

        if (filePath != null) {
            File file = new File(filePath);

            if (supportActionBar != null) {
                supportActionBar.setTitle(file.getName());
            }

            // Playback is chosen here by three suffixes, so "clip.mkv" goes to the player while
            // anything else, such as "pic.webp", goes to Glide.
            if (filePath.endsWith(".mp4") || filePath.endsWith(".3gp") || filePath.endsWith(".mkv")) {
                videoView.setVisibility(View.VISIBLE);
                // Given an empty title and screen mode 0, playback starts right away.
                videoView.setUp(filePath, "", 0);
                videoView.startVideo();
            } else {
                // Shows the placeholder until the file loads; DiskCacheStrategy.ALL caches both
                // the source and the transformed result.
                Glide.with(this)
                        .load(filePath)
                        .placeholder(R.drawable.no_status_icon_offline)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(photoView);
            }
        }

        bindClickListeners();
        setupBackPressCallback();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees every Jzvd player so playback does not outlive the screen.
        Jzvd.releaseAllVideos();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The up arrow runs the same ad-and-finish logic as the back button before passing the
        // event on to super.
        if (menuItem.getItemId() == android.R.id.home) {
            backPressCallback.handleOnBackPressed();
            return super.onOptionsItemSelected(menuItem);
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The player is reset only for video files, and an IndexOutOfBoundsException during reset
        // is logged and sent to Crashlytics instead of crashing.
        if (videoView != null && FileTypes.isVideoFile(filePath)) {
            try {
                videoView.reset();
            }catch (IndexOutOfBoundsException e){
                Log.e(TAG, "onPause: ", e);
                crashlytics.recordException(e);
            }
        }
    }
}
