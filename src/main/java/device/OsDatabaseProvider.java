/*
 * Single-method source of an OsDatabase, keeping callers apart from how one is obtained.
 */
package device;

public interface OsDatabaseProvider {
    OsDatabase getOs();
}
