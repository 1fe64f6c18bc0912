// Stand-in for the Realm database's (io.realm) RealmResults: a small replacement, the records a
// query found; createSnapshot() gives them as a list that later changes leave as it is.
package io.realm;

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

    public List<E> createSnapshot() {
        return new ArrayList<>(found);
    }
}
