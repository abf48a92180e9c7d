// Stand-in for Realm's RealmQuery (Realm is not usable on a desktop JVM, see io.realm.Realm): filters
// the stored objects of one class by field values read through reflection.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Unlike Realm, the only condition offered is equalTo with a Long, and every added condition must
 * match. Numbers are compared by their long value, and findAll scans the stored objects once at
 * call time.
 */
public class RealmQuery<E extends RealmObject> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<Field> fields = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return addCondition(fieldName, value);
    }

    private RealmQuery<E> addCondition(String fieldName, Object value) {
        for (Field field : Realm.persistedFields(clazz)) {
            if (field.getName().equals(fieldName)) {
                fields.add(field);
                values.add(value);
                return this;
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + fieldName + "' not found in class '" + clazz.getSimpleName() + "'.");
    }

    public RealmResults<E> findAll() {
        List<E> found = new ArrayList<>();
        for (E item : realm.stored(clazz)) {
            if (matches(item)) found.add(realm.asQueryResult(item));
        }
        return new RealmResults<>(found);
    }

    public E findFirst() {
        for (E item : realm.stored(clazz)) {
            if (matches(item)) return realm.asQueryResult(item);
        }
        return null;
    }

    private boolean matches(E item) {
        for (int i = 0; i < fields.size(); i++) {
            Object actual = Realm.read(fields.get(i), item);
            Object wanted = values.get(i);
            if (actual instanceof Number && wanted instanceof Number) {
                if (((Number) actual).longValue() != ((Number) wanted).longValue()) return false;
            } else if (actual == null ? wanted != null : !actual.equals(wanted)) {
                return false;
            }
        }
        return true;
    }
}
