// Stands in for the connector's internal checks and conversions, by Firebase Analytics' published limits.
package com.google.firebase.analytics.connector.internal;

import android.os.Bundle;

import app.analytics.AnalyticsConnector;

public final class ConnectorChecks {
    private static final String EVENT_NAME = "[A-Za-z][A-Za-z0-9_]{0,39}";
    private static final String PROPERTY_NAME = "[A-Za-z][A-Za-z0-9_]{0,23}";

    private ConnectorChecks() {
    }

    public static boolean isOriginValid(String origin) {
        return origin != null && !origin.isEmpty();
    }

    public static boolean isEventValid(String name, Bundle params) {
        if (name == null || !name.matches(EVENT_NAME)) {
            return false;
        }
        if (params != null) {
            for (String key : params.keySet()) {
                if (!key.matches(EVENT_NAME)) {
                    return false;
                }
            }
        }
        return true;
    }

    /** At most 25 parameters; the reserved name prefixes are left to the SDK's own origins. */
    public static boolean isEventAllowedForOrigin(String origin, String name, Bundle params) {
        boolean reserved = name.startsWith("firebase_") || name.startsWith("google_") || name.startsWith("ga_");
        return params.size() <= 25 && !(reserved && "app".equals(origin));
    }

    /** Text values are cut to 100 characters. */
    public static void prepareParams(String origin, String name, Bundle params) {
        for (String key : params.keySet()) {
            Object value = params.get(key);
            if (value instanceof String && ((String) value).length() > 100) {
                params.putString(key, ((String) value).substring(0, 100));
            }
        }
    }

    public static boolean isUserPropertyAllowed(String origin, String name) {
        return name != null && name.matches(PROPERTY_NAME);
    }

    public static boolean isEventConsumerValid(AnalyticsConnector.EventConsumer consumer) {
        return consumer != null && isOriginValid(consumer.origin) && isUserPropertyAllowed(consumer.origin, consumer.name);
    }

    public static Bundle toBundle(AnalyticsConnector.EventConsumer consumer) {
        Bundle bundle = new Bundle();
        bundle.putString("origin", consumer.origin);
        bundle.putString("name", consumer.name);
        bundle.putString("value", consumer.value == null ? null : String.valueOf(consumer.value));
        return bundle;
    }

    public static AnalyticsConnector.EventConsumer toEventConsumer(Bundle bundle) {
        AnalyticsConnector.EventConsumer consumer = new AnalyticsConnector.EventConsumer();
        consumer.origin = bundle.getString("origin");
        consumer.name = bundle.getString("name");
        consumer.value = bundle.getString("value");
        return consumer;
    }
}
