/*
 * Holds one load's inputs, set once in the constructor and read through getters by the steps that
 * fetch and decode it. Only getModelLoaders and hasLoadPath consult the registry; every other
 * getter returns a stored value.
 */
package image.pipeline;

import com.bumptech.glide.Priority;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.cache.DiskCache;

import java.io.File;
import java.util.List;

/**
 * What one load asks for (its keys, size, options and priority) and where Glide's registry and disk
 * cache can serve it.
 */
final class DecodeHelper {
    private final Registry registry;
    private final DiskCache diskCache;
    /**
     * Returned as is, not copied, so a caller that changes the list changes the helper's list too.
     */
    private final List cacheKeys;
    private final Key signature;
    private final int width;
    private final int height;
    private final Options options;
    private final Priority priority;
    /**
     * Used only by hasLoadPath, to ask for a path that ends in these two classes.
     */
    private final Class resourceClass;
    private final Class transcodeClass;

    DecodeHelper(Registry registry, DiskCache diskCache, List cacheKeys, Key signature, int width, int height, Options options,
                 Priority priority, Class resourceClass, Class transcodeClass) {
        this.registry = registry;
        this.diskCache = diskCache;
        this.cacheKeys = cacheKeys;
        this.signature = signature;
        this.width = width;
        this.height = height;
        this.options = options;
        this.priority = priority;
        this.resourceClass = resourceClass;
        this.transcodeClass = transcodeClass;
    }

    List getCacheKeys() {
        return cacheKeys;
    }

    Key getSignature() {
        return signature;
    }

    DiskCache getDiskCache() {
        return diskCache;
    }

    List getModelLoaders(File file) {
        // Asks the registry on every call; nothing is cached here.
        return registry.getModelLoaders(file);
    }

    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }

    Options getOptions() {
        return options;
    }

    // True when the registry can decode dataClass into the requested resource and transcode types.
    boolean hasLoadPath(Class dataClass) {
        // A null path means the data class cannot serve this load.
        return registry.getLoadPath(dataClass, resourceClass, transcodeClass) != null;
    }

    Priority getPriority() {
        return priority;
    }
}
