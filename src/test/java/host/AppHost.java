/*
 * Drives the app's first run in Robolectric from start(): it prepares the config file, feed
 * address, start-up providers and storage folder the app reads, builds the launcher activity, then
 * repeats a cycle of advancing the main looper, acting on the current screen through actAsAPerson
 * and building whatever activity that screen started. The main looper is the shared clock, so
 * every delay and click only takes effect once it is idled. layOut gives the view tree a fixed
 * 1080 by 1920 size, used before touching list items and before printTexts and the drawing into a
 * bitmap of the same size. startProviders runs before any activity, as the provider would on a
 * device.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import androidx.startup.AppInitializer;
import androidx.work.impl.WorkManagerImpl;

import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.databases.prefs.SharedPref;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import server.VidInnServer;

/**
 * The host's part: starts the manifest's launcher activity as a launcher would, lets the main looper
 * run, follows the activities the app starts and goes through the first open as a person would (the
 * first language chosen, the intro paged to its end, Continue pressed), then prints the visible texts
 * of the screen it rests on and saves a PNG of it (target/screen.png). It starts the video feed's
 * stand-in server, or uses -Dfeed.url, and copies -Dremote.config (else the shipped values) to the
 * app as remote_config.json.
 * README: "Start the app".
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {
    /** The Remote Config values that ship with the stand-in, in place of the config server's. */
    public static final String SHIPPED_CONFIG = "stubs/remote_config.json";

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // An empty -Dremote.config counts as unset, as does a missing one.
        String config = System.getProperty("remote.config");
        if (config == null || config.isEmpty()) {
            config = SHIPPED_CONFIG;
        }
        // Files.copy without REPLACE_EXISTING throws if remote_config.json is already in the files
        // folder.
        Files.copy(Paths.get(config), new File(context.getFilesDir(), "remote_config.json").toPath());
        String feedUrl = System.getProperty("feed.url");
        VidInnServer server = null;
        // The local feed server is started only when no feed.url is given; otherwise server stays
        // null and is not stopped at the end.
        if (feedUrl == null || feedUrl.isEmpty()) {
            server = VidInnServer.start(0, VidInnServer.DEFAULT_CATALOG);
            feedUrl = server.baseUrl();
        }
        System.out.println("Feed server: " + feedUrl);
        // Has to come before the launcher activity is built, so the start-up and WorkManager
        // instances exist when the app first asks for them.
        startProviders(context);
        // The storage of a phone with the messaging app: its statuses folder is there.
        new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses").mkdirs();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(launch, 0);
        // Takes the first matching launcher activity; an app whose manifest declares none makes
        // get(0) throw.
        String name = found.get(0).activityInfo.name;
        Class<? extends Activity> launcher;
        try {
            launcher = Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("Can't start: the launcher activity " + name + " is not in the build yet.");
            return;
        }
        // setup() takes the activity through create, start, resume and making it visible.
        Activity screen = Robolectric.buildActivity(launcher, launch.setClassName(context, name)).setup().get();
        // Caps the chain at 20 screens, so activities that keep starting one another cannot loop
        // forever.
        for (int hops = 0; hops < 20; hops++) {
            // Long enough for the ad stand-ins to answer and the loading screen's delay to pass.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            System.out.println("Screen: " + screen.getClass().getSimpleName());
            actAsAPerson(screen);
            // Runs what the clicks posted, so a startActivity they trigger is recorded before it
            // is read below.
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(screen).getNextStartedActivity();
            // getNextStartedActivity consumes the recorded intent; nothing started, or an intent
            // with no component (one meant for another app), ends the chain on the current screen.
            if (next == null || next.getComponent() == null) {
                break;
            }
            // The splash has stored the feed's address by now: point it at the stand-in server.
            new SharedPref(context).setBaseUrl(feedUrl);
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
        }
        System.out.println("Rests on: " + screen.getClass().getName());
        View root = screen.getWindow().getDecorView();
        // Without a layout pass the views have no size, so nothing would be drawn and sizes read
        // while printing would be zero.
        layOut(root);
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getAbsolutePath());
        if (server != null) {
            server.stop();
        }
    }

    /**
     * A device creates the manifest's WorkManager start-up provider before the app runs; Robolectric
     * leaves providers to the test. The start-up and WorkManager instances are static, so those left
     * by an earlier test's application are dropped first.
     */
    public static void startProviders(Context context) throws Exception {
        // The first two names are WorkManagerImpl's static instances, sInstance is
        // AppInitializer's; setting each to null clears what an earlier test's application left.
        for (String field : new String[] {"sDelegatedInstance", "sDefaultInstance", "sInstance"}) {
            Field instance = (field.equals("sInstance") ? AppInitializer.class : WorkManagerImpl.class)
                    .getDeclaredField(field);
            instance.setAccessible(true);
            instance.set(null, null);
        }
        for (ProviderInfo provider : context.getPackageManager().getPackageInfo(context.getPackageName(),
                PackageManager.GET_PROVIDERS).providers) {
            // Only the androidx start-up provider is created; other providers in the manifest are
            // left alone.
            if (provider.name.equals("androidx.startup.InitializationProvider")) {
                Robolectric.setupContentProvider(Class.forName(provider.name)
                        .asSubclass(android.content.ContentProvider.class), provider.authority);
            }
        }
    }

    /** What a person does on the first-open screens; other screens are left as they are. */
    private static void actAsAPerson(Activity screen) {
        String name = screen.getClass().getSimpleName();
        View root = screen.getWindow().getDecorView();
        // id() gives 0 when the layout has no view of that name.
        int next = id(screen, "next");
        View proceed = screen.findViewById(id(screen, "continueCard"));
        // If the splash's continue card is not yet shown or enabled nothing is clicked; when the
        // splash starts nothing either, the loop in start() ends on it.
        if (name.equals("SplashActivity") && proceed.isShown() && proceed.isEnabled()) {
            proceed.performClick();
        } else if (name.equals("MultiLanguageActivity")) {
            // A RecyclerView creates its item views only during layout, so without this
            // getChildAt(0) would be null.
            layOut(root);
            RecyclerView languages = screen.findViewById(id(screen, "recyclerView"));
            // Clicks the first language in the list, then prints the title shown on that row.
            languages.getChildAt(0).performClick();
            System.out.println("  chose " + ((TextView) languages.getChildAt(0)
                    .findViewById(id(screen, "textTitle"))).getText());
            screen.findViewById(next).performClick();
        } else if (name.equals("IntroActivity")) {
            ViewPager2 pager = screen.findViewById(id(screen, "intro_viewPager"));
            // Jumps to each page without animation, then lays out and idles so that page's
            // fragment is created and attached before the next jump.
            for (int page = 0; page < pager.getAdapter().getItemCount(); page++) {
                pager.setCurrentItem(page, false);
                layOut(root);
                shadowOf(Looper.getMainLooper()).idle();
            }
            System.out.println("  paged through " + pager.getAdapter().getItemCount() + " intro pages");
            // Clicks the finish button in every attached intro fragment where it is visible;
            // fragments whose view is not created yet are skipped.
            for (Fragment page : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
                View finish = page.getView() == null ? null : page.getView().findViewById(id(screen, "intro_finish"));
                if (finish != null && finish.getVisibility() == View.VISIBLE) {
                    finish.performClick();
                }
            }
        } else if (name.equals("PermissionFirstOpenActivity")) {
            screen.findViewById(id(screen, "continueButton")).performClick();
        }
    }

    private static int id(Activity screen, String name) {
        // Looks the name up among the app package's id resources; an unknown name gives 0.
        return screen.getResources().getIdentifier(name, "id", screen.getPackageName());
    }

    private static void layOut(View root) {
        // EXACTLY specs force the root to 1080 by 1920 whatever the window's own size, matching
        // the bitmap drawn in start().
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    private static void printTexts(View view) {
        // Hidden views are skipped with their whole subtree, both GONE and INVISIBLE ones, so only
        // text a person could see is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and other TextView subclasses are printed too; empty texts are not.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
