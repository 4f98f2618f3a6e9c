/*
 * Holds ad network settings set through chained setters, and on start initializes the Google
 * Mobile Ads SDK when the primary flag is "1" and the network name is "admob". Each setter returns
 * this, so a caller can configure and start in one expression, as
 * AdsController.configurePrimaryAds does. Every string field starts empty, so calling start before
 * any setter initializes and logs nothing.
 */
package ads;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.MobileAds;

import java.util.Map;

public class AdNetworkInitializer {

    private String primaryFlag = "";
    private String networkName = "";
    private String unitId = "";
    private String adType = "";
    private boolean verbose = true;
    Activity activity;


    public AdNetworkInitializer(Activity activity) {
        this.activity = activity;
    }

    /**
     * Passed to MobileAds.initialize as the completion listener; it writes one debug line per
     * adapter with its description and latency.
     */
    private static void logAdapterStatuses(InitializationStatus initializationStatus) {
        Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
        for (String adapterClass : statusMap.keySet()) {
            AdapterStatus status = statusMap.get(adapterClass);
            Log.d("AdNetwork", String.format(
                    "Adapter name: %s, Description: %s, Latency: %d",
                    adapterClass, status.getDescription(), status.getLatency()));
        }
    }

    public AdNetworkInitializer start() {
        initPrimaryAds();
        return this;
    }


    public void initPrimaryAds() {
        // Only the exact value "1" enables this branch; the empty default skips both
        // initialization and the log line.
        if (primaryFlag.equals("1")) {
            if (networkName.equals("admob")) {
                // Initialize the Google Mobile Ads SDK and log each adapter's status when done.
                MobileAds.initialize(activity, AdNetworkInitializer::logAdapterStatuses);
            }

            // Logged for any network name once the flag is "1", even when no SDK was initialized
            // for that name.
            Log.d("AdNetwork", "[" + networkName + "] is selected as Primary Ads");

        }
    }


    public AdNetworkInitializer setNetworkName(String networkName) {
        this.networkName = networkName;
        return this;
    }


    public AdNetworkInitializer setPrimaryFlag(String primaryFlag) {
        this.primaryFlag = primaryFlag;
        return this;
    }


    public AdNetworkInitializer setUnitId(String unitId) {
        this.unitId = unitId;
        return this;
    }


    public AdNetworkInitializer setVerbose(boolean verbose) {
        this.verbose = verbose;
        return this;
    }


}
