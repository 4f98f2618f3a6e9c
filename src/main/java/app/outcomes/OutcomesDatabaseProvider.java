/*
 * Lazily builds a single OsDatabaseImpl from an OutcomeTableProvider and the application context,
 * then returns that same instance on every later call.
 */
package app.outcomes;

import checks.NullChecks;

import com.onesignal.session.internal.outcomes.impl.OutcomeTableProvider;

import device.OsDatabase;
import device.OsDatabaseProvider;

import services.ApplicationContextSource;

public final class OutcomesDatabaseProvider implements OsDatabaseProvider {
    private final ApplicationContextSource _application;
    private final Object lock;
    private OsDatabaseImpl osDatabase;

    public OutcomesDatabaseProvider(ApplicationContextSource application) {
        NullChecks.checkNotNullParameter(application, "_application");
        this._application = application;
        this.lock = new Object();
    }

    @Override
    public OsDatabase getOs() {
        // The lock is taken only while the database is unset, and the second null check inside it
        // stops two racing threads from both creating one.
        if (osDatabase == null) {
            synchronized(lock) {
                if (osDatabase == null) {
                    osDatabase = new OsDatabaseImpl(new OutcomeTableProvider(), _application.getAppContext(), 0, 4, null);
                }
            }
        }
        // The field is copied into a local, checked to be non-null, and only then returned.
        OsDatabaseImpl osDatabase = this.osDatabase;
        NullChecks.checkNotNull(osDatabase);
        return osDatabase;
    }
}
