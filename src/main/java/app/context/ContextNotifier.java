package app.context;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * When a context becomes available, it needs to be disseminated to its listeners.
 * The class is designed to act as such a dispatcher, keeping track of its
 * dependents while maintaining a reference to the context.
 */
public final class ContextNotifier {

    /**
     * Copy-on-write lets setContext iterate while listeners are added from other threads; adding
     * the same listener twice keeps it once.
     */
    private final Set listeners = new CopyOnWriteArraySet();

    private volatile Context context;

    public final void addListener(OnContextAvailableListener listener) {
        // The volatile field is read once, so the null check and the call see the same context.
        Context context = this.context;
        if (context != null) {
            listener.onContextAvailable(context);
        }
        listeners.add(listener);
    }

    /**
     * Listeners stay registered; only later addListener calls skip the immediate notification.
     */
    public final void clearContext() {
        this.context = null;
    }

    public final void setContext(Context context) {
        this.context = context;
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            ((OnContextAvailableListener) it.next()).onContextAvailable(context);
        }
    }
}
