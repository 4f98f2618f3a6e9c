package ads;

/**
 * initialized is static and shared by every instance. count belongs to each instance and starts at
 * 1, not 0.
 */
public class AdImpressionCounter {

    public static boolean initialized = false;
    public int count = 1;


    public static boolean isInitialized() {
        return initialized;
    }

    public static void setInitialized(boolean initialized) {
        AdImpressionCounter.initialized = initialized;
    }

    public int getCount() {
        return count;
    }

    public void increment() {
        this.count++;
    }
}
