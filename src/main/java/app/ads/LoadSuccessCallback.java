package app.ads;

/**
 * Called when a load succeeds; carries no result data.
 */
public interface LoadSuccessCallback {

    void onLoadSuccess();

}
