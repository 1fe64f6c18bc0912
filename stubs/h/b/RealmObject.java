// Stand-in for the Realm database's (io.realm) RealmObject, under the shortened package the code
// uses: a small replacement, the base class of the records kept by h.b.Realm.
package h.b;

public abstract class RealmObject {
}
