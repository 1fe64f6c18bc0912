// Stand-in for the Realm database's (io.realm) RealmConfiguration: a small replacement whose builder
// takes the schema version and the migration; io.realm.Realm has one schema version and needs neither.
package io.realm;

public class RealmConfiguration {

    public static class Builder {

        public Builder schemaVersion(long version) {
            return this;
        }

        public Builder migration(RealmMigration migration) {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration();
        }
    }
}
