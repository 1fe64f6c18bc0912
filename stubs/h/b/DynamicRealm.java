// Stand-in for the Realm database's (io.realm) DynamicRealm, under the shortened names the code
// uses: a small replacement handed to a migration; t() is the schema, the names of the stored
// record classes.
package h.b;

import java.util.Set;
import java.util.TreeSet;

public class DynamicRealm {

    public Set<String> t() {
        Set<String> names = new TreeSet<>();
        synchronized (Realm.store) {
            for (Class<?> c : Realm.store.keySet()) names.add(c.getSimpleName());
        }
        return names;
    }
}
