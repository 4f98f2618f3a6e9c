/*
 * Plays one entry from an intent-supplied list of audio paths or content URIs, with previous/next
 * stepping, play/pause, a seek bar and wave animations, plus share, WhatsApp share, save to
 * Downloads and delete. onCreate binds views before readIntentExtras builds the MediaPlayer and
 * calls playAudio, whose asynchronous prepare ends in onPrepared starting playback. setupSeekBar
 * drives ProgressTimerTask on a Timer thread and SeekListener; both read state through
 * package-private getters and the shared timePair and isSeeking fields. Saving copies the file on
 * a single-thread executor and posts the result to the UI thread for a media scan and toast.
 */
package com.pelvavex.statusdownloader.videodownloader.MyActivity;

import app.ads.AdHandle;
import app.ads.AdIntervalCounter;
import app.ads.AdManager;
import app.util.AppConstants;
import app.util.AppPreferences;
import app.util.FileTypes;
import app.util.StatusFileUtils;

import network.NetworkUtils;
import androidx.documentfile.provider.DocumentFile;

import android.Manifest;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import com.airbnb.lottie.LottieAnimationView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.pelvavex.statusdownloader.videodownloader.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import base.BaseActivity;

public class AudioActivity extends BaseActivity {
    AdManager adManager;
    private FirebaseCrashlytics crashlytics;
    private FirebaseRemoteConfig remoteConfig;
    private AudioActivity activity;
    private MediaPlayer mediaPlayer;
    /**
     * File for the current list entry; playAudio replaces it on every track change and
     * copyFileToDownloads reads it as the copy source.
     */
    private File audioFile;
    /**
     * Entries are plain file paths or, when isUri is set, strings that StatusFileUtils.getFileUri
     * turns into content URIs; position indexes into this list.
     */
    private ArrayList<String> fileList;
    private boolean isUri;
    /**
     * isOlder comes from the IS_OLDER extra and sends saves down the direct file copy path;
     * isTransferred is the TRANSFER preference, read once at start, which gates the folder move in
     * startDownload.
     */
    boolean isOlder = false, isTransferred = false;
    private int position = 0;
    /**
     * Static, so one value is shared by all instances of this activity; onCompletion sets it so
     * the next togglePlayback rewinds to 0 before starting, and onPrepared clears it.
     */
    static boolean isCompleted;
    /**
     * Last formatted playback position, written by both ProgressTimerTask and SeekListener and
     * read back when the position text is drawn.
     */
    private Pair timePair;

    private ImageView backButton, shareButton, whatsappButton, saveButton, deleteButton;
    private TextView nameText, durationText, positionText;
    private ImageView playPauseButton, previousButton, nextButton;
    private SeekBar seekBar;
    private LottieAnimationView leftWaveAnimation;
    private LottieAnimationView rightWaveAnimation;

    OnBackPressedCallback backCallback;
    private ExecutorService fileCopyExecutor;
    private ExecutorService uriCopyExecutor;
    /**
     * False while the player is preparing or buffering; ProgressTimerTask, running on the Timer
     * thread, skips its update while this is false.
     */
    private boolean isPrepared = false;
    private boolean playRequested = false;
    private boolean isFromDownload;
    /**
     * Stays null below API 33; the launcher is only started from the API 33+ branch of
     * onDownloadClicked.
     */
    private String[] permissions;
    private ActivityResultLauncher<String[]> permissionLauncher;
    private Timer progressTimer;
    /**
     * Set by SeekListener while the thumb is dragged, so ProgressTimerTask does not overwrite the
     * progress under the user's finger.
     */
    boolean isSeeking = false;
    /**
     * Null when the inter_audio remote flag is off; the back handler passes it to
     * showInterstitialAds either way.
     */
    AdHandle interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio);
        activity = this;
        crashlytics = FirebaseCrashlytics.getInstance();
        remoteConfig = FirebaseRemoteConfig.getInstance();
        adManager = new AdManager(this);

        loadNativeAd();
        // The interstitial is preloaded only when the inter_audio remote-config flag is true.
        if (remoteConfig.getBoolean("inter_audio")) {
            interstitialAd = adManager.preloadInterstitialAds(
                    AudioActivity.this::releasePlayerAndFinish,
                    AudioActivity::onInterstitialShown,
                    AudioActivity::onInterstitialClosed,
                    adManager.getInterstitialHighAdUnitId(),
                    null,
                    adManager.getInterstitialAdUnitId()
            );
        }

        // bindViews must run first: readIntentExtras sets button visibility and the name text and
        // starts playback, and setClickListeners attaches to the bound views.
        bindViews();
        readIntentExtras();
        setClickListeners();

        // Media read permissions requested before saving: API 34+ adds
        // READ_MEDIA_VISUAL_USER_SELECTED to the three API 33 permissions, matching the sets that
        // hasMediaPermission checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            permissions = new String[]{
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.READ_MEDIA_AUDIO,
                    Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED};
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.READ_MEDIA_AUDIO};
        }

        // AndroidX requires result launchers to be registered before the activity reaches the
        // started state, so this stays in onCreate; results arrive in onPermissionsResult.
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), this::onPermissionsResult);
        registerBackCallback();
    }


    private void loadNativeAd() {
        if (NetworkUtils.isNetworkAvailable(AudioActivity.this)) {
            boolean nativeFullStatus = remoteConfig.getBoolean("Native_full_status");
            boolean nativeFullStatusHigh = remoteConfig.getBoolean("Native_full_status_high");

            // The ad card shows only with a network connection and at least one remote flag on;
            // each flag decides whether its unit id is passed or null, e.g. high on and normal off
            // gives (highId, null, null).
            if (nativeFullStatusHigh || nativeFullStatus) {
                CardView adContainer = findViewById(R.id.adCard);
                adContainer.setVisibility(View.VISIBLE);
                View adLayout = getLayoutInflater().inflate(R.layout.native_admob_download, null, false);
                adContainer.addView(adLayout);
                adManager.initializeAds(
                        adLayout,
                        AdManager.AdType.NATIVE_ADS,
                        AdManager.AdPlacement.FULL_STATUS,
                        AudioActivity::onAdDismissed,
                        AudioActivity::onAdFailed,
                        true,
                        nativeFullStatusHigh ? adManager.getNativeHighAdUnitId() : null,
                        null,
                        nativeFullStatus ? adManager.getNativeAdUnitId() : null
                );
            }
        }
    }

    /**
     * Reads the list, position and mode flags from the intent, shows save or delete and the
     * stepping buttons, sets the track name, then creates the player with its listeners and loads
     * the chosen track.
     */
    private void readIntentExtras() {
        String path;
        if (getIntent() != null) {
            fileList = getIntent().getStringArrayListExtra("FILES_LIST");
            isUri = getIntent().getBooleanExtra("IS_URI", false);
            position = getIntent().getIntExtra("POSITION", 0);
            // A position of -1 is treated as the first entry, e.g. POSITION -1 plays
            // fileList.get(0).
            position = position == -1 ? 0 : position;

            isOlder = getIntent().getBooleanExtra("IS_OLDER", false);
            // moveFilesToSaveFolder sets TRANSFER, so after one folder move has run, later
            // activity instances skip it.
            isTransferred = AppPreferences.getInstance(activity).getBoolean("TRANSFER", false);
            audioFile = new File(fileList.get(position));

            isFromDownload = getIntent().getBooleanExtra("IS_FROM_DOWNLOAD", false);
            // Files opened from the app's own downloads offer delete instead of save; all others
            // offer save.
            if (isFromDownload) {
                saveButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.VISIBLE);
            } else {
                saveButton.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.GONE);
            }

            // Stepping needs two or more entries; INVISIBLE keeps the buttons' layout space so the
            // controls do not shift.
            if (fileList.size() > 1) {
                nextButton.setVisibility(View.VISIBLE);
                previousButton.setVisibility(View.VISIBLE);
            } else {
                nextButton.setVisibility(View.INVISIBLE);
                previousButton.setVisibility(View.INVISIBLE);
            }
        }
        // In URI mode the shown name comes from the URI's path; a failure here is logged and
        // player setup below still runs.
        try {
            if (isUri) {
                path = StatusFileUtils.getFileUri(activity, fileList.get(position)).getPath();
                Objects.requireNonNull(path);
            } else {
                path = fileList.get(position);
            }
            nameText.setText(StatusFileUtils.getFileName(path));
        } catch (Exception e) {
            Log.e("AudioActivity", "setupUi Exception: " + e.getMessage());
            crashlytics.recordException(e);
        }
        // All player callbacks are attached before playAudio, so onPrepared can start playback as
        // soon as preparation ends.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        mediaPlayer.setOnPreparedListener(this::onPrepared);
        mediaPlayer.setOnCompletionListener(this::onCompletion);
        mediaPlayer.setOnBufferingUpdateListener(AudioActivity::logBufferingUpdate);
        mediaPlayer.setOnErrorListener(AudioActivity::onPlaybackError);
        mediaPlayer.setOnInfoListener(this::onPlaybackInfo);

        Uri uri = null;
        if (isUri)
            uri = StatusFileUtils.getFileUri(activity, fileList.get(position));
        playAudio(uri, fileList.get(position));
    }

    /**
     * Converts the buffered percentage into milliseconds of audio for the log, e.g. a 200000 ms
     * track at 25% logs 50000.0.
     */
    private static void logBufferingUpdate(MediaPlayer player, int percent) {
        Log.e("bufferingLevel", "" + (double) (int) (player.getDuration() * (percent / 100.0)));
    }

    /**
     * Returning true marks the error as handled, so MediaPlayer does not go on to call the
     * completion listener.
     */
    private static boolean onPlaybackError(MediaPlayer mediaPlayer, int mediaError, int errorCode) {
        return true;
    }

    /**
     * Buffering start clears isPrepared so the progress timer pauses its updates; buffering end
     * sets it again.
     */
    private boolean onPlaybackInfo(MediaPlayer mediaPlayer, int infoStatus, int infoCode) {
        switch (infoStatus) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                isPrepared = false;
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                isPrepared = true;
                break;
        }
        return true;
    }

    private void bindViews() {
        backButton = findViewById(R.id.back_btn);
        shareButton = findViewById(R.id.share_btn);
        whatsappButton = findViewById(R.id.whatsapp_btn);
        saveButton = findViewById(R.id.save_btn);
        deleteButton = findViewById(R.id.delete_btn);
        nameText = findViewById(R.id.nameTextView);
        durationText = findViewById(R.id.durationTextView);
        positionText = findViewById(R.id.positionTextView);
        playPauseButton = findViewById(R.id.mdi_play);
        previousButton = findViewById(R.id.previousIconView);
        nextButton = findViewById(R.id.nextIconView);
        seekBar = findViewById(R.id.audioLoaderBar);
        leftWaveAnimation = findViewById(R.id.left_wave_animation);
        rightWaveAnimation = findViewById(R.id.right_wave_animation);
    }

    /**
     * Both the toolbar back button and the system back gesture go through this callback, so the ad
     * counter advances once per exit attempt.
     */
    private void registerBackCallback() {
        backCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (isEnabled()) {
                    // The counter is incremented in both branches, so each back press counts
                    // toward the next ad whether or not one is shown now.
                    if (AdIntervalCounter.shouldShowFullScreenAd()) {
                        AdIntervalCounter.incrementCounter();
                        if (adManager != null) {
                            // When an ad is shown, releasing the player and finishing are left to
                            // the callback passed here.
                            adManager.showInterstitialAds(activity,
                                    () -> AudioActivity.this.releasePlayerAndFinish(), interstitialAd);
                        } else {
                            releasePlayerAndFinish();
                        }
                    } else {
                        AdIntervalCounter.incrementCounter();
                        releasePlayerAndFinish();
                    }
                }
            }
        };
        getOnBackPressedDispatcher().addCallback(this, backCallback);
    }

    /**
     * The field is nulled after release so onDestroy, setupSeekBar and togglePlayback find no
     * player and skip their work.
     */
    private void releasePlayerAndFinish() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        finish();
    }

    private void setClickListeners() {
        playPauseButton.setOnClickListener(this::onPlayClicked);
        previousButton.setOnClickListener(this::onPreviousClicked);
        nextButton.setOnClickListener(this::onNextClicked);
        backButton.setOnClickListener(this::onBackButtonClicked);
        shareButton.setOnClickListener(this::onShareClicked);
        whatsappButton.setOnClickListener(this::onWhatsAppShareClicked);
        saveButton.setOnClickListener(this::onDownloadClicked);
        deleteButton.setOnClickListener(this::onDeleteClicked);
    }

    /**
     * On API 30+ the system asks the user to confirm a MediaStore delete, and onActivityResult
     * finishes on RESULT_OK with the same request code; older versions use showDeleteDialog and
     * delete the file directly.
     */
    private void onDeleteClicked(View view) {
        StatusFileUtils.playFadeInAnimation(activity, view);
        StatusFileUtils.disableViewTemporarily(view);
        try {
            if (activity != null && Build.VERSION.SDK_INT >= 30) {
                List<Uri> pendingDeletionUri = new ArrayList<>();
                if (fileList.get(position) != null) {
                    File file = new File(fileList.get(position));
                    if (file.exists()) {
                        // createDeleteRequest works on MediaStore URIs, so the path is mapped to
                        // one; when none is found the user sees media_not_found.
                        Uri mediaUri = StatusFileUtils.getMediaUriFromPath(file.getPath(), activity);
                        if (mediaUri != null) {
                            pendingDeletionUri.add(mediaUri);
                        } else {
                            Toast.makeText(activity, activity.getString(R.string.media_not_found), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                try {
                    PendingIntent editPendingIntent = MediaStore.
                            createDeleteRequest(activity.getContentResolver(), pendingDeletionUri);
                    startIntentSenderForResult(editPendingIntent.
                            getIntentSender(), 0x236, null, 0, 0, 0, null);
                } catch (IntentSender.SendIntentException | NoSuchElementException e) {
                    Log.e("AudioActivity", "Delete Exception: " + e.getMessage());
                    crashlytics.recordException(e);
                }
            } else if (!activity.isFinishing()) {
                showDeleteDialog(activity);
            }
        } catch (Exception e) {
            Log.e("AudioActivity", "Delete Exception: " + e.getMessage());
            crashlytics.recordException(e);
        }
    }


    private void onPlayClicked(View view) {
        StatusFileUtils.playFadeInAnimation(activity, view);
        if (!playRequested) {
            playRequested = true;
        }
        togglePlayback();
    }

    private void onPreviousClicked(View view) {
        StatusFileUtils.playFadeInAnimation(activity, view);
        // Stops at the first entry with no wrap-around, e.g. a tap at position 0 does nothing.
        if (position > 0) {
            position--;
            Uri uri = null;
            if (isUri)
                uri = StatusFileUtils.getFileUri(activity, fileList.get(position));
            playAudio(uri, fileList.get(position));
        }
    }

    private void onNextClicked(View view) {
        StatusFileUtils.playFadeInAnimation(activity, view);
        // Advances only while a later entry exists, e.g. with 3 entries a tap at position 2 leaves
        // it at 2.
        if (fileList.size() - 1 > position) {
            position++;
            Uri uri = null;
            if (isUri)
                uri = StatusFileUtils.getFileUri(activity, fileList.get(position));
            playAudio(uri, fileList.get(position));
        }
    }

    private void onBackButtonClicked(View view) {
        StatusFileUtils.playFadeInAnimation(activity, view);
        // Reuses the system back handler so the ad interval logic and player release run here too.
        backCallback.handleOnBackPressed();
    }

    private void onShareClicked(View view) {
        StatusFileUtils.playFadeInAnimation(activity, view);
        StatusFileUtils.disableViewTemporarily(view);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        // Lets the receiving app read the content URI attached below.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.setType("audio/*");
        // The shared text is the custom share text when one is set, otherwise the app title.
        shareIntent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(AppConstants.customShareText) ? StatusFileUtils.getAppTitle(this) : AppConstants.customShareText);
        Uri uri = isUri ? StatusFileUtils.getFileUri(activity, fileList.get(position)) : FileProvider.getUriForFile(this,
                getApplicationContext().getPackageName() + ".provider", new File(fileList.get(position)));
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(shareIntent, "Share With"));
    }

    private void onWhatsAppShareClicked(View view) {
        StatusFileUtils.playFadeInAnimation(activity, view);
        StatusFileUtils.disableViewTemporarily(view);
        try {
            Intent i = new Intent();
            i.setAction(Intent.ACTION_SEND);
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.setType("audio/*");
            // Setting the package limits targets to that app; any exception while building or
            // starting the intent shows the not_installed toast.
            i.setPackage("com.whatsapp");
            i.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(AppConstants.customShareText) ? StatusFileUtils.getAppTitle(this) : AppConstants.customShareText);
            Uri uri = isUri ? StatusFileUtils.getFileUri(activity, fileList.get(position)) : FileProvider.getUriForFile(this,
                    getApplicationContext().getPackageName() + ".provider", new File(fileList.get(position)));
            i.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(i, "Share With"));
        } catch (Exception e) {
            Toast.makeText(activity, activity.getResources().getString(R.string.not_installed), Toast.LENGTH_SHORT).show();
            Log.d("AudioActivity", "WhatsApp not installed");
        }
    }

    private void onDownloadClicked(View view) {
        StatusFileUtils.playFadeInAnimation(activity, view);
        StatusFileUtils.disableViewTemporarily(view);
        try {
            // Scoped storage without the IS_OLDER flag reads through a content URI; otherwise
            // startFileCopy copies straight from the file path.
            if (FileTypes.isScopedStorage() && !isOlder) {
                // API 33+: with media permission the copy starts only if the URI still points to
                // an existing document; without it the launcher asks, and onPermissionsResult
                // repeats the same check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (hasMediaPermission()) {
                        if (DocumentFile.fromSingleUri(activity,
                                StatusFileUtils.getFileUri(activity, fileList.get(position))).exists()) {
                            startDownload();
                        }
                    } else
                        permissionLauncher.launch(permissions);
                } else if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // Below API 33 write permission is requested with code 202, which
                    // onRequestPermissionsResult matches before starting the copy.
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 202);
                } else if (DocumentFile.fromSingleUri(activity,
                        StatusFileUtils.getFileUri(activity, fileList.get(position))).exists()) {
                    startDownload();
                }
            } else startFileCopy();
        } catch (Exception e) {
            Log.e("AudioActivity", "Download Exception: " + e.getMessage());
            crashlytics.recordException(e);
        }
    }

    private void startFileCopy() {
        // Each save creates a new single-thread executor; onDestroy calls shutdownNow on the one
        // held in this field.
        fileCopyExecutor = Executors.newSingleThreadExecutor();
        fileCopyExecutor.execute(this::copyFileToDownloads);
    }

    /**
     * Runs on the executor thread. Images and videos are skipped, and the rest go to
     * Downloads/<app_name>/<millis>.mp3, named .mp3 whatever the source format. A null result
     * means nothing was saved; a copy that fails midway is deleted.
     */
    private void copyFileToDownloads() {
        File resultFile = null;
        FileOutputStream outputStream = null;
        InputStream inputStream;
        byte[] buffer = new byte[1024];
        int bytesRead;
        try {
            if (fileList.get(position) != null) {
                Log.e("file_p", audioFile.getAbsolutePath());
                // The type checks run on the File; anything that is neither an image nor a video
                // is copied, not only audio.
                if (!FileTypes.isImageFile(audioFile) && !FileTypes.isVideoFile(audioFile)) {
                    File destinationFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), activity.getResources().getString(R.string.app_name));
                    if (!destinationFolder.exists()) {
                        destinationFolder.mkdirs();
                    }

                    // Reject a file name that resolves outside its own folder
                    String sanitizedPath = new File(audioFile.getParent(), audioFile.getName()).getCanonicalPath();
                    if (!sanitizedPath.startsWith(Objects.requireNonNull(audioFile.getParent()))) {
                        throw new IllegalArgumentException();
                    }

                    // The file name is the current time in milliseconds, so saves made at
                    // different moments get different names instead of overwriting an earlier
                    // copy.
                    resultFile = new File(destinationFolder, String.format(Locale.getDefault(), "%d.mp3", System.currentTimeMillis()));
                    outputStream = new FileOutputStream(resultFile);

                    inputStream = new FileInputStream(audioFile);
                    // Reads 1024-byte chunks and writes only bytesRead bytes of each, so a short
                    // final chunk is not padded.
                    while ((bytesRead = inputStream.read(buffer)) > 0) {
                        outputStream.write(buffer, 0, bytesRead);
                    }
                    inputStream.close();
                    outputStream.flush();
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            Log.e("AudioActivity", "Download Exception: " + e.getMessage());
            crashlytics.recordException(e);
            // A partial copy is removed and resultFile nulled so the UI callback reports nothing
            // saved.
            if (resultFile != null) {
                resultFile.delete();
                resultFile = null;
            }
        }
        File finalResultFile = resultFile;
        // The toast and media scan run on the UI thread, and the lambda needs an effectively final
        // copy of resultFile.
        runOnUiThread(() -> onFileCopied(finalResultFile));
    }

    /**
     * A null file means nothing was saved, so no scan, toast or rating dialog appears.
     */
    private void onFileCopied(File newFile) {
        if (newFile != null) {
            scanMediaFile(newFile);
            Log.e("result", newFile.getAbsolutePath());
            Toast.makeText(activity, activity.getString(R.string.file_saved_successfully), Toast.LENGTH_LONG).show();
            StatusFileUtils.showRatingDialog(activity);
        }
    }

    private void startDownload() {
        // The folder move runs on the calling UI thread before the copy starts; it needs media
        // permission, scoped storage and TRANSFER unset when the activity started.
        if (hasMediaPermission() && FileTypes.isScopedStorage() && !isTransferred)
            moveFilesToSaveFolder();
        // The URI copy runs on a fresh single-thread executor and reports back through
        // onUriCopied.
        uriCopyExecutor = Executors.newSingleThreadExecutor();
        uriCopyExecutor.execute(this::copyUriToDownloads);
    }

    /**
     * Copies every file from the folder in AppConstants.saveFolderPath to Pictures/<app_name> when the
     * old folder is not writable. Originals are left in place. On success, the new path is stored
     * in AppConstants.saveFolderPath and in storage_chooser_path. TRANSFER is set true whatever
     * happened.
     */
    private void moveFilesToSaveFolder() {
        if (activity == null) {
            return;
        }

        // Target folder is <app_name> inside the shared Pictures directory.
        String newLocal = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + "/"
                + activity.getString(R.string.app_name);
        String oldLocal = AppConstants.saveFolderPath;

        // Nothing moves while the current folder still accepts writes, or when it already is the
        // target.
        if (!isDirectoryWritable()) {
            if (!oldLocal.equals(newLocal)) {
                File oldLocation = new File(oldLocal);
                // A null listing, as for a missing folder, skips both the copy and the path
                // update; once the folder lists, the paths switch even if single files failed to
                // copy.
                if (oldLocation.listFiles() != null) {
                    for (File file : Objects.requireNonNull(oldLocation.listFiles())) {
                        String name = file.getName();
                        try {
                            String canonicalOldLocal = oldLocal;
                            // Reject a file name that resolves outside the old folder
                            String sanitizedPath = new File(canonicalOldLocal, name).getCanonicalPath();
                            if (!sanitizedPath.startsWith(canonicalOldLocal)) {
                                throw new IllegalArgumentException();
                            }

                            File newLocation = new File(newLocal);
                            if (!newLocation.exists()) {
                                newLocation.mkdirs();
                            }

                            // Each file is copied by name into the new folder, overwriting a
                            // same-named file already there.
                            InputStream input = new FileInputStream(oldLocal + File.separator + name);
                            OutputStream output = new FileOutputStream(newLocal + File.separator + name);
                            byte[] buffer = new byte[1024];
                            int length;
                            while ((length = input.read(buffer)) != -1) {
                                output.write(buffer, 0, length);
                            }
                            input.close();
                            output.flush();
                            output.close();

                        } catch (Exception e) {
                            // A failure on one file is logged and the loop moves on to the next
                            // file.
                            Log.e("AudioActivity", "moveFiles: " + e.getMessage());
                            crashlytics.recordException(e);
                        }
                    }
                    oldLocal = newLocal;
                    AppConstants.saveFolderPath = oldLocal;
                    AppPreferences.getInstance(activity).putString("storage_chooser_path", oldLocal);
                }
            }
        }
        // Set even when nothing was moved, so startDownload in later activity instances skips the
        // move.
        AppPreferences.getInstance(activity).putBoolean("TRANSFER", true);
    }

    /**
     * Same flow as copyFileToDownloads, but the source is read through the ContentResolver from
     * the entry's URI and the type check runs on the path string; the Downloads folder is created
     * before that check.
     */
    private void copyUriToDownloads() {
        File resultFile = null;
        FileOutputStream outputStream = null;
        try {
            if (fileList.get(position) != null) {
                File destinationFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), activity.getResources().getString(R.string.app_name));
                if (!destinationFolder.exists()) {
                    destinationFolder.mkdirs();
                }
                if (!FileTypes.isImagePath(fileList.get(position)) && !FileTypes.isVideoPath(fileList.get(position))) {
                    resultFile = new File(destinationFolder, String.format(Locale.getDefault(), "%d.mp3", System.currentTimeMillis()));
                    outputStream = new FileOutputStream(resultFile);
                    // try-with-resources closes the input stream even when a read or write throws.
                    try (InputStream inputStream = activity.getApplicationContext().
                            getContentResolver().
                            openInputStream(StatusFileUtils.getFileUri(activity, fileList.get(position)))) {
                        byte[] buffer = new byte[1024];
                        int bytesRead;
                        while ((bytesRead = inputStream.read(buffer)) > 0) {
                            outputStream.write(buffer, 0, bytesRead);
                        }
                    }
                    outputStream.flush();
                    outputStream.close();

                }

            }
        } catch (IOException e) {
            Log.e("AudioActivity", "Download Exception: " + e.getMessage());
            crashlytics.recordException(e);
            // As in the file copy, a failed copy is deleted so onUriCopied shows nothing.
            if (resultFile != null) {
                resultFile.delete();
                resultFile = null;
            }
        }
        File finalResultFile = resultFile;
        runOnUiThread(() -> onUriCopied(finalResultFile));
    }

    /**
     * Same UI-thread handling as onFileCopied, for the URI copy path.
     */
    private void onUriCopied(File newFile) {
        if (newFile != null) {
            scanMediaFile(newFile);
            Log.e("result", newFile.getAbsolutePath());
            Toast.makeText(activity, activity.getString(R.string.file_saved_successfully), Toast.LENGTH_LONG).show();
            StatusFileUtils.showRatingDialog(activity);
        }
    }

    /**
     * Checks the same permission set that onCreate requests per API level: four on API 34+, three
     * on API 33, READ_EXTERNAL_STORAGE below; all must be granted. Returns false without an
     * activity.
     */
    private boolean hasMediaPermission() {
        if (activity != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
                return activity.checkCallingOrSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED
                        &&
                        activity.checkCallingOrSelfPermission(Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED
                        &&
                        activity.checkCallingOrSelfPermission(Manifest.permission.READ_MEDIA_AUDIO) == PackageManager.PERMISSION_GRANTED
                        &&
                        activity.checkCallingOrSelfPermission(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) == PackageManager.PERMISSION_GRANTED;

            else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU)
                return activity.checkCallingOrSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED
                        &&
                        activity.checkCallingOrSelfPermission(Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED
                        &&
                        activity.checkCallingOrSelfPermission(Manifest.permission.READ_MEDIA_AUDIO) == PackageManager.PERMISSION_GRANTED;
            else
                return activity.checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        } else
            return false;
    }


    /**
     * No-op callbacks handed to AdManager for the native ad.
     */
    private static void onAdDismissed() {
    }

    private static void onAdFailed() {
    }

    /**
     * No-op callbacks handed to AdManager for the preloaded interstitial.
     */
    private static void onInterstitialShown() {
    }

    private static void onInterstitialClosed() {
    }

    /**
     * Every requested permission must be granted, e.g. images and video granted but audio denied
     * leaves allAllowed false and nothing happens; an empty result map counts as all granted.
     */
    private void onPermissionsResult(Map<String, Boolean> result) {
        boolean allAllowed = true;
        for (Map.Entry<String, Boolean> entry : result.entrySet())
            allAllowed = allAllowed && entry.getValue();
        if (allAllowed) {
            if (DocumentFile.fromSingleUri(activity,
                    StatusFileUtils.getFileUri(activity, fileList.get(position))).exists()) {
                startDownload();
            }
        }
    }


    /**
     * reset returns the player to the idle state that setDataSource requires after an earlier
     * track; prepareAsync returns at once and onPrepared starts playback.
     */
    private void playAudio(Uri uri, String path) {
        audioFile = new File(path);
        try {
            // Cleared first so the progress timer stops reading positions while the new track
            // loads.
            isPrepared = false;
            mediaPlayer.reset();
            // In URI mode the given uri is played and path only names the file; otherwise the path
            // becomes a file URI.
            mediaPlayer.setDataSource(this, isUri ? uri : Uri.fromFile(new File(path)));
            mediaPlayer.prepareAsync();

        } catch (Exception e) {
            Log.e("AudioActivity", "playMusic Exception: " + e.getMessage());
            crashlytics.recordException(e);
        }
        String path1;
        if (isUri) {
            path1 = StatusFileUtils.getFileUri(activity, fileList.get(position)).getPath();
            Objects.requireNonNull(path1);
        } else {
            path1 = fileList.get(position);
        }
        nameText.setText(StatusFileUtils.getFileName(path1));
        // The seek bar is set up 500 ms later through a Handler on the calling UI thread and reads
        // the duration at that point; each call also replaces the progress timer.
        new Handler().postDelayed(this::setupSeekBar, 500);
    }

    /**
     * The seek bar max is in ms, so progress equals the playback position. The old timer is
     * cancelled first so only one task updates the bar. Nothing is set up once the player is
     * released.
     */
    private void setupSeekBar() {
        if (mediaPlayer == null) return;
        timePair = StatusFileUtils.formatMinutesSeconds(mediaPlayer.getDuration());
        durationText.setText(timePair.first + ":" + timePair.second);
        seekBar.setMax(mediaPlayer.getDuration());
        if (progressTimer != null) {
            progressTimer.cancel();
        }
        progressTimer = new Timer();
        // The first tick runs at once, then one every 50 ms on the Timer's own thread.
        progressTimer.scheduleAtFixedRate(new ProgressTimerTask(AudioActivity.this), 0, 50);
        seekBar.setOnSeekBarChangeListener(new SeekListener(AudioActivity.this));
    }


    /**
     * Clearing isCompleted makes togglePlayback start from the current position instead of
     * rewinding; the freshly prepared player is not playing, so the call starts playback and each
     * loaded track plays as soon as it is ready.
     */
    private void onPrepared(MediaPlayer mediaPlayer) {
        isCompleted = false;
        playRequested = false;
        isPrepared = true;
        togglePlayback();
    }

    /**
     * isCompleted makes the next play tap seek to 0 first; the icon and wave animations return to
     * the paused look.
     */
    private void onCompletion(MediaPlayer mediaPlayer) {
        isCompleted = true;
        this.mediaPlayer.pause();
        playPauseButton.setImageResource(R.drawable.play_trimmer);
        leftWaveAnimation.pauseAnimation();
        rightWaveAnimation.pauseAnimation();
    }

    /**
     * Package-private accessors for ProgressTimerTask and SeekListener, which hold a reference to
     * this activity.
     */
    boolean isPrepared() {
        return isPrepared;
    }

    FirebaseCrashlytics getCrashlytics() {
        return crashlytics;
    }

    MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    SeekBar getSeekBar() {
        return seekBar;
    }

    TextView getPositionText() {
        return positionText;
    }

    Pair getTimePair() {
        return timePair;
    }

    void setTimePair(Pair timePair) {
        this.timePair = timePair;
    }

    public void scanMediaFile(File file) {
        if (file != null && activity != null) {
            // Asks the media scanner to index the new file so other apps can find it; with null
            // MIME types the scanner infers the type from the extension.
            MediaScannerConnection.scanFile(activity, new String[]{file.getAbsolutePath()}, null, null);
        }
    }

    /**
     * Reuses the shared custom dialog layout with the share option hidden; delete goes to
     * confirmDeleteFile and cancel to cancelDeleteDialog.
     */
    public void showDeleteDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.custom_dialog_box);
        // A transparent window background lets the layout's own shape show, and the width fills
        // the screen.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(true);

        dialog.findViewById(R.id.shareTextView).setVisibility(View.GONE);

        ((TextView) dialog.findViewById(R.id.titleTextView)).setText(context.getResources().getString(R.string.delete_this_video));
        ((TextView) dialog.findViewById(R.id.conformationTextView)).setText(context.getResources().getString(R.string.are_you_sure));

        TextView cancelTextView = dialog.findViewById(R.id.cancelTextView);
        cancelTextView.setText(context.getResources().getString(R.string.cancel));

        TextView deleteTextView = dialog.findViewById(R.id.deleteTextView);
        deleteTextView.setText(context.getResources().getString(R.string.delete));

        deleteTextView.setOnClickListener(view -> confirmDeleteFile(dialog, view));
        cancelTextView.setOnClickListener(view -> cancelDeleteDialog(dialog, view));

        dialog.show();
    }


    private void confirmDeleteFile(Dialog dialog, View view) {
        StatusFileUtils.playFadeInAnimation(activity, view);
        StatusFileUtils.disableViewTemporarily(view);

        dialog.dismiss();
        if (fileList.get(position) != null) {
            File file = new File(fileList.get(position));
            // The activity finishes after this delete call whatever it returns.
            file.delete();
            activity.finish();
        }
    }

    private void cancelDeleteDialog(Dialog dialog, View view) {
        StatusFileUtils.playFadeInAnimation(activity, view);
        StatusFileUtils.disableViewTemporarily(view);
        try {
            dialog.dismiss();
        } catch (Exception e) {
            Log.e("AudioActivity", "Dismiss Dialog Exception: " + e.getMessage());
            crashlytics.recordException(e);
        }
    }


    /**
     * Probes the save folder by creating and removing temp.jpg; if a temp.jpg already exists,
     * createNewFile returns false and the folder is reported unwritable.
     */
    private boolean isDirectoryWritable() {
        File tempFile = new File(AppConstants.saveFolderPath, "temp.jpg");
        if (tempFile.getParentFile().canWrite()) {
            try {
                if (tempFile.createNewFile()) {
                    tempFile.delete();
                    return true;
                }
            } catch (IOException e) {
                Log.e("AudioActivity", "isWritable: " + e.getMessage());
                crashlytics.recordException(e);
            }

        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed system delete from onDeleteClicked closes the player; a cancelled
        // request leaves it open.
        if (requestCode == 0x236 && resultCode == RESULT_OK)
            activity.finish();
    }

    /**
     * Pauses if playing; otherwise starts, first rewinding to 0 when the track had completed, e.g.
     * after onCompletion a tap replays from the start. The icon and animations follow the new
     * state.
     */
    public void togglePlayback() {
        if (mediaPlayer != null)
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                playPauseButton.setImageResource(R.drawable.play_trimmer);
                leftWaveAnimation.pauseAnimation();
                rightWaveAnimation.pauseAnimation();
            } else {
                if (!isCompleted) {
                    mediaPlayer.start();
                    playPauseButton.setImageResource(R.drawable.pause_trimmer);
                    leftWaveAnimation.playAnimation();
                    rightWaveAnimation.playAnimation();
                } else {
                    mediaPlayer.seekTo(0);
                    mediaPlayer.start();
                    isCompleted = false;
                    playPauseButton.setImageResource(R.drawable.pause_trimmer);
                    leftWaveAnimation.playAnimation();
                    rightWaveAnimation.playAnimation();
                }
            }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback pauses when the activity leaves the foreground; nothing in this class resumes
        // it, so the user taps play again.
        if (mediaPlayer != null)
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                playPauseButton.setImageResource(R.drawable.play_trimmer);
                leftWaveAnimation.pauseAnimation();
                rightWaveAnimation.pauseAnimation();
            }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player, then calls shutdownNow on any copy executor, interrupting its task,
        // and cancels the progress timer so no more ticks are scheduled.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (uriCopyExecutor != null) {
            uriCopyExecutor.shutdownNow();
        }
        if (fileCopyExecutor != null) {
            fileCopyExecutor.shutdownNow();
        }
        if (progressTimer != null) {
            progressTimer.cancel();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Continues a save after the code-202 write request from onDownloadClicked, rechecking
        // that permission and that the document still exists.
        if (requestCode == 202 && FileTypes.isScopedStorage() && androidx.core.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            if (DocumentFile.fromSingleUri(activity,
                    StatusFileUtils.getFileUri(activity, fileList.get(position))).exists()) {
                startDownload();
            }
        }
    }

}
