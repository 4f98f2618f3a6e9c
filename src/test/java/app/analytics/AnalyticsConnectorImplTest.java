/*
 * Checks AnalyticsConnectorImpl's listener registration, its delivery of events and user
 * properties, and the data-collection switch that arrives through the event registry.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import core.AppInstance;
import core.DataCollectionEvent;

import events.Event;
import events.EventHandler;
import events.EventRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsConnectorImplTest {
    @Test
    public void eventsAndUserPropertiesReachMeasurementUntilDataCollectionIsTurnedOff() {
        EventHandler[] onDataCollection = new EventHandler[1];
        // This stub registry keeps whichever handler the connector registers, through either
        // overload, so the test can fire a DataCollectionEvent itself.
        EventRegistry registry = new EventRegistry() {
            @Override public void register(Class type, Executor executor, EventHandler handler) {
                onDataCollection[0] = handler;
            }

            @Override public void register(Class type, EventHandler handler) {
                onDataCollection[0] = handler;
            }
        };
        AnalyticsConnector connector = AnalyticsConnectorImpl.getInstance(
                new AppInstance("[DEFAULT]", true), RuntimeEnvironment.getApplication(), registry);
        List<String> seen = new ArrayList<>();
        assertNotNull(connector.registerListener("clx", (reason, extras) -> seen.add(extras.getString("name"))));
        // Only one listener is allowed per origin: a second registration for clx returns null and
        // that listener is never called.
        assertNull(connector.registerListener("clx", (reason, extras) -> seen.add("second")));

        connector.logEvent("app", "level_up", null);
        // A name containing a space is not delivered, which leaves seen holding only level_up.
        connector.logEvent("app", "bad name", null);
        connector.setUserProperty("app", "favorite_food", "pie");
        assertEquals(List.of("level_up"), seen);
        // Reading with getUserProperties(false) returns the property that was just set.
        assertEquals("pie", connector.getUserProperties(false).get("favorite_food"));

        // Switching data collection off through the captured handler stops later events from
        // reaching the listener.
        onDataCollection[0].handle(new Event(DataCollectionEvent.class, new DataCollectionEvent(false)));
        connector.logEvent("app", "after_off", null);
        assertEquals(List.of("level_up"), seen);
    }
}
