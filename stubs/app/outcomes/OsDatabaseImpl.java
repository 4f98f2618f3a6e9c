// Stands in for OneSignal's com.onesignal.core.internal.database.impl.OSDatabase.
package app.outcomes;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.onesignal.session.internal.outcomes.impl.OutcomeTableProvider;

import device.OsDatabase;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class OsDatabaseImpl extends SQLiteOpenHelper implements OsDatabase {
    private static final int DB_VERSION = 1;
    private final OutcomeTableProvider outcomeTableProvider;

    /** The Kotlin default-argument form: bit 4 of defaults means "use DB_VERSION". */
    public OsDatabaseImpl(OutcomeTableProvider outcomeTableProvider, Context context, int version, int defaults,
            DefaultConstructorMarker marker) {
        super(context, "OneSignal.db", null, (defaults & 4) != 0 ? DB_VERSION : version);
        this.outcomeTableProvider = outcomeTableProvider;
    }

    /**
     * onCreate creates no tables in this stub, unlike OneSignal's OSDatabase, which creates its
     * tables here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
