/*
 * Notified by AppOpenAdManager.showAd whenever its ad flow ends, shown or not.
 */
package app.ads;

public interface AdClosedCallback {

    void onAdClosed();

}
