/*
 * Checks ContextNotifier's listener timing. A listener added before setContext runs once the
 * context is set, and one added afterward runs at once. Both receive the same context.
 */
package app.context;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContextNotifierTest {
    @Test
    public void listenersBeforeAndAfterTheContextAreCalledOnceWithIt() {
        Context context = RuntimeEnvironment.getApplication();
        ContextNotifier notifier = new ContextNotifier();
        List<String> calls = new ArrayList<>();
        notifier.addListener(c -> calls.add("early:" + (c == context)));
        notifier.setContext(context);
        notifier.addListener(c -> calls.add("late:" + (c == context)));

        // Exactly two entries are expected, so neither listener may run twice.
        assertEquals(List.of("early:true", "late:true"), calls);
    }
}
