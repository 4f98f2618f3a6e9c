package ads;

/**
 * fullScreenAdShowing is static and shared by every instance. count belongs to each instance and
 * starts at 1, not 0.
 */
public class AdImpressionCounter {

    public static boolean fullScreenAdShowing = false;
    public int count = 1;


    public static boolean isFullScreenAdShowing() {
        return fullScreenAdShowing;
    }

    public static void setFullScreenAdShowing(boolean fullScreenAdShowing) {
        AdImpressionCounter.fullScreenAdShowing = fullScreenAdShowing;
    }

    public int getCount() {
        return count;
    }

    public void increment() {
        this.count++;
    }
}
