/*
 * Having a single abstract method, this can be supplied as a lambda or a method reference.
 */
package app.ads;

/**
 * Called when a shown full-screen ad is dismissed; carries no result data.
 */
public interface AdDismissedCallback {

    void onAdDismissed();

}
