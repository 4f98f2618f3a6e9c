/*
 * Checks that ServiceLocator builds its service provider lazily and only once, and that
 * initWithContext with an app id and ServiceLocator.init both return true.
 */
package app.auth;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServiceLocatorTest {
    @Test
    public void initWithAnAppIdThroughTheLazilyMadeService() {
        Context context = RuntimeEnvironment.getApplication();
        AuthService service = (AuthService) ServiceLocator.INSTANCE.getServiceProvider();
        // A second call returns the same instance.
        assertSame(service, ServiceLocator.INSTANCE.getServiceProvider());

        assertTrue(service.initWithContext(context, "app-id"));
        assertTrue(ServiceLocator.init(context));
    }
}
