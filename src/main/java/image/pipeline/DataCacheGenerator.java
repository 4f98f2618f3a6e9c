package image.pipeline;

import com.bumptech.glide.load.data.DataFetcher;

import java.io.File;
import java.util.List;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.util.pool.GlideTrace;

/**
 * Generates {@code ModelLoader.LoadData} for original source files in the disk cache that
 * contain data that can be decoded into the currently requested data type.
 */
class DataCacheGenerator implements DataGenerator, DataFetcher.DataCallback {

    private final List cacheKeys;
    private final DataGenerator.Callback callback;

    private final DecodeHelper helper;
    /**
     * Starts at -1 so the first increment in startNext selects key 0.
     */
    private int sourceIdIndex = -1;
    private Key sourceKey;
    private List modelLoaders;
    private int modelLoaderIndex;
    /**
     * Volatile because cancel may be called from another thread while startNext replaces it.
     */
    private volatile ModelLoader.LoadData loadData;
    private File cacheFile;

    DataCacheGenerator(DecodeHelper helper, DataGenerator.Callback callback) {
        this(helper.getCacheKeys(), helper, callback);
    }

    DataCacheGenerator(List cacheKeys, DecodeHelper helper, DataGenerator.Callback callback) {
        this.cacheKeys = cacheKeys;
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public boolean startNext() {
        GlideTrace.beginSection("DataCacheGenerator.startNext");
        try {
            // Check each original source key for a file in the disk cache, and
            // use the model loaders for that file to load its data. As soon as one
            // load is started we're done since we don't allow multiple sources to
            // provide the same data.
            while (modelLoaders == null || !hasNextModelLoader()) {
                sourceIdIndex++;
                if (sourceIdIndex >= cacheKeys.size()) {
                    return false;
                }

                Key originalKey = (Key) cacheKeys.get(sourceIdIndex);

                // The signature is part of the cache key, so a changed signature misses entries
                // written under the old one.
                DataCacheKey sourceId = new DataCacheKey(originalKey, helper.getSignature());
                cacheFile = helper.getDiskCache().get(sourceId);
                if (cacheFile != null)  {
                    this.sourceKey = originalKey;
                    modelLoaders = helper.getModelLoaders(cacheFile);
                    modelLoaderIndex = 0;
                }
            }

            // Cleared first so that cancel never reaches a fetcher from an earlier attempt.
            loadData = null;
            boolean started = false;
            while (!started && hasNextModelLoader()) {
                // Post-increment means a later startNext resumes after the loader that was just
                // tried.
                ModelLoader modelLoader = (ModelLoader) modelLoaders.get(modelLoaderIndex++);
                loadData =
                        modelLoader.buildLoadData(
                                cacheFile, helper.getWidth(), helper.getHeight(), helper.getOptions());
                // A loader is skipped when it builds no LoadData or the helper has no load path
                // for it.
                if (loadData != null && helper.hasLoadPath(loadData.fetcher.getDataClass())) {
                    started = true;
                    loadData.fetcher.loadData(helper.getPriority(), this);
                }
            }
            // False when every loader for this file was skipped; the next call then moves on to
            // the next key.
            return started;
        } finally {
            GlideTrace.endSection();
        }
    }

    private boolean hasNextModelLoader() {
        return modelLoaderIndex < modelLoaders.size();
    }

    @Override
    public void cancel() {
        ModelLoader.LoadData local = loadData;
        if (local != null) {
            local.fetcher.cancel();
        }
    }

    @Override
    public void onDataReady(Object data) {
        // The original key is passed both as the source key and as the attempted key.
        callback.onDataReady(sourceKey, data, loadData.fetcher, DataSource.DATA_DISK_CACHE, sourceKey);
    }

    @Override
    public void onLoadFailed(Exception e) {
        callback.onFailure(sourceKey, e, loadData.fetcher, DataSource.DATA_DISK_CACHE);
    }
}
