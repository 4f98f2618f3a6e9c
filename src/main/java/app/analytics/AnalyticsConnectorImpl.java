/*
 * Forwards analytics calls to one MeasurementApi held by a process-wide instance, which
 * getInstance builds once under double-checked locking. Most public methods screen their arguments
 * with ConnectorChecks and return quietly when a check fails, so callers get no error for rejected
 * input. For the primary app, getInstance also subscribes to DataCollectionEvent so that later
 * events switch measurement on or off, and it passes the app's default collection flag to
 * MeasurementApi at creation. Listener registration keeps at most one forwarder per origin in a
 * shared concurrent map.
 */
package app.analytics;

import events.EventRegistry;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.analytics.connector.internal.ConnectorChecks;
import com.google.firebase.analytics.connector.internal.EventForwarder;

import core.AppInstance;
import core.DataCollectionEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import measurement.MeasurementApi;

public class AnalyticsConnectorImpl implements AnalyticsConnector {

    /**
     * Maps an origin string to its EventForwarder; a ConcurrentHashMap lets different threads read
     * and put without a lock.
     */
    final Map listeners = new ConcurrentHashMap();

    private AnalyticsConnectorImpl(MeasurementApi measurementApi) {
        Preconditions.checkNotNull(measurementApi);

        this.measurement = measurementApi;
    }

    /**
     * Volatile so that a thread seeing a non-null value in the unlocked check also sees the fully
     * built object.
     */
    private static volatile AnalyticsConnector instance = null;

    private final MeasurementApi measurement;

    /**
     * Only the first successful call builds the instance; later calls return it whatever app,
     * context or registry they pass, after the same non-null checks.
     */
    public static AnalyticsConnector getInstance(AppInstance firebaseApp, Context context, EventRegistry eventRegistry) {

        Preconditions.checkNotNull(firebaseApp);
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(eventRegistry);

        Preconditions.checkNotNull(context.getApplicationContext());

        if (instance == null) {
            synchronized (AnalyticsConnectorImpl.class) {

                // Checked again under the lock so that two threads which both passed the first
                // check create only one instance.
                if (instance == null) {

                    // Capacity 1 fits the single flag put below; for a non-primary app the bundle
                    // stays empty.
                    Bundle bundle = new Bundle(1);

                    if (firebaseApp.isPrimary()) {
                        // The handler also locks the class, so an event delivered on another
                        // thread while this block runs waits until instance has been assigned
                        // below.
                        eventRegistry.register(DataCollectionEvent.class, Runnable::run, event -> {
                            boolean enabled = ((DataCollectionEvent) event.getPayload()).enabled;
                            synchronized (AnalyticsConnectorImpl.class) {
                                ((AnalyticsConnectorImpl) instance).measurement.setMeasurementEnabled(enabled);
                            }
                        });

                        bundle.putBoolean("dataCollectionDefaultEnabled", firebaseApp.isDataCollectionDefaultEnabled());
                    }

                    instance = new AnalyticsConnectorImpl(MeasurementApi.getInstance(context, null, null, null, bundle));

                }
            }
        }

        return instance;
    }

    /**
     * True only for a non-empty origin whose map value is non-null; for "" it returns false
     * without touching the map.
     */
    private final boolean isListenerRegistered(String origin) {
        return !origin.isEmpty() && this.listeners.containsKey(origin) && this.listeners.get(origin) != null;
    }

    @Override
    public Map getUserProperties(boolean includeInternal) {
        return measurement.getUserProperties(null, null, includeInternal);
    }

    @Override
    public AnalyticsConnector.ConnectorHandle registerListener(String origin, AnalyticsConnector.AnalyticsListener analyticsListener) {
        Object obj;

        Preconditions.checkNotNull(analyticsListener);

        // A handle is returned only for a valid origin that is not yet registered and equals
        // "fiam" or "clx"; both get an EventForwarder. Every other case returns null, so a second
        // "fiam" call returns null.
        if (ConnectorChecks.isOriginValid(origin) && !isListenerRegistered(origin)) {

            if ("fiam".equals(origin)) {
                obj = new EventForwarder(this.measurement, analyticsListener);
            } else {
                obj = "clx".equals(origin) ? new EventForwarder(this.measurement, analyticsListener) : null;
            }

            if (obj != null) {
                // Stored before the handle is returned, so the next call for this origin fails
                // isListenerRegistered.
                this.listeners.put(origin, obj);
                return new AnalyticsConnector.ConnectorHandle() {};
            }
        }
        return null;
    }

    @Override
    public void logEvent(String origin, String name, Bundle bundle) {

        // Replaced with an empty Bundle so that the checks and prepareParams always get a non-null
        // bundle.
        if (bundle == null) {
            bundle = new Bundle();
        }

        // The event is dropped without error if any of the three checks fails. prepareParams is applied to
        // the bundle only after all of them pass.
        if (!ConnectorChecks.isOriginValid(origin) || !ConnectorChecks.isEventValid(name, bundle)
                || !ConnectorChecks.isEventAllowedForOrigin(origin, name, bundle)) {
            return;
        }

        ConnectorChecks.prepareParams(origin, name, bundle);
        this.measurement.logEvent(origin, name, bundle);
    }

    @Override
    public void clearConditionalUserProperty(String userPropertyName, String clearEventName, Bundle clearEventParams) {

        // A null event name always clears. A non-null one clears only when isEventValid accepts it.
        if (clearEventName == null || ConnectorChecks.isEventValid(clearEventName, clearEventParams)) {
            this.measurement.clearConditionalUserProperty(userPropertyName, clearEventName, clearEventParams);
        }
    }

    @Override
    public int getMaxUserProperties(String origin) {
        return this.measurement.getMaxUserPropertyCount(origin);
    }

    @Override
    public List getConditionalUserProperties(String origin, String propertyNamePrefix) {
        // A new list on each call; it is empty when the measurement returns no properties.
        ArrayList arrayList = new ArrayList();
        // Each returned bundle is converted through toEventConsumer, and the source order is kept.
        Iterator it = this.measurement.getConditionalUserProperties(origin, propertyNamePrefix).iterator();
        while (it.hasNext()) {
            arrayList.add(ConnectorChecks.toEventConsumer((Bundle) it.next()));
        }
        return arrayList;
    }

    @Override
    public void setUserProperty(String origin, String name, Object value) {
        // Both checks must pass; otherwise the call returns with no effect and no error.
        if (ConnectorChecks.isOriginValid(origin) && ConnectorChecks.isUserPropertyAllowed(origin, name)) {
            this.measurement.setUserProperty(origin, name, value);
        }
    }

    @Override
    public void setEventConsumer(AnalyticsConnector.EventConsumer eventConsumer) {
        // Consumers rejected by isEventConsumerValid are ignored without error.
        if (!ConnectorChecks.isEventConsumerValid(eventConsumer)) {
            return;
        }

        // The consumer reaches the measurement only in its toBundle form, as a conditional user
        // property.
        this.measurement.setConditionalUserProperty(ConnectorChecks.toBundle(eventConsumer));
    }
}
