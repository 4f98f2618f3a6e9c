/*
 * Checks that AdIntervalCounter takes its full-screen ad interval from the Remote Config value
 * written during the test.
 */
package app.ads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AdIntervalCounterTest {
    /** AdIntervalCounter reads the interval when it first loads, so this must be its first use. */
    @Test
    public void intervalFromRemoteConfigPicksTheFullScreenAdTurns() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Writes a config file that sets ad_interval_full_status_screen to 2 into the test
        // application's files directory, before fetchAndActivate is called.
        Files.write(new File(context.getFilesDir(), "remote_config.json").toPath(),
                "{\"ad_interval_full_status_screen\": 2}".getBytes(StandardCharsets.UTF_8));
        FirebaseRemoteConfig.getInstance().fetchAndActivate();

        // With an interval of 2, the test expects no ad at the start, an ad after one increment,
        // and no ad after the second increment.
        assertFalse(AdIntervalCounter.shouldShowFullScreenAd());
        AdIntervalCounter.incrementCounter();
        assertTrue(AdIntervalCounter.shouldShowFullScreenAd());
        AdIntervalCounter.incrementCounter();
        assertFalse(AdIntervalCounter.shouldShowFullScreenAd());
    }
}
