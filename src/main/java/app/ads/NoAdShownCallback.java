package app.ads;

/**
 * Called when no ad is shown, so the flow goes on without one; takes no arguments.
 */
public interface NoAdShownCallback {

    /**
     * Its single method makes it usable as a lambda at call sites.
     */
    void onNoAdShown();

}
