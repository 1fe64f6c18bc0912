// Stand-in for the Realm database's (io.realm) DynamicRealm, under the shortened names the code
// uses: the schema handle a migration gets; the stand-in has one schema version and runs none.
package h.b;

public class DynamicRealm {

    public void t() {
    }
}
