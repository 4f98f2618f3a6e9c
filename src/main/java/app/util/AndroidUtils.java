/*
 * Static helpers for an Android app: window and toolbar colouring, Base64 decoding, whole-file
 * reads, connectivity checks, routing notification taps to screens, and human-readable byte sizes.
 * For saving media, getAppMediaDirectory picks the folder that saveMediaFile writes into.
 * saveMediaFile then asks the media scanner to index the file and, for the "share" action, opens a
 * share chooser. The class holds no state, and each method acts only on the Activity or Context
 * passed to it.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.activities.ActivityNotificationDetail;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.activities.VidInnMainActivity;
import com.pelvavex.statusdownloader.videodownloader.MyActivity.WebViewActivity;
import com.pelvavex.statusdownloader.videodownloader.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public abstract class AndroidUtils {
    /**
     * lastIndexOf gives -1 when there is no slash, so the whole string comes back; "dir/clip.mp4"
     * gives "clip.mp4", and a trailing slash gives "".
     */
    public static String fileNameFromPath(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static void tintNavigationBar(Activity activity) {
        activity
                .getWindow()
                .setNavigationBarColor(activity
                        .getResources()
                        .getColor(R.color.vidinn_card_dark));
    }

    public static void  applyLightNavigationBar(Activity activity) {
        activity
                .getWindow()
                .setNavigationBarColor(activity
                        .getResources()
                        .getColor(R.color.vidinn_status_bar_light));
        // setSystemUiVisibility replaces all current UI flags with only the light-status-bar flag.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static void tintToolbar(Activity activity, Toolbar toolbar) {
        toolbar.setBackgroundColor(activity.getResources().getColor(R.color.vidinn_card_dark));
    }

    public static String decodeTripleBase64(String data) {
        // Each decode pass feeds the next, so the input must be valid Base64 at all three levels
        // or Base64.decode throws IllegalArgumentException.
        return decodeBase64(decodeBase64(decodeBase64(data)));
    }

    public static String decodeBase64(String data) {
        byte[] bytes = data.getBytes(StandardCharsets.UTF_8);
        bytes = Base64.decode(bytes, Base64.DEFAULT);

        // The bytes are turned into text with the platform default charset, not the UTF-8 used to
        // encode the input.
        return new String(bytes);
    }

    public static byte[] readFileBytes(File input) throws IOException {
        byte[] data;

        long length = input.length();
        // The array is indexed by int, so longer files are refused before allocating; an empty
        // file yields an empty array.
        if (length > Integer.MAX_VALUE) {
            throw new IOException("File is too large!");
        }

        data = new byte[(int) length];
        int numRead = 0;

        InputStream is = new FileInputStream(input);
        int offset = 0;
        try {
            // read may return fewer bytes than asked, so the loop keeps filling from the current
            // offset until the array is full or read returns -1 at end of stream.
            while (offset < data.length
                    && (numRead = is.read(data, offset, data.length - offset)) >= 0) {
                offset += numRead;
            }
        } finally {
            is.close();
        }

        // If the stream ended early, for example because the file shrank after length() was taken,
        // the partial data is not returned.
        if (offset < data.length) {
            throw new IOException("Could not completely read file " + input.getName());
        }

        return data;
    }

    public static void noOp(final Activity activity) {
    }

    public static String getAppMediaDirectory(Context context) {
        // On Android R and later the folder sits under the public Movies directory; earlier
        // versions use the external storage root. Either way the subfolder is named after the
        // app_name string.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) + "/" + context.getString(R.string.app_name);
        } else {
            return Environment.getExternalStorageDirectory() + "/" + context.getString(R.string.app_name);
        }
    }

    public static void applyAppTheme(final Context context) {
        context.setTheme(R.style.VidInnAppTheme);
    }

    public static boolean isOnline(Context mContext) {

        boolean internet = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {


                NetworkInfo netInfo = cm.getActiveNetworkInfo();

                // isConnectedOrConnecting also covers the connecting state, so a network that is
                // still connecting counts as online.
                if (netInfo != null && (netInfo.isConnected() || netInfo.isConnectedOrConnecting())) {
                    return true;
                } else {
                    return false;
                }
            }
        } catch (Exception ignored) {

        }

        // Only reached when the service is missing or the lookup threw, so those cases report
        // offline.
        return internet;
    }

    /** The feed's tutorial shows until the "tutorial_shown" flag is set in the feed's settings. */
    public static boolean isTutorialShown(Activity activity) {
        return activity.getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean("tutorial_shown", false);
    }

    public static boolean isNetworkConnected(Activity activity) {
        ConnectivityManager connMgr =
                (ConnectivityManager) activity
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Unlike isOnline, a missing service or a failing call is not caught here and the
        // exception reaches the caller.
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();

    }

    public static void applyNavigationBarStyle(Activity activity) {
        // Below Android O nothing is changed, because the light navigation bar flag exists only
        // from O.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            activity
                    .getWindow()
                    .setNavigationBarColor(activity
                    .getResources()
                    .getColor(R.color.vidinn_bar_light));

            activity
                    .getWindow()
                    .getDecorView()
                    .setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                                    View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }
    }

    public static void styleToolbar(Activity activity, Toolbar toolbar) {
        toolbar.setTitleTextColor(activity.getResources().getColor(R.color.vidinn_toolbar_text_light));
        toolbar.setBackgroundColor(activity.getResources().getColor(R.color.vidinn_bar_light));
    }

    public static Drawable getToolbarIconDrawable(Activity activity, final Toolbar toolbar) {
        Drawable icon = ContextCompat.getDrawable(activity, R.drawable.ic_toolbar_back);
        if (icon != null) {
            // The toolbar is restyled only when the icon resource loads, so a null return also
            // means the toolbar was left unchanged.
            AndroidUtils.styleToolbar(activity, toolbar);
            icon.setColorFilter(ContextCompat.getColor(activity,
                    R.color.vidinn_toolbar_text_light), PorterDuff.Mode.SRC_ATOP);
        }
        return icon;
    }

    public static void handleNotificationIntent(Context context, Intent intent) {
        long uniqueId = intent.getLongExtra("unique_id", 0L);
        long postId = intent.getLongExtra("post_id", 0L);
        String title = intent.getStringExtra("title");
        String link = intent.getStringExtra("link");

        // Missing extras read as 0. A post id of 0 routes by link, a positive id opens the detail
        // screen, and a negative id opens the main screen. A null or empty link with id 0 starts
        // nothing.
        if (postId == 0) {
            if (link != null && !link.equals("")) {
                // Links to the Play Store open through ACTION_VIEW in whatever app handles them;
                // any other link opens in the in-app web view with its title.
                if (link.contains("play.google.com")) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                } else {
                    Intent linkIntent = new Intent(context, WebViewActivity.class);
                    linkIntent.putExtra("title", title);
                    linkIntent.putExtra("url", link);
                    context.startActivity(linkIntent);
                }
            }
        } else {
            if (postId > 0) {
                Intent newsIntent = new Intent(context, ActivityNotificationDetail.class);
                newsIntent.putExtra("id", String.valueOf(postId));
                context.startActivity(newsIntent);
            } else {
                Intent intent1 = new Intent(context, VidInnMainActivity.class);
                context.startActivity(intent1);
            }
        }
    }

    public static RequestBuilder getThumbnailRequest(Context context) {
        // sizeMultiplier(0.1f) loads images at a tenth of the target size, suitable for quick
        // thumbnails.
        return Glide.with(context).asDrawable().sizeMultiplier(0.1f);
    }

    public static void saveMediaFile(Context context, byte[] fileBytes, String filename, String action) {
        try {
            File outputDirectory = new File(getAppMediaDirectory(context));
            // The flag starts true when the folder already exists, so mkdirs runs only for a
            // missing folder and a failure skips writing.
            boolean mkdirsSuccessful = outputDirectory.exists();
            if (!outputDirectory.exists()) {
                mkdirsSuccessful = outputDirectory.mkdirs();
            }
            if (mkdirsSuccessful) {
                File outputFile = new File(outputDirectory, filename);

                //Save the file somewhere..
                try (FileOutputStream fs = new FileOutputStream(outputFile)) {
                    fs.write(fileBytes);
                    fs.flush();
                }
                // The scan broadcast makes the new file visible to media apps such as galleries.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(new File(outputFile.getAbsolutePath())));
                context.sendBroadcast(intent);
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());

                // A null action makes the switch throw NullPointerException, which the catch below
                // prints. Any action other than "share" ends after saving.
                switch (action) {
                    case "share":
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/*");
                        shareIntent.putExtra(
                                Intent.EXTRA_TEXT, context.getResources().getString(R.string.share_app_text) +
                                        "\nhttps://play.google.com/store/apps/details?id=com.pelvavex.statusdownloader.videodownloader"
                        );
                        shareIntent.putExtra(Intent.EXTRA_STREAM,
                                Uri.parse("file://" + outputFile.getAbsolutePath()));
                        context.startActivity(Intent.createChooser(shareIntent, "Share Image"));
                        break;
                    case "download":
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setTransparentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set and FLAG_TRANSLUCENT_STATUS cleared for
        // setStatusBarColor to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(activity.getResources().getColor(R.color.vidinn_status_bar_light));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            window
                    .setNavigationBarColor(activity
                            .getResources()
                            .getColor(R.color.vidinn_bar_light));
            // Only the light-navigation flag is set, which clears any light-status-bar flag set
            // earlier on this view.
            window
                    .getDecorView()
                    .setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }
    }

    public static String formatFileSize(long bytes) {
        int unit = 1000;
        // Values under 1000, including negatives, are returned as plain numbers with no unit.
        if (bytes < unit) return bytes + "";
        // exp is the power of 1000 that fits; 1500 gives log(1500)/log(1000) ≈ 1.06, so exp is 1,
        // the unit is 'K' and the result is "1.5K". Long.MAX_VALUE reaches exp 6, the last letter
        // 'E'.
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String pre = ("KMGTPE").charAt(exp - 1) + "";
        // String.format uses the default locale, so the decimal separator can be a comma.
        return String.format("%.1f%c", bytes / Math.pow(unit, exp), pre.charAt(0));
    }
}
