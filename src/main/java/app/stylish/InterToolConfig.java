/*
 * Holds a tool interval read from Firebase Remote Config once, when the class loads, plus a shared
 * counter that callers read and set. Companion forwards to the same static fields.
 */
package app.stylish;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public abstract class InterToolConfig {
    private static int interval;
    private static int counter;

    public static final Companion companion = new Companion();

    public static final int getInterval() {
        return interval;
    }

    public static final int getCounter() {
        return counter;
    }

    public static final void setCounter(int counter) {
        InterToolConfig.counter = counter;
    }

    static {
        FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // This runs only at class initialisation, so later config fetches don't change interval;
        // the long is narrowed to int by truncation.
        interval = (int) firebaseRemoteConfig.getLong("inter_tool_interval");
    }

    public static final class Companion {
        public final int getInterval() {
            return InterToolConfig.getInterval();
        }

        public final int getCounter() {
            return InterToolConfig.getCounter();
        }

        public final void setCounter(int counter) {
            InterToolConfig.setCounter(counter);
        }

        private Companion() {
        }
    }
}
