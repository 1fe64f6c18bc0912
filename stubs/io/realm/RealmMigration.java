// Stand-in for the Realm database's (io.realm) RealmMigration: a small replacement interface for the
// migration a configuration names; io.realm.Realm has one schema version and runs none.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
