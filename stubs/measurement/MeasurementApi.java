// Stands in for com.google.android.gms.measurement.api.AppMeasurementSdk: kept in memory, sent nowhere.
package measurement;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class MeasurementApi {
    private static MeasurementApi instance;
    private final List<OnEventListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, Object> userProperties = new ConcurrentHashMap<>();
    private final Map<String, Bundle> conditionalProperties = new ConcurrentHashMap<>();
    private volatile boolean enabled;

    public interface OnEventListener {
        void onEvent(String origin, String name, Bundle params, long timestamp);
    }

    private MeasurementApi(boolean enabled) {
        this.enabled = enabled;
    }

    public static synchronized MeasurementApi getInstance(Context context, String origin, String appId,
            String appIdOrigin, Bundle params) {
        if (instance == null) {
            instance = new MeasurementApi(params == null || params.getBoolean("dataCollectionDefaultEnabled", true));
        }
        return instance;
    }

    public void setMeasurementEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void registerOnMeasurementEventListener(OnEventListener listener) {
        listeners.add(listener);
    }

    public void logEvent(String origin, String name, Bundle params) {
        if (!enabled) {
            return;
        }
        for (OnEventListener listener : listeners) {
            // Listeners are called synchronously on the calling thread, whereas AppMeasurementSdk
            // logs events asynchronously.
            listener.onEvent(origin, name, params, System.currentTimeMillis());
        }
    }

    public void setUserProperty(String origin, String name, Object value) {
        if (!enabled) {
            return;
        }
        if (value == null) {
            userProperties.remove(name);
        } else {
            userProperties.put(name, value);
        }
    }

    /** Names starting with "_" are internal and left out unless asked for. */
    public Map<String, Object> getUserProperties(String origin, String name, boolean includeInternal) {
        Map<String, Object> result = new HashMap<>();
        for (Map.Entry<String, Object> entry : userProperties.entrySet()) {
            if ((name == null || name.equals(entry.getKey())) && (includeInternal || !entry.getKey().startsWith("_"))) {
                result.put(entry.getKey(), entry.getValue());
            }
        }
        return result;
    }

    public int getMaxUserPropertyCount(String origin) {
        // Fixed at 25 whatever the origin, whereas AppMeasurementSdk's getMaxUserProperties asks
        // the measurement service.
        return 25;
    }

    public void setConditionalUserProperty(Bundle property) {
        conditionalProperties.put(property.getString("name"), property);
    }

    public void clearConditionalUserProperty(String userPropertyName, String clearEventName, Bundle clearEventParams) {
        conditionalProperties.remove(userPropertyName);
    }

    public List<Bundle> getConditionalUserProperties(String origin, String propertyNamePrefix) {
        List<Bundle> result = new ArrayList<>();
        for (Bundle property : conditionalProperties.values()) {
            if ((origin == null || origin.equals(property.getString("origin")))
                    && (propertyNamePrefix == null || property.getString("name", "").startsWith(propertyNamePrefix))) {
                result.add(property);
            }
        }
        return result;
    }
}
