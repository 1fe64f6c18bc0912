// Stand-in for the Realm database's RealmQuery, with the shortened member names the code uses: a
// small replacement filtering the in-memory records of h.b.Realm by field values read through
// reflection: a(field, value) equal-to, a() all matches, b() the first match or null.
package io.realm;

import h.b.RealmResults;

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

    public RealmQuery<E> a(String field, Object value) {
        conditions.add(new Object[]{field, value});
        return this;
    }

    @SuppressWarnings("unchecked")
    public RealmResults<E> a() {
        List<E> found = new ArrayList<>();
        for (Object o : source) if (matches(o)) found.add((E) o);
        return new RealmResults<>(found);
    }

    public E b() {
        RealmResults<E> all = a();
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
