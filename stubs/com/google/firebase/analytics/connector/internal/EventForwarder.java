// Stands in for the connector's "fiam" and "clx" listener holders: each logged event goes to the listener.
package com.google.firebase.analytics.connector.internal;

import android.os.Bundle;

import app.analytics.AnalyticsConnector;

import measurement.MeasurementApi;

public class EventForwarder {
    public EventForwarder(MeasurementApi measurement, AnalyticsConnector.AnalyticsListener listener) {
        measurement.registerOnMeasurementEventListener((origin, name, params, timestamp) -> {
            Bundle extras = new Bundle();
            extras.putString("origin", origin);
            extras.putString("name", name);
            extras.putBundle("params", params);
            listener.onMessageTriggered(1, extras);
        });
    }
}
