/*
 * A Realm migration hook that only fetches the schema and changes nothing, whatever the old and
 * new versions are.
 */
package com.vr9.cv62.tvl.db;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;

public class DataRealmMigration implements RealmMigration {
    @Override
    public void migrate(DynamicRealm dynamicRealm, long oldVersion, long newVersion) {
        dynamicRealm.getSchema();
    }
}
