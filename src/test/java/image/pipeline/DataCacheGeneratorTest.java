/*
 * Checks that DataCacheGenerator finds cached data on disk and hands it over through its callback.
 * The disk cache is a map from DataCacheKey(source key, signature) to files, DecodeHelper carries
 * the source keys and signature, and Glide's registry supplies the loader that reads a file. Three
 * cases are run: the first cached key among several is loaded, a key whose file is gone reaches
 * onFailure, and no cached key at all makes startNext return false.
 */
package image.pipeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.Drawable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.signature.ObjectKey;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataCacheGeneratorTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void handsCachedFileDataToCallbackAndReportsFailure() throws Exception {
        Key signature = new ObjectKey("v1");
        Key cached = new ObjectKey("cached");
        Key lost = new ObjectKey("lost");
        File file = tmp.newFile();
        Files.write(file.toPath(), "pixels".getBytes(StandardCharsets.UTF_8));
        Map<Key, File> files = new HashMap<>();
        // The lookup in get succeeds only if the generator builds a DataCacheKey equal to this one
        // from the same source key and signature.
        files.put(new DataCacheKey(cached, signature), file);
        // This file is never created, so the cache reports a hit but reading it fails.
        files.put(new DataCacheKey(lost, signature), new File(tmp.getRoot(), "deleted"));
        // Only get is used by these lookups; put, delete and clear do nothing.
        DiskCache disk = new DiskCache() {
            @Override public File get(Key key) { return files.get(key); }
            @Override public void put(Key key, Writer writer) {}
            @Override public void delete(Key key) {}
            @Override public void clear() {}
        };
        List<Object> results = new ArrayList<>();
        DataGenerator.Callback callback = new DataGenerator.Callback() {
            @Override public void onDataReady(Key sourceKey, Object data, DataFetcher<?> fetcher, DataSource dataSource, Key attemptedKey) {
                results.add(sourceKey);
                results.add(data);
            }
            @Override public void onFailure(Key sourceKey, Exception e, DataFetcher<?> fetcher, DataSource dataSource) {
                results.add(sourceKey);
                results.add(e);
            }
            @Override public void onReschedule() {}
        };

        // disk.get gives null for "not cached", so the generator moves on to the second key and
        // starts a load for it.
        List<Key> keys = List.of(new ObjectKey("not cached"), cached);
        assertTrue(new DataCacheGenerator(helper(keys, signature, disk), callback).startNext());
        assertEquals(cached, results.get(0));
        // The data arrives as a ByteBuffer of the file's bytes, which decode back to "pixels".
        assertEquals("pixels", StandardCharsets.UTF_8.decode((ByteBuffer) results.get(1)).toString());

        results.clear();
        // startNext is still true for the deleted file, as a load was started; the failure then
        // reaches onFailure as an IOException.
        assertTrue(new DataCacheGenerator(helper(List.of(lost), signature, disk), callback).startNext());
        assertEquals(lost, results.get(0));
        assertTrue(results.get(1) instanceof IOException);

        // False when no source key has a disk entry; the callback is not called.
        assertFalse(new DataCacheGenerator(helper(List.of(new ObjectKey("not cached")), signature, disk), callback).startNext());
    }

    private static DecodeHelper helper(List<Key> keys, Key signature, DiskCache disk) {
        // The registry from Glide.get decides which loader and data class serve a File; 100 by 100
        // is the target size, with Object as the model class and Drawable as the transcode class.
        return new DecodeHelper(Glide.get(RuntimeEnvironment.getApplication()).getRegistry(), disk, keys, signature, 100, 100, new Options(),
                Priority.NORMAL, Object.class, Drawable.class);
    }
}
