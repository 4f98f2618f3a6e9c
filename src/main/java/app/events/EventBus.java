/*
 * Routes events to handlers registered per event class, running each handler call on the executor
 * chosen when that handler was registered. From construction, posts are buffered in a queue until
 * drainQueue is called. drainQueue swaps the queue out and replays its events, and after that post
 * dispatches straight away. Registration and the queue are guarded by the instance lock, while
 * dispatch to handlers runs outside it.
 */
package app.events;

import com.google.android.gms.common.internal.Preconditions;

import events.Event;
import events.EventHandler;
import events.EventRegistry;
import events.Publisher;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

class EventBus implements EventRegistry, Publisher {
    private final Executor executor;
    /**
     * Maps each event class to its handlers, each paired with its executor; the inner maps are
     * concurrent so dispatch can iterate them while registration adds entries.
     */
    private final Map<Class<?>, Map<EventHandler, Executor>> subscribers;
    /**
     * Non-null while events are still being buffered; null once drained.
     */
    private Queue<Event> queue;

    EventBus(Executor executor) {
        this.subscribers = new HashMap<Class<?>, Map<EventHandler, Executor>>();
        this.queue=new ArrayDeque<Event>();
        this.executor = executor;
    }

    public static void dispatch(Map.Entry entry, Event event) {

        invokeSubscriber(entry, event);
    }

    private synchronized Set<Map.Entry<EventHandler, Executor>> getSubscribers(Event event) {
        Map<EventHandler, Executor> handlers = subscribers.get(event.getType());
        return handlers == null ? Collections.<Map.Entry<EventHandler, Executor>>emptySet() : handlers.entrySet();
    }

    private static void invokeSubscriber(Map.Entry<EventHandler, Executor> entry, Event event) {
        entry.getKey().handle(event);
    }

    @Override public void register(Class eventType, EventHandler subscriber) {
        register(eventType, this.executor, subscriber);
    }

    @Override
    public synchronized void register(
            Class eventType, Executor executor, EventHandler subscriber) {
        Preconditions.checkNotNull(eventType);
        Preconditions.checkNotNull(subscriber);
        Preconditions.checkNotNull(executor);
        // Registering the same handler twice for a type replaces its executor rather than adding a
        // second entry.
        if (!subscribers.containsKey(eventType)) {
            subscribers.put(eventType, new ConcurrentHashMap<EventHandler, Executor>());
        }
        subscribers.get(eventType).put(subscriber, executor);
    }

    void drainQueue() {
        Queue<Event> eventsToPost = null;
        synchronized (this) {
            if (queue != null) {
                // The queue is detached under the lock and replayed outside it, so post now sees
                // null and dispatches. A second call finds null and does nothing.
                eventsToPost = queue;
                queue = null;
            }
        }
        if (eventsToPost != null) {
            for (Event e : eventsToPost) {
                post(e);
            }
        }
    }

    public void post(Event event) {
        Preconditions.checkNotNull(event);
        synchronized (this) {
            if (queue != null) {
                queue.add(event);
                return;
            }
        }
        for (Map.Entry<EventHandler, Executor> entry : getSubscribers(event)) {
            entry.getValue().execute(new EventDispatch(entry, event));

        }
    }
}
