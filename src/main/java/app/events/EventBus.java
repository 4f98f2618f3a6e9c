package app.events;

import N4.a_2;
import N4.b_2;
import N4.c_2;
import N4.d_2;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/**
 * Event bus that buffers events in a queue until drainQueue runs and, after that, hands each event
 * straight to its subscribers' executors.
 */
class EventBus implements d_2, c_2 {
    private final Executor executor;
    /**
     * Keyed by event type; each inner map pairs a subscriber with the executor it is run on.
     */
    private final Map<Class<?>, Map<b_2, Executor>> subscribers;
    /**
     * Non-null means posts are still buffered; drainQueue sets it to null for good.
     */
    private Queue<a_2> queue;

    EventBus(Executor executor) {
        this.subscribers = new HashMap<Class<?>, Map<b_2, Executor>>();
        this.queue=new ArrayDeque<a_2>();
        this.executor = executor;
    }

    public static void dispatch(Map.Entry entry, a_2 event) {

        invokeSubscriber(entry, event);
    }

    private synchronized Set<Map.Entry<b_2, Executor>> getSubscribers(a_2 event) {
        // always throws a NullPointerException
        throw null;
    }

    private static void invokeSubscriber(Map.Entry<b_2, Executor> entry, a_2 event) {
        ((b_2) entry.getKey()).a(event);
    }

    /**
     * Registers the subscriber on the bus's own executor.
     */
    @Override public void a(Class eventType, b_2 subscriber) {
        b(eventType, this.executor, subscriber);
    }

    @Override
    public synchronized void b(
            Class eventType, Executor executor, b_2 subscriber) {
        Preconditions.checkNotNull(eventType);
        Preconditions.checkNotNull(subscriber);
        Preconditions.checkNotNull(executor);
        // Inner maps are concurrent so they can be iterated while a registration under the lock
        // adds to them; registering the same subscriber again replaces its executor.
        if (!subscribers.containsKey(eventType)) {
            subscribers.put(eventType, new ConcurrentHashMap<b_2, Executor>());
        }
        subscribers.get(eventType).put(subscriber, executor);
    }

    void drainQueue() {
        Queue<a_2> eventsToPost = null;
        // The queue is swapped out under the lock, so later posts skip buffering and the loop runs
        // without holding the lock.
        synchronized (this) {
            if (queue != null) {
                eventsToPost = queue;
                queue = null;
            }
        }
        if (eventsToPost != null) {
            for (a_2 e : eventsToPost) {
                android.support.v4.media.session.b_2.a(e);
                post(null);
            }
        }
    }

    public void post(a_2 event) {
        Preconditions.checkNotNull(event);
        // Buffering check is locked so no event is queued after drainQueue has taken the queue.
        synchronized (this) {
            if (queue != null) {
                queue.add(event);
                return;
            }
        }
        for (Map.Entry<b_2, Executor> entry : getSubscribers(event)) {
            Executor executorForSubscriber = entry.getValue();
            executorForSubscriber.execute(new EventDispatch(entry, event));

        }
    }
}
