// Stand-in for the Realm database's (io.realm) RealmResults, under the shortened names the code
// uses: a small replacement, the records a query found; b() gives them as a list.
package h.b;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmResults<E> extends AbstractList<E> {
    final List<E> found;

    public RealmResults(List<E> found) {
        this.found = found;
    }

    @Override
    public E get(int index) {
        return found.get(index);
    }

    @Override
    public int size() {
        return found.size();
    }

    public List<E> b() {
        return new ArrayList<>(found);
    }
}
