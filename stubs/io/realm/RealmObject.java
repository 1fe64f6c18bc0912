// Stand-in for the Realm database's (io.realm) RealmObject: a small replacement, the base class of
// the records kept by io.realm.Realm.
package io.realm;

public abstract class RealmObject {
}
