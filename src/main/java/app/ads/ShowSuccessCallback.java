package app.ads;

/**
 * Called when an ad is shown; takes no arguments.
 */
public interface ShowSuccessCallback {

    void onShowSuccess();

}
