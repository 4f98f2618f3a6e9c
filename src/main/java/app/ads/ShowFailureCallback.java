package app.ads;

/**
 * Called when an ad cannot be shown; no error passed.
 */
public interface ShowFailureCallback {

    void onShowFailure();

}
