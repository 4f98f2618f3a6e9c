/*
 * Static helpers for an app that saves status media, plus small UI, locale and rating helpers; the
 * class is abstract and holds only static members, so it is never instantiated. The main data path
 * starts at deleteOldStatuses, which first runs copyNewStatuses and then prunes old copies.
 * copyNewStatuses resolves the status folder for the app chosen under the "SELECTED_WP"
 * preference. It reads that folder either through a persisted Storage Access Framework tree grant
 * (scoped storage) or through plain files (legacy storage), and passes each not-yet-copied file to
 * saveStatusFile. saveStatusFile writes into getStatusDirectory through copyUriToStream or
 * copyPathToStream. The rating flow runs from showRatingDialog to handleRatingChanged to
 * launchInAppReview and shares the "IS_REVIEW_GIVEN" preference, while every caught failure goes
 * to the one shared Crashlytics logger.
 */
package app.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.UriPermission;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.FileProvider;

import com.google.android.play.core.review.ReviewInfo;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.pelvavex.statusdownloader.videodownloader.R;

import network.NetworkUtils;
import com.google.android.play.core.review.ReviewManager;
import androidx.documentfile.provider.DocumentFile;
import com.google.android.gms.tasks.Task;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class StatusFileUtils {
	
	/**
	 * Shared Crashlytics instance that every catch block in the class reports to, so handled
	 * failures still reach crash reporting.
	 */
	private static final FirebaseCrashlytics logger = FirebaseCrashlytics.getInstance();

    public static String getAppTitle(final Context context) {
        return context.getString(R.string.share_title_prefix) + " " + context.getString(R.string.share_title_app);
    }

    public static String getResourceString(final Context context, final int stringId) {
        return context.getResources().getString(stringId);
    }

    /**
     * Truncates to whole seconds before splitting, and zero-pads only the seconds; for example,
     * 65999 ms gives 65 s, then min 1 and sec 5, returned as the pair ("1", "05").
     */
    public static Pair formatMinutesSeconds(final int millis) {
        final int seconds = millis / 1000;
        final int min = seconds / 60;
        final int sec = seconds % 60;

        final String minutes = String.valueOf(min);
        String seconds2 = String.valueOf(sec);
        if (sec < 10) {
            seconds2 = "0" + seconds2;
        }

        return Pair.create(minutes, seconds2);
    }

    /**
     * Checks the media read permissions by API level. API 34 and up needs images, video, audio and
     * the user-selected partial grant all granted; API 33 needs the first three; anything lower
     * needs only READ_EXTERNAL_STORAGE. A null context yields false.
     */
    private static boolean hasMediaPermission(Context context) {
        if (context != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                int permissionImage = context.checkCallingOrSelfPermission("android.permission.READ_MEDIA_IMAGES");
                int permissionVideo = context.checkCallingOrSelfPermission("android.permission.READ_MEDIA_VIDEO");
                int permissionAudio = context.checkCallingOrSelfPermission("android.permission.READ_MEDIA_AUDIO");
                int permissionUserPartialGrant = context.checkCallingOrSelfPermission("android.permission.READ_MEDIA_VISUAL_USER_SELECTED");
                return permissionImage == PackageManager.PERMISSION_GRANTED
                        && permissionVideo == PackageManager.PERMISSION_GRANTED
                        && permissionAudio == PackageManager.PERMISSION_GRANTED
                        && permissionUserPartialGrant == PackageManager.PERMISSION_GRANTED;
            }
            else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU){
                int permissionImage = context.checkCallingOrSelfPermission("android.permission.READ_MEDIA_IMAGES");
                int permissionVideo = context.checkCallingOrSelfPermission("android.permission.READ_MEDIA_VIDEO");
                int permissionAudio = context.checkCallingOrSelfPermission("android.permission.READ_MEDIA_AUDIO");
                return permissionImage == PackageManager.PERMISSION_GRANTED
                        && permissionVideo == PackageManager.PERMISSION_GRANTED
                        && permissionAudio == PackageManager.PERMISSION_GRANTED;
            }
            else{
                int permissionRead = context.checkCallingOrSelfPermission("android.permission.READ_EXTERNAL_STORAGE");
                return permissionRead == PackageManager.PERMISSION_GRANTED;
            }
        }
        return false;
    }

    /**
     * SYSTEM_UI_FLAG_IMMERSIVE keeps the navigation bar hidden after the user interacts, until
     * they swipe it back in from the edge.
     */
    public static void hideSystemBars(final Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
        decorView.setSystemUiVisibility(uiOptions);
    }

    /**
     * Presence is tested by asking for package info; a NameNotFoundException is the only signal of
     * absence and maps to false.
     */
    public static boolean isPackageInstalled(final Context context, final String packageName) {
        final PackageManager packageManager = context.getPackageManager();
        boolean installed;
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException ex) {
            installed = false;
        }
        return installed;
    }

    /**
     * Offline always yields false, whatever the remote flag says; online, the Remote Config
     * boolean "quiz_twiz" decides, using whatever values were last fetched and activated.
     */
    public static boolean isQuizTwizEnabled(final Context context) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            return FirebaseRemoteConfig.getInstance().getBoolean("quiz_twiz");
        } else {
            return false;
        }
    }

    private static void enableView(final View view) {
        view.setEnabled(true);
    }

    /**
     * Runs the same fade plus one-second disable as animateClick on the close text before
     * dismissing, so a repeated tap cannot act on a dialog that is closing.
     */
    private static void onRatingDialogDismiss(final Context context, final AlertDialog mAlertDialog, final View v) {
        StatusFileUtils.playFadeInAnimation(context, v);
        StatusFileUtils.disableViewTemporarily(v);
        mAlertDialog.dismiss();
    }

    private static void onReviewFlowDone(Task task) {
    	// Nothing to do once the in-app review flow completes
    }

    /**
     * Called from the requestReviewFlow completion listener. On success it casts the context to
     * Activity, so the rating dialog must be shown from an Activity. On failure it opens the store
     * listing instead.
     */
    private static void launchInAppReview(ReviewManager manager, Context context, Task task) {
        if (task.isSuccessful()) {
            ReviewInfo reviewInfo = (ReviewInfo) task.getResult();
            Task flowTask = manager.launchReviewFlow((Activity) context, reviewInfo);
            flowTask.addOnCompleteListener((Task s) -> onReviewFlowDone(s) );
        } else {
            // Tries the store app's market scheme first; if no activity handles it, it opens the
            // web listing in a browser.
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
            } catch (ActivityNotFoundException e) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
            }
        }
    }

    /**
     * A rating of 3 or below opens an email chooser addressed to support; anything above starts
     * the in-app review request. In both cases the review is marked as given and the dialog is
     * closed, so later dialogs hide the rating bar.
     */
    private static void handleRatingChanged(final Context context, final AlertDialog mAlertDialog, SimpleRatingBar ratingBar, float rating, boolean fromUser) {
        if (rating <= 3) {
            Intent intentEmail = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", AppConstants.supportEmail, null));
            String version = "";
            // The version only decorates the subject line, so a lookup failure is logged and the
            // subject is sent with an empty version.
            try {
                version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("Utils", "Error Getting Version Name" + e.getMessage());
                logger.recordException(e);
            }
            intentEmail.putExtra(Intent.EXTRA_SUBJECT, "Feedback " + context.getResources().getString(R.string.app_name) + " " + version);
            context.startActivity(Intent.createChooser(intentEmail, "Send email..."));
        } else {
            ReviewManager manager;
            manager = com.google.android.play.core.review.ReviewManagerFactory.create(context);
            Task request = manager.requestReviewFlow();
            request.addOnCompleteListener((Task task) -> launchInAppReview(manager, context, task) );
        }
        // Set before dismissing, and for both branches, so even a low rating counts as a review
        // given.
        AppPreferences.getInstance(context).putValue("IS_REVIEW_GIVEN", true);
        mAlertDialog.dismiss();
    }

    /**
     * Only opens the custom tab when isQuizTwizEnabled passes; launch errors are logged and
     * reported but never rethrown.
     */
    public static void openWebsite(final Context context) {
        if (isQuizTwizEnabled(context)) {
            try {
                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                CustomTabsIntent customTabsIntent = builder.build();
                customTabsIntent.launchUrl(context, Uri.parse("https://quiz-partner.example"));
            } catch (Exception e) {
                Log.e("Utils", "Error Launching QuizTwiz Website" + e.getMessage());
                logger.recordException(e);
            }
        }
    }

    /**
     * Returns (total bytes as Long, entry count as Integer) for the immediate children only, with
     * no recursion; a subdirectory adds its own File.length, not the size of its contents. For
     * files of 100 and 250 bytes the result is (350, 2); a null listing, from a non-directory or
     * an I/O error, gives (0, 0).
     */
    public static Pair getFolderSizeAndCount(File f) {
        long size = 0;
        Long length = 0L;
        int count = 0;
        Pair pair = Pair.create(length, count);
        File[] files = f.listFiles();
        if (files != null) {
            for (File file : files) {
                Long size2 = size + file.length();
                count += 1;
                pair = Pair.create(size2, count);
                size = size2;
            }
        }
        return pair;
    }

    /**
     * Collects only the direct child directories as File objects; a null listing gives an empty
     * list.
     */
    public static ArrayList listSubdirectories(File rootPath) {
        ArrayList listFile = new ArrayList();
        File[] files = rootPath.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    listFile.add(file);
                }
            }
        }
        return listFile;
    }

    /**
     * Builds an external-storage tree URI string by joining the path's segments with encoded
     * slashes. For "/A/B/" the split gives ["", "A", "B"], because trailing empties are dropped,
     * and the builder yields "…primary%3A%2FA%2FB".
     */
    public static String toSafTreeUriPath(String pathSegment) {
        StringBuilder pathBuilder = new StringBuilder("content://com.android.externalstorage.documents/tree/primary%3A");
        String[] split = pathSegment.split("/");
        for (int i = 0; i < split.length; i++) {
            if (i == 0) {
                pathBuilder.append(split[i]);
            } else {
                pathBuilder.append("%2F");
                pathBuilder.append(split[i]);
            }
        }

        // Removes the encoded slash produced by a leading "/", so the example above becomes
        // "…primary%3AA%2FB", the shape hasStorageAccess matches against.
        String uri = pathBuilder.toString().replaceAll( Pattern.quote("%3A%2F"), Matcher.quoteReplacement("%3A"));
        return new StringBuilder(uri).toString();
    }

    /**
     * Asks the media scanner to index a newly copied file so that galleries and MediaStore queries
     * can see it.
     */
    private static void scanMediaFile(Context context, File file) {
        Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanFileIntent.setData(Uri.fromFile(file));
        context.sendBroadcast(scanFileIntent);
    }

    /**
     * Recolours the current title by wrapping the whole text in one foreground span; the action
     * bar must already have a non-null title.
     */
    public static void setActionBarTitleColor(ActionBar actionBar, final int color) {
        String title = actionBar.getTitle().toString();
        Spannable text = new SpannableString(title);
        text.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        actionBar.setTitle(text);
    }

    @TargetApi(21)
    public static void setStatusBarColor(final Activity activity, final int color) {
        Window window = activity.getWindow();
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets the window paint the status bar itself, without
        // which setStatusBarColor has no visible effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(0);
        window.setStatusBarColor(color);
    }

    /**
     * Sets or clears the given bits in the window's flags, then writes the attributes back so the
     * change applies. For example, flags 0b0110 with bits 0b0010 and on=false become 0b0100.
     */
    public static void setWindowFlag(final Activity activity, final int bits, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Does nothing for a null context. The dialog is not cancelable, so only the close text or
     * choosing a rating dismisses it.
     */
    public static void showRatingDialog(final Context context) {
        if (context != null) {
            View v = LayoutInflater.from(context).inflate(R.layout.dialog_rating, null);
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);
            mBuilder.setView(v);
            AlertDialog mAlertDialog = mBuilder.create();
            mAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TextView txt = v.findViewById(R.id.rating_close);
            txt.setOnClickListener((View vv) ->
                    onRatingDialogDismiss(context, mAlertDialog, vv)
            );

            TextView txt2 = v.findViewById(R.id.rating_hint);

            SimpleRatingBar simpleRatingBar = v.findViewById(R.id.rating_bar);

            // Once a review is recorded, the bar and its hint are hidden, leaving only the close
            // text; the listener below is still attached but cannot be reached.
            if (AppPreferences.getInstance(context).getBoolean("IS_REVIEW_GIVEN", false)) {
                simpleRatingBar.setVisibility(View.GONE);
                txt2.setVisibility(View.GONE);
            }
            // Each change of the bar goes to handleRatingChanged, which both acts on the rating
            // and dismisses the dialog.
            simpleRatingBar.setOnRatingBarChangeListener((SimpleRatingBar ratingBar1, float rating, boolean fromUser) ->
                    handleRatingChanged(context, mAlertDialog, ratingBar1, rating, fromUser)
            );

            mAlertDialog.getWindow().getAttributes().windowAnimations = R.style.RatingDialogAnimation;
            mAlertDialog.setCancelable(false);
            mAlertDialog.show();
        }
    }

    public static void setTransparentBars(Activity activity) {
        // Lay the content out behind the status and navigation bars
        int visibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        activity.getWindow().getDecorView().setSystemUiVisibility(visibility);

        // Clears the translucent-bar flags before the colours are set, so that the transparent
        // colours (0) set below are what the bars show.
        setWindowFlag(activity, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, false);
        activity.getWindow().setStatusBarColor(0);
        activity.getWindow().setNavigationBarColor(0);
    }



    /**
     * Reads "selected_language" (default "en"), lowercases it, and pushes that locale into the
     * resources configuration. It then forwards the configuration to onConfigurationChanged, which
     * casts the context, so it must be an Activity.
     */
    public static void applySavedLanguage(Context context) {
        String lang = AppPreferences.getInstance(context).getString("selected_language", "en");
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();

        Locale myLocale = new Locale(lang.toLowerCase());
        conf.setLocale(myLocale);
        res.updateConfiguration(conf, dm);
        ((Activity) context).onConfigurationChanged(conf);

    }

    /**
     * Rebuilds the context only when the requested language is non-empty and differs from the
     * current primary locale; otherwise it wraps the original context unchanged.
     */
    public static ContextWrapper withLocale(Context ctx, String language) {
        Context context = ctx;
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        Locale currentLocale = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From API 24 the configuration holds a locale list, and its first entry is the
            // primary locale; older versions expose a single locale field.
            currentLocale = configuration.getLocales().get(0);
        } else {
            currentLocale = configuration.locale;
        }

        if (!language.isEmpty() && !currentLocale.getLanguage().equals(language)) {
            Locale locale = new Locale(language);
            // This also changes the JVM-wide default locale, which affects formatting elsewhere in
            // the process, such as String.format in formatFileSize.
            Locale.setDefault(locale);
            configuration.setLocale(locale);
            context = context.createConfigurationContext(configuration);
        }
        return new ContextWrapper(context);
    }

    /**
     * Reports only the language code of the primary locale, with no country or script.
     */
    public static String getCurrentLanguage(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            return context.getResources().getConfiguration().getLocales().get(0).getLanguage();
        else
            return context.getResources().getConfiguration().locale.getLanguage();
    }

    /**
     * Looks for a persisted URI grant whose decoded path, after the first ":", equals the key. A
     * grant path "/tree/primary:A/B" splits into ["/tree/primary", "A/B"], giving "/A/B/", which
     * matches the key "/A/B/" that copyNewStatuses derives. A null context yields false.
     */
    private static boolean hasStorageAccess(final Context context, final String key) {
        if (context == null) {
            return false;
        }
        for (UriPermission persistedUri : context.getContentResolver().getPersistedUriPermissions()) {
            if (persistedUri.getUri().getPath().contains(":")) {
                String[] accessPath = persistedUri.getUri().getPath().split(":");
                if (accessPath.length > 1) {
                    // Slashes are added on both sides because the key passed in keeps the leading
                    // and trailing slash of the status path.
                    String grantedKey = "/" + accessPath[1] + "/";
                    if (grantedKey.equals(key)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static void playFadeInAnimation(Context context, View view) {
        if (context != null) {
            Animation animFadein = AnimationUtils.loadAnimation(context,
                    R.anim.fade_in_click);
            view.startAnimation(animFadein);
        }
    }

    /** The fade and the one-second lock the rating dialog's close text also gets. */
    public static void animateClick(View view) {
        playFadeInAnimation(view.getContext(), view);
        disableViewTemporarily(view);
    }

    /** The status page's menu button: rate the app, or read the privacy policy. */
    public static void showMenu(Activity activity, View anchor) {
        PopupMenu popup = new PopupMenu(activity, anchor);
        popup.getMenu().add(0, 1, 0, R.string.menu_rate_us);
        popup.getMenu().add(0, 2, 1, R.string.menu_privacy_policy);
        popup.setOnMenuItemClickListener(item -> {
            // Item id 1 opens the rating dialog; any other id, here only 2, opens the privacy
            // policy in a browser.
            if (item.getItemId() == 1) {
                showRatingDialog(activity);
            } else {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.privacyPolicyUrl)));
            }
            return true;
        });
        popup.show();
    }

    /**
     * Splits on ":". Fewer than three parts is treated as a plain file path and served through the
     * app's FileProvider authority. Three or more parts are rebuilt into an external-storage tree
     * URI from the second and third parts.
     */
    public static Uri getFileUri(Context context, String filePath) {
        String[] fileDirectories = filePath.split(":");

        Uri finalUri;
        if (fileDirectories.length < 3) {
            finalUri = FileProvider.getUriForFile(context, "com.pelvavex.statusdownloader.videodownloader.provider", new File(filePath));
        } else {
            // Parts beyond the third are ignored. For "x:A/B:C/D" this yields
            // "…tree/primary%3AA%2FB%3AC%2FD".
            String uriPath = "content://com.android.externalstorage.documents/tree/primary%3A" + fileDirectories[1].replaceAll("/", "%2F") + "%3A" + fileDirectories[2].replaceAll("/", "%2F");
            // Restores real slashes around a "document/primary" segment that was encoded with the
            // rest, so a document part inside the second segment keeps its path form.
            String uriPathF = uriPath.replace("%2Fdocument%2Fprimary", "/document/primary");
            finalUri = Uri.parse(uriPathF);
        }
        return finalUri;
    }

    /**
     * A non-null URI takes precedence over the path. The copy helpers close the output stream.
     * Every failure is logged, the partial copy is deleted so a later run copies that status again,
     * and false is returned.
     */
    private static boolean saveStatusFile(Context context, String fileName, Uri fileUri, String filePath) {
        File newFile = null;
        try {
            // Recreates the destination folder on every save; a failing mkdirs is not checked, and
            // the FileOutputStream then throws, which takes the failure path below.
            File file = getStatusDirectory(context);
            file.mkdirs();
            newFile = resolveChildFile(file, fileName);
            // Opening the stream creates or truncates the target, so a file of the same name is
            // overwritten.
            FileOutputStream fos = new FileOutputStream(newFile);
            if (fileUri != null) {
                copyUriToStream(context, fos, fileUri);
            } else {
                copyPathToStream(context, fos, filePath);
            }
            return true;
        } catch (FileNotFoundException fileNotFoundException) {
            Log.e("Utils", "File Not Found: " + fileNotFoundException.getMessage());
            logger.recordException(fileNotFoundException);
        } catch (IOException ioException) {
            Log.e("Utils", "IO Exception: " + ioException.getMessage());
            logger.recordException(ioException);
        } catch (Exception exception) {
            Log.e("Utils", "Exception: " + exception.getMessage());
            logger.recordException(exception);
        }
        // Reached only after a caught exception, since success returns above.
        if (newFile != null) {
            newFile.delete();
        }
        return false;
    }

    /**
     * Copying runs first, so statuses still present in the source are saved before old copies are
     * pruned. Each copy's modification time is when it was written, not when the original status
     * was posted.
     */
    public static void deleteOldStatuses(Context context) {
        StatusFileUtils.copyNewStatuses(context);
        File mediaDirectory = StatusFileUtils.getStatusDirectory(context);
        if (mediaDirectory != null) {
            File mediaContents[] = mediaDirectory.listFiles();
            if (mediaContents != null) {
                for (File f : mediaContents) {
                    try {
                        Date lastModDate = new Date(f.lastModified());
                        // Whole elapsed days, truncated. A copy 7.9 days old gives 7 and is kept;
                        // at 8 days it is deleted. Once deleted, a file whose name is still in the
                        // source is copied again on the next run.
                        long diff = StatusFileUtils.daysBetween(lastModDate, new Date(System.currentTimeMillis()));
                        if (diff > 7) {
                            if (f.exists()) {
                                f.delete();
                            }
                        }
                    } catch (Exception e) {
                        Log.e("Utils", "Error Deleting File" + e.getMessage());
                        logger.recordException(e);
                    }
                }
            }
        }
    }
    
    /**
     * Copies files from the selected app's status folder into the status directory, skipping names
     * already present there. Any exception is caught at the end, logged and reported, which stops
     * the remaining copies for this run.
     */
    private static void copyNewStatuses(Context context) {
        try {
	        String parentPath = getWhatsAppStatusPath( AppPreferences.getInstance(context).getString("SELECTED_WP","") );
			String filePath = parentPath;
	        File filez = new File(filePath);
	
	        if (filez.exists()) {
	            if (FileTypes.isScopedStorage()) {
	            	// Strips the external storage root to get a relative key. For example, root
	            	// "/storage/emulated/0" and path "/storage/emulated/0/A/.Statuses/" give
	            	// "/A/.Statuses/".
	            	String key = parentPath.replace(Environment.getExternalStorageDirectory().getAbsolutePath(), "");
	            	Boolean dirAccess = hasStorageAccess(context, key);
	        	    // Without a persisted tree grant for exactly this folder nothing is copied;
	        	    // only a log line records it.
	        	    if (dirAccess) {
						Uri selectedPathFolderUri = Uri.parse(toSafTreeUriPath(key));
						DocumentFile directory = DocumentFile.fromTreeUri(context, selectedPathFolderUri);
	    	        	// Starts empty, so a tree URI that cannot be opened just means nothing is
	    	        	// copied, after a breadcrumb in the Crashlytics log.
	    	        	DocumentFile[] files = new DocumentFile[]{};
	    	        	if(directory != null) {
				        	files = directory.listFiles();
						} else {
							FirebaseCrashlytics.getInstance().log("fileDoc Null -" + key);
						}

	    	            File file = getStatusDirectory(context);
	    	            if (!file.exists()) {
	    	                file.mkdir();
	    	            }
	    	
	    	            // Names already in the destination; a source document whose name matches
	    	            // one is skipped, so each name is copied at most once while its copy
	    	            // exists.
	    	            List filePaths = new ArrayList();
	    	            for (File file2 : file.listFiles()) {
	    	                filePaths.add(file2.getName());
	    	            }
	    	
	    	            for (DocumentFile mediaDocument : files) {
	    	                if (!filePaths.contains(mediaDocument.getName())) {
	    	                    String fileName = mediaDocument.getName();
	    	                    Uri fileUri = mediaDocument.getUri();
	    	                    String filePath2 = mediaDocument.getUri().getPath();
	    	                    // Documents with no display name are skipped, since the name
	    	                    // becomes the destination file name.
	    	                    if (fileName != null && !fileName.isEmpty()) {
	    	                        if (saveStatusFile(context, fileName, fileUri, filePath2))
	    	                            scanMediaFile(context, new File(file, String.valueOf(mediaDocument.getName())));
	    	                    }
	    	                }
	    	            }
	    	        } else {
	    	        	Log.e("TAG", "Permission not granted");
	    	        }
	            } else {
	                // The legacy path reads files directly and needs the media read permissions
	                // checked by hasMediaPermission; without them it silently does nothing.
	                if (hasMediaPermission(context)) {
	                	File[] filezArray = filez.listFiles();
	                	if (filezArray != null && filezArray.length > 0) {
		                	File file = getStatusDirectory(context);
		                    if (!file.exists()) {
		                    	file.mkdir();
		                    }
		
		                    // Names of the statuses already copied, so they are not copied again
		                    List filePaths2 = new ArrayList();
							for (File file2 : file.listFiles()) {
		                        filePaths2.add(file2.getName());
		                    }
		
		                    for (File mediaDocument2 : filezArray) {
		                        if (!filePaths2.contains(mediaDocument2.getName())) {
		                            String fileName2 = mediaDocument2.getName();
		                            String filePath3 = mediaDocument2.getPath();
		                            // A null URI makes saveStatusFile read from the plain path.
		                            // The media scan runs only after a successful copy, because a
		                            // failed copy is deleted.
		                            if (saveStatusFile(context, fileName2, null, filePath3))
		                                scanMediaFile(context, new File(file, String.valueOf(mediaDocument2.getName())));
		                        }
		                    }
	                	}
	                }
	            }
	        } else {
	        	Log.e("TAG", "File path Doesn't exist");
	        }
	    } catch (Exception e) {
            Log.e("Utils", "Error Copying File" + e.getMessage());
            logger.recordException(e);
        }
    }

    /**
     * Copies in 1 KB chunks until read returns -1 at end of stream, then closes both streams. An
     * exception mid-copy skips the closes and propagates to saveStatusFile.
     */
    private static void copyPathToStream(Context context, FileOutputStream fos, String filePath) throws IOException {
        FileInputStream inputStream = new FileInputStream(filePath);
        byte[] buffer = new byte[1024];
        int length;
        while ((length = inputStream.read(buffer)) > 0) {
            fos.write(buffer, 0, length);
        }
        inputStream.close();
        if (fos != null) {
            fos.flush();
            fos.close();
        }
    }

    /**
     * The caller's stream is closed even when there is no source URI. A SecurityException from the
     * content resolver is logged and passed on, so the caller drops the copy.
     */
    private static void copyUriToStream(Context context, FileOutputStream fos, Uri sourceLocation) throws IOException {
        if (sourceLocation != null) {
            ContentResolver cr = context.getContentResolver();
            try {
                // The content resolver opens the document through the tree grant, so the copy
                // needs the persisted permission checked earlier.
                InputStream inputStream = cr.openInputStream(sourceLocation);
                try {
                    byte[] buffer = new byte[1024];
                    int length;
                    while ((length = inputStream.read(buffer)) > 0) {
                        fos.write(buffer, 0, length);
                    }
                } finally {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                }
            } catch (SecurityException e) {
                Log.e("Utils", "Security Exception: " + e.getMessage());
                logger.recordException(e);
                throw e;
            }
        }
        if (fos != null) {
            fos.flush();
            fos.close();
        }
    }

    /**
     * Joins the name onto the folder without any checks; a name containing separators resolves
     * below the folder.
     */
    private static File resolveChildFile(File savePath, String fileName) {
        return new File(savePath, fileName);
    }
    
    /**
     * Disables the view at once and re-enables it after 1000 ms. The Handler binds to the calling
     * thread's Looper, so this must run on a thread that has one, normally the main thread.
     */
    public static void disableViewTemporarily(final View view) {
    	view.setEnabled(true);
    	view.setEnabled(false);
        new Handler().postDelayed(
                () -> enableView(view),
                1000L);
    }

    /**
     * Scales by horizontal dpi over the 160 dpi baseline and rounds; for example, xdpi 320 gives a
     * factor of 2, so 10 dp becomes 20 px.
     */
    public static int dpToPx(Context context, int dp) {
        float px = dp * (context.getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT);
        return Math.round(px);
    }

    /**
     * Uses the app-specific external files folder when external storage is mounted, and internal
     * files otherwise, each with the "Statues" subfolder. It returns null when the base folder is
     * unavailable; deleteOldStatuses checks for that.
     */
    private static File getStatusDirectory(Context context) {
        String filePath;
        if ("mounted".equals(Environment.getExternalStorageState())) {
            File file = context.getExternalFilesDir(null);
            if (file == null) {
                return null;
            }
            filePath = file.getAbsolutePath();
        } else {
            File file2 = context.getFilesDir();
            if (file2 == null) {
                return null;
            }
            filePath = file2.getAbsolutePath();
        }
        return new File(filePath + File.separator + "Statues");
    }

    /**
     * Whole days from the first date to the second, truncated toward zero and negative if the
     * second is earlier. A null for either date gives 0. For example, 36 hours gives 1.
     */
    public static int daysBetween(Date dateOfInstallation, Date currentDate) {
        if ((dateOfInstallation == null) || (currentDate == null))
            return 0;
        else
            return ((int) ((currentDate.getTime() - dateOfInstallation.getTime()) / (1000 * 60 * 60 * 24)));
    }

    /**
     * Builds a full MediaPlayer just to read the duration, then releases it; the value is whatever
     * getDuration reports for that source.
     */
    public static int getMediaDuration(Context context, Uri uri) {
        MediaPlayer mp = MediaPlayer.create(context, uri);
        int duration = mp.getDuration();
        mp.release();
        return duration;
    }

    /**
     * Returns the duration metadata in milliseconds. Any failure, including missing metadata that
     * makes parseLong fail, returns 0.
     */
    public static long getVideoDuration(String path) {
        MediaMetadataRetriever retriever = null;
        long duration = 0;
        try {
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(path);
            String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            long parsed = Long.parseLong(time);
            retriever.release();
            duration = parsed;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return duration;
    }
    
    /**
     * Everything after the last "/". A path with no slash returns whole, since -1 + 1 = 0, and
     * "a/b.jpg" gives "b.jpg".
     */
    public static String getFileName(String path) {    
        // Split the URI to grab the file name.
        int nameIndex = path.lastIndexOf("/") + 1;
        return path.substring(nameIndex);
    }

    /**
     * Finds the MediaStore row whose data path equals the given path, then builds an image, audio
     * or otherwise video content URI from its id. The type is judged by the path through
     * FileTypes. It returns null when no row matches.
     */
    public static Uri getMediaUriFromPath(String path, Context context) {
        Uri uri = null;
        ContentResolver contentResolver = context.getContentResolver();
        Uri imageUri = MediaStore.Files.getContentUri("external");

        String selection = MediaStore.Images.ImageColumns.DATA + "=?";
        String[] selectionArgs = new String[]{path};
        Cursor fileCursor = contentResolver.query(imageUri, new String[]{MediaStore.MediaColumns._ID}, selection, selectionArgs, null);
        if (fileCursor != null) {
            // Each matching row overwrites the result, so with duplicate rows the last one wins.
            while (fileCursor.moveToNext()) {
                if (FileTypes.isImage(path)) {
                    long id = Long.parseLong(fileCursor.getString(fileCursor.getColumnIndex(MediaStore.MediaColumns._ID)));
                    uri = ContentUris.withAppendedId(
                            MediaStore.Images.Media.getContentUri("external"), id);

                } else if (FileTypes.isAudio(path)) {
                    long id = Long.parseLong(fileCursor.getString(fileCursor.getColumnIndex(MediaStore.MediaColumns._ID)));
                    uri = ContentUris.withAppendedId(
                            MediaStore.Audio.Media.getContentUri("external"), id);
                } else {
                    long id = Long.parseLong(fileCursor.getString(fileCursor.getColumnIndex(MediaStore.MediaColumns._ID)));
                    uri = ContentUris.withAppendedId(
                            MediaStore.Video.Media.getContentUri("external"), id);
                }
            }
            fileCursor.close();
        }
        return uri;
    }    

    /**
     * Binary units with two decimals under the default locale; for example, 1536 gives 1.5 and
     * "1.50 KB", and values under 1024 print as whole bytes. Negative sizes fall into the bytes
     * branch.
     */
    public static String formatFileSize(long size) {
        String hrSize = "";
        double k = size / 1024.0;
        double m = ((size / 1024.0) / 1024.0);
        double g = (((size / 1024.0) / 1024.0) / 1024.0);
        double t = ((((size / 1024.0) / 1024.0) / 1024.0) / 1024.0);

        if (size < 1024L) {
            hrSize = size + " Bytes";
        } else if (size >= 1024L && size < 1048576L) {
            hrSize = String.format("%.2f", k) + " KB";
        } else if (size >= 1048576L && size < 1073741824L) {
            hrSize = String.format("%.2f", m) + " MB";
        } else if (size >= 1073741824L && size < 1099511627776L) {
            hrSize = String.format("%.2f", g) + " GB";
        } else if (size >= 1099511627776L) {
            hrSize = String.format("%.2f", t) + " TB";
        }

        return hrSize;
    }

    /**
     * Maps a selected app name from AppConstants to its status folder path, with a trailing slash.
     * Any name that matches none of the constants falls back to the first path assigned, under
     * Android/media.
     */
    public static String getWhatsAppStatusPath(String SELECTED_WP) {
        String whatsappDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/media/com.whatsapp/WhatsApp/Media/.Statuses/";
        if (SELECTED_WP.equals(AppConstants.whatsAppName)) {
            whatsappDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/.Statuses/";
        } else if (SELECTED_WP.equals(AppConstants.whatsAppNameLower)) {
            whatsappDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/media/com.whatsapp/WhatsApp/Media/.Statuses/";
        } else if (SELECTED_WP.equals(AppConstants.waBusinessName)) {
            whatsappDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp Business/Media/.Statuses/";
        } else if (SELECTED_WP.equals(AppConstants.waBusinessNameLower)) {
            whatsappDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/media/com.whatsapp.w4b/WhatsApp Business/Media/.Statuses/";
        } else if (SELECTED_WP.equals(AppConstants.gbWhatsAppName)) {
            whatsappDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/GBWhatsApp/Media/.Statuses/";
        } else if (SELECTED_WP.equals(AppConstants.parallelLiteName)) {
            whatsappDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/parallel_lite/0/WhatsApp/Media/.Statuses/";
        } else if (SELECTED_WP.equals(AppConstants.parallelLiteNameLower)) {
            whatsappDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/parallel_intl/0/WhatsApp/Media/.Statuses/";
        } else if (SELECTED_WP.equals(AppConstants.dualWhatsAppNameCaps)) {
            whatsappDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DualApp/WhatsApp/Media/.Statuses/";
        } else if (SELECTED_WP.equals(AppConstants.dualWhatsAppName)) {
            // These branches return fixed absolute paths rather than paths under the external
            // storage root, so the prefix stripping in copyNewStatuses leaves them unchanged.
            whatsappDirectory = "/storage/emulated/999/WhatsApp/Media/.Statuses/";
        } else if(SELECTED_WP.equals(AppConstants.dualWhatsAppNameLowerS)){
            whatsappDirectory = "/storage/ace-999/WhatsApp/Media/.Statuses/";
        } else if (SELECTED_WP.equals(AppConstants.dualWhatsappName)) {
            whatsappDirectory = "/storage/ace-999/Android/media/com.whatsapp/WhatsApp/Media/.Statuses/";
        } else if (SELECTED_WP.equals(AppConstants.dualWhatsAppNameMixed)) {
            whatsappDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DualApp/Android/media/com.whatsapp/WhatsApp/Media/.Statuses/";
        }

        return whatsappDirectory;
    }
}
