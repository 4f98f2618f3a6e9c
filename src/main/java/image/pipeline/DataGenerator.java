package image.pipeline;

import com.bumptech.glide.load.data.DataFetcher;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Key;

/**
 * Produces data for a load, one source at a time, and reports the outcome to a {@link Callback}.
 */
interface DataGenerator {

  interface Callback {

    void onDataReady(Key sourceKey, Object data, DataFetcher<?> fetcher,
                     DataSource dataSource, Key attemptedKey);

    void onFailure(Key sourceKey, Exception e,
                   DataFetcher<?> fetcher, DataSource dataSource);

    void onReschedule();

  }


  /**
   * Returns true when a load was started and its result will reach the callback; false when
   * nothing is left to try.
   */
  boolean startNext();

  void cancel();
}
