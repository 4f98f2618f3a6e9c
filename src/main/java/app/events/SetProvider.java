package app.events;

import com.google.firebase.inject.Provider;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Collects element providers and resolves them into a set on the first get. Providers added before
 * then are queued, and later ones are resolved at once. get returns a read-only view of the
 * resolved set.
 */
class SetProvider implements Provider {
    private volatile Set pending;
    private volatile Set resolved;

    SetProvider(final Collection providers) {
        this.resolved = null;
        this.pending = Collections.newSetFromMap(new ConcurrentHashMap<>());
        this.pending.addAll(providers);
    }

    static SetProvider fromCollection(final Collection providers) {
        // The collection must actually be a Set, or the cast throws ClassCastException.
        return new SetProvider((Set) providers);
    }

    private synchronized void resolvePending() {
        for (final Object p : this.pending) {
            this.resolved.add(((Provider) p).get());
        }
        this.pending = null;
    }

    synchronized void addProvider(final Provider elementProvider) {
        // resolved stays null until the first get, so this chooses between queueing the provider
        // and resolving it now.
        if (this.resolved == null) {
            this.pending.add(elementProvider);
        }
        else {
            this.resolved.add(elementProvider.get());
        }
    }

    @Override
    public Set get() {
        if (this.resolved == null) {
            synchronized (this) {
                if (this.resolved == null) {
                    this.resolved = Collections.newSetFromMap(new ConcurrentHashMap<>());
                    this.resolvePending();
                }
            }
        }
        return Collections.unmodifiableSet(this.resolved);
    }
}
