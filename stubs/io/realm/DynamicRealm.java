// Stand-in for the Realm database's (io.realm) DynamicRealm: the handle a migration gets, whose
// getSchema() it asks for; the stand-in has one schema version and runs no migration.
package io.realm;

public class DynamicRealm {

    public void getSchema() {
    }
}
