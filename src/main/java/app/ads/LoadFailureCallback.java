/*
 * Callback interface with one hook for signalling that a load failed.
 */
package app.ads;

public interface LoadFailureCallback {

    void onLoadFailure();

}
