// Stands in for firebase-measurement-connector's com.google.firebase.analytics.connector.AnalyticsConnector.
package app.analytics;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

public interface AnalyticsConnector {
    Map getUserProperties(boolean includeInternal);

    /**
     * The handle returned here has no methods, unlike the library's handle, which can unregister
     * the listener and register or drop event names.
     */
    ConnectorHandle registerListener(String origin, AnalyticsListener listener);

    void logEvent(String origin, String name, Bundle params);

    void clearConditionalUserProperty(String userPropertyName, String clearEventName, Bundle clearEventParams);

    int getMaxUserProperties(String origin);

    List getConditionalUserProperties(String origin, String propertyNamePrefix);

    void setUserProperty(String origin, String name, Object value);

    void setEventConsumer(EventConsumer eventConsumer);

    /** Returned for a registered listener. */
    interface ConnectorHandle {
    }

    interface AnalyticsListener {
        void onMessageTriggered(int reason, Bundle extras);
    }

    /** A conditional user property. */
    class EventConsumer {
        /**
         * Only origin, name and value are kept here; the library's conditional user property also
         * carries trigger, timeout and expiry fields.
         */
        public String origin;
        public String name;
        public Object value;
    }
}
