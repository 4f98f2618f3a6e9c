/*
 * Covers three cases: AppOpenAdManager with no ad loaded, AppOpenAdManager with a stub ad taken
 * through show, dismiss and a late paid event, and ConsentManager when consent is not required.
 * ReflectionHelpers sets private fields to put the stub ad in place without loading one.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.ump.ConsentInformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class AppOpenAndConsentTest {
    @Test
    public void appOpenWithNoAdClosesAtOnceEveryTime() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppOpenAdManager manager = new AppOpenAdManager();
        AtomicInteger closed = new AtomicInteger();

        // With no ad available, the close callback runs synchronously, before the looper is idled.
        manager.showAd(activity, closed::incrementAndGet);
        assertEquals(1, closed.get());
        shadowOf(Looper.getMainLooper()).idle();
        // A second call behaves the same way, and the showing flag stays false.
        manager.showAd(activity, closed::incrementAndGet);
        assertEquals(2, closed.get());
        assertFalse(manager.isShowingAd);
    }

    @Test
    public void revenueArrivingAfterDismissalIsLoggedWithoutCrash() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppOpenAdManager manager = new AppOpenAdManager();
        FullScreenContentCallback[] callback = new FullScreenContentCallback[1];
        OnPaidEventListener[] paid = new OnPaidEventListener[1];
        // This stub AppOpenAd records the callbacks that showAd installs and displays nothing.
        ReflectionHelpers.setField(manager, "allPricesAd", new AppOpenAd() {
            @Override public String getAdUnitId() { return "unit"; }
            @Override public void setFullScreenContentCallback(FullScreenContentCallback c) { callback[0] = c; }
            @Override public void setOnPaidEventListener(OnPaidEventListener listener) { paid[0] = listener; }
            @Override public void show(Activity activity) { }
        });
        ReflectionHelpers.setField(manager, "allPricesLoadTime", System.currentTimeMillis());
        AtomicInteger closed = new AtomicInteger();

        manager.showAd(activity, closed::incrementAndGet);
        // The callbacks are driven by hand in this order: shown, then dismissed, then a revenue
        // event arriving after the dismissal.
        callback[0].onAdShowedFullScreenContent();
        callback[0].onAdDismissedFullScreenContent();
        paid[0].onPaidEvent(new AdValue("USD", 1500000));

        // Close is reported exactly once, and after dismissal the manager no longer holds the
        // all-prices ad.
        assertEquals(1, closed.get());
        assertFalse(manager.hasAllPricesAd());
    }

    @Test
    public void consentIsNotRequiredAndNoFormShows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConsentManager consentManager = new ConsentManager(activity);

        // requestConsent completes through the main looper, so the test idles it before reading
        // the status.
        consentManager.requestConsent();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(ConsentInformation.ConsentStatus.NOT_REQUIRED, consentManager.consentInformation.getConsentStatus());
        assertFalse(consentManager.consentInformation.isConsentFormAvailable());
        // No form is loaded when consent is not required.
        assertNull(consentManager.consentForm);
    }
}
