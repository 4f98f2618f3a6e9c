/*
 * Checks that OutcomesDatabaseProvider builds its OsDatabase once, asks its context supplier only
 * on that first build, and returns the same instance on later calls.
 */
package app.outcomes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;

import device.OsDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OutcomesDatabaseProviderTest {
    @Test
    public void theDatabaseIsCreatedOnceAndServedAgain() {
        Context context = RuntimeEnvironment.getApplication();
        // The one-element array lets the lambda count calls, because a captured local must stay
        // effectively final.
        int[] asked = {0};
        OutcomesDatabaseProvider provider = new OutcomesDatabaseProvider(() -> {
            asked[0]++;
            return context;
        });

        OsDatabase first = provider.getOs();
        assertSame(first, provider.getOs());
        // A count of 1 after two getOs calls shows the second call reused the stored database
        // without asking for a context again.
        assertEquals(1, asked[0]);
    }
}
