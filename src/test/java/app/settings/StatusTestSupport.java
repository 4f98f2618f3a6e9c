/*
 * Helpers shared by the status screen tests. legacyStorage puts the Robolectric device below
 * scoped storage and grants the storage permissions, file writes status files under external
 * storage, host attaches a fragment to a fresh activity, and idle and waitFor drive the main
 * looper. Tests call legacyStorage before file, because it sets up the storage root and its
 * mounted state. A test that needs scoped storage raises SDK_INT again after that call.
 */
package app.settings;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Lays out status files on Robolectric's external storage and hosts the screens. */
final class StatusTestSupport {
    /**
     * Status folders relative to the external storage root: the older top-level one and the one
     * under Android/media that is used on scoped storage.
     */
    static final String WHATSAPP = "/WhatsApp/Media/.Statuses/";
    static final String WHATSAPP_MEDIA = "/Android/media/com.whatsapp/WhatsApp/Media/.Statuses/";

    private StatusTestSupport() {
    }

    /** Runs the app as on a device below scoped storage, with the read and write permissions held. */
    static Application legacyStorage() {
        // SDK_INT is final, so it is written through reflection. A caller that wants a newer level
        // must set it after this call, or this call puts it back to 28.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        // FileProvider keeps its roots from the first test, whose storage folder is gone.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return app;
    }

    static File file(String folder, String name, long modified) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // The content is the file's own name, so a test can read a copy back and tell which
            // file was saved.
            out.write(name.getBytes());
        }
        // The modified time is in milliseconds, so callers can give each file its own age. The
        // result of setLastModified is ignored.
        f.setLastModified(modified);
        return f;
    }

    static AppCompatActivity host(Fragment fragment) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment before idle runs, so its views exist when host returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
        return activity;
    }

    static void idle() {
        // Advances the paused main looper by 50 ms and runs every task due in that time, delayed
        // ones included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Lets background loads finish and their results reach the main thread. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Makes at most 100 rounds of a 20 ms sleep plus a looper step, about two seconds of wall
        // time. It then returns without failing, so the caller's assertions report the timeout.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
    }
}
