package app.ads;

/**
 * Called when one tier's ad has loaded; no ad passed.
 */
public interface AdLoadedCallback {

    /**
     * With one no-argument method, any lambda can serve as this callback.
     */
    void onAdLoaded();

}
