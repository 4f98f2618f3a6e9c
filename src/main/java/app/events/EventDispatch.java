/*
 * Wraps one subscriber entry and one event as a Runnable, so the subscriber's executor can later
 * run EventBus.dispatch with exactly that pair.
 */
package app.events;

import events.Event;

import java.util.Map;

/**
 * Hands one event to one subscriber, run on that subscriber's executor.
 */
final class EventDispatch implements Runnable {
    private final Map.Entry entry;
    private final Event event;

    EventDispatch(Map.Entry entry, Event event) {
        this.entry = entry;
        this.event = event;
    }

    @Override
    public void run() {
        EventBus.dispatch(entry, event);
    }
}
