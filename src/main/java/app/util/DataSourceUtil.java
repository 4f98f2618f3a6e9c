/*
 * Copies the content behind a Uri into a temporary file and returns its absolute path, or null
 * when the document is absent, cannot be opened, or no temp file can be made. The byte copy runs
 * on a shared pool of two threads, so at most two copies proceed at once and any others queue. A
 * SecurityException is logged and shown to the user as a toast posted to the main thread.
 */
package app.util;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.documentfile.provider.DocumentFile;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class DataSourceUtil {
    private static final ExecutorService ioExecutor = Executors.newFixedThreadPool(2);

    public static String copyUriToTempFile(Context context, Uri uri) {
        DocumentFile fileAccessHelper = DocumentFile.fromSingleUri(context, uri);
        if (fileAccessHelper != null && fileAccessHelper.exists()) {
            try {
                InputStream inputOfUri = context.getContentResolver().openInputStream(uri);
                // A null stream becomes an IOException, so it takes the same logging and
                // null-return path as other I/O failures.
                if (inputOfUri == null) {
                    throw new IOException("Stream is null");
                }
                File temp;
                BufferedOutputStream output;
                try {
                    temp = File.createTempFile("mediaplayertmp", "dat");
                    // Removed only when the JVM exits normally.
                    temp.deleteOnExit();
                    output = new BufferedOutputStream(new FileOutputStream(temp));
                } catch (IOException e) {
                    // No copy starts to close the content stream, so it is closed here.
                    inputOfUri.close();
                    throw e;
                }
                BufferedInputStream input = new BufferedInputStream(inputOfUri, 8192);
                // The copy runs in the background; the path is returned right away
                ioExecutor.execute(() -> copyStream(input, output));
                // The file can be shorter than the source until the pool task finishes.
                return temp.getAbsolutePath();
            } catch (IOException e) {
                Log.e("DataSourceUtil", "Error: " + e.getMessage(), e);
            } catch (SecurityException e) {
                Log.e("DataSourceUtil", "Security Exception: " + e.getMessage());
                // Toast needs a Looper thread and this method may be called off the main thread,
                // so the toast is posted to the main looper.
                new Handler(Looper.getMainLooper()).post(() -> showSecurityToast(context));
            }
        }
        return null;
    }

    /**
     * Owns both streams: reads 8192-byte chunks until read returns -1, then closes both streams.
     */
    private static void copyStream(BufferedInputStream input, BufferedOutputStream output) {
        byte[] buffer = new byte[8192];
        try {
            while (true) {
                int count = input.read(buffer);
                if (count == -1) {
                    break;
                }
                output.write(buffer, 0, count);
            }
        } catch (IOException e) {
            // A read or write IOException ends the loop early and falls through to the close block
            // below, leaving a truncated file.
            Log.e("DataSourceUtil", "Error reading from input stream: " + e.getMessage(), e);
        } catch (Throwable th) {
            // Any other throwable closes both streams before it is rethrown on the pool thread.
            try {
                input.close();
                output.close();
            } catch (IOException e2) {
                Log.e("DataSourceUtil", "Error closing streams: " + e2.getMessage(), e2);
            }
            throw th;
        }
        try {
            input.close();
            output.close();
        } catch (IOException e3) {
            Log.e("DataSourceUtil", "Error closing streams: " + e3.getMessage(), e3);
        }
    }

    private static void showSecurityToast(Context context) {
        Toast.makeText(context, "Security Exception", 0).show();
    }
}
