/*
 * Checks EventBus queuing and per-type delivery, then LazyProvider caching and SetProvider's live
 * set.
 */
package app.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.firebase.inject.Provider;

import events.Event;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

public class EventBusTest {
    @Test
    public void queuedEventsArriveAtStartAndEachSubscriberOfTheTypeGetsThem() {
        // Runnable::run makes delivery synchronous on the thread that posts.
        EventBus bus = new EventBus(Runnable::run);
        List<Object> first = new ArrayList<>();
        List<Object> second = new ArrayList<>();
        List<Object> other = new ArrayList<>();
        bus.register(String.class, event -> first.add(event.getPayload()));
        bus.register(String.class, Runnable::run, event -> second.add(event.getPayload()));
        bus.register(Integer.class, event -> other.add(event.getPayload()));

        bus.post(new Event(String.class, "queued"));
        // Events posted before drainQueue are held, not delivered.
        assertTrue(first.isEmpty());
        bus.drainQueue();
        bus.post(new Event(String.class, "live"));
        // No subscriber exists for Long, so this event reaches nobody, and the Integer subscriber
        // never receives anything.
        bus.post(new Event(Long.class, 5L));

        assertEquals(Arrays.asList("queued", "live"), first);
        assertEquals(Arrays.asList("queued", "live"), second);
        assertTrue(other.isEmpty());
    }

    @Test
    public void lazyProviderCallsItsSourceOnceAndSetProviderGivesTheSet() {
        int[] calls = {0};
        LazyProvider lazy = new LazyProvider(() -> new Object[] {calls[0]++});
        // The source runs once, and the cached object is returned on every later get.
        assertSame(lazy.get(), lazy.get());
        assertEquals(1, calls[0]);

        Provider a = () -> "a";
        SetProvider set = SetProvider.fromCollection(new HashSet<>(Arrays.asList(a)));
        Set values = set.get();
        set.addProvider(() -> "b");
        // The set taken before addProvider still gains b, so it reflects providers added later.
        assertEquals(new HashSet<>(Arrays.asList("a", "b")), values);
    }
}
