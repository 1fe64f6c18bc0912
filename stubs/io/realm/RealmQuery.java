// Stand-in for the Realm database's (io.realm) RealmQuery: a small replacement filtering the
// in-memory records of io.realm.Realm by field values read through reflection: equalTo(field,
// value), findAll() all matches, findFirst() the first match or null.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E> {
    final List<Object> source;
    final List<Object[]> conditions = new ArrayList<>();

    public RealmQuery(List<Object> source) {
        this.source = source;
    }

    public RealmQuery<E> equalTo(String field, String value) {
        conditions.add(new Object[]{field, value});
        return this;
    }

    @SuppressWarnings("unchecked")
    public RealmResults<E> findAll() {
        List<E> found = new ArrayList<>();
        for (Object o : source) if (matches(o)) found.add((E) o);
        return new RealmResults<>(found);
    }

    public E findFirst() {
        RealmResults<E> all = findAll();
        return all.isEmpty() ? null : all.get(0);
    }

    boolean matches(Object o) {
        for (Object[] c : conditions) {
            if (!Objects.equals(read(o, (String) c[0]), c[1])) return false;
        }
        return true;
    }

    static Object read(Object o, String name) {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("Field '" + name + "' not found in " + o.getClass().getSimpleName());
    }
}
