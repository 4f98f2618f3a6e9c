// Stands in for firebase-components' com.google.firebase.events.Subscriber.
package events;

import java.util.concurrent.Executor;

/**
 * No unsubscribe, unlike Subscriber.
 */
public interface EventRegistry {
    void register(Class eventType, Executor executor, EventHandler handler);

    void register(Class eventType, EventHandler handler);
}
