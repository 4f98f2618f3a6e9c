// Stands in for OneSignal's com.onesignal.core.internal.database.IDatabase.
package device;

/**
 * Lacks IDatabase's query, insert, update and delete methods.
 */
public interface OsDatabase {
}
