// Stand-in for the Realm database's (io.realm) RealmMigration: a small replacement interface run
// by h.b.Realm when the configured schema version is above the stored one.
package h.b;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
