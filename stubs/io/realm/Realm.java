// Stand-in for io.realm.Realm: Realm's native core cannot load on a desktop JVM (the app runs here
// under Robolectric), so this keeps each class's objects in memory, keyed by the @PrimaryKey field.
// As with the real one: copyToRealmOrUpdate stores a managed copy (and the RealmObject/RealmList
// fields it holds), queries return those stored objects, so changes made to them inside a write
// transaction stay, objects added to their lists are stored at commit, @Ignore fields start anew
// in each query result, and writes outside a transaction throw IllegalStateException.
// The store lives as long as the Application given to init.
package io.realm;

import android.content.Context;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Field assignments on a stored object outside a transaction are not caught here and stay, whereas
 * a real managed object throws IllegalStateException.
 */
public class Realm {
    private static Context sContext;
    private static Realm sDefault;
    private static final Map<Class<?>, List<Field>> sFields = new HashMap<>();

    private final Map<Class<?>, LinkedHashMap<Object, RealmObject>> tables = new HashMap<>();
    private boolean inTransaction;

    private Realm() {
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (app != sContext) {
            // A new application process starts from its own (here empty) default Realm.
            sContext = app;
            sDefault = null;
        }
    }

    /**
     * One shared instance for every thread, never closed; real Realm gives each thread its own
     * counted instance and throws on use from another thread.
     */
    public static synchronized Realm getDefaultInstance() {
        if (sContext == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        if (sDefault == null) {
            sDefault = new Realm();
        }
        return sDefault;
    }

    public boolean isInTransaction() {
        return inTransaction;
    }

    public void beginTransaction() {
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        inTransaction = true;
    }

    public void commitTransaction() {
        checkInTransaction();
        // Like writes to managed objects: anything placed in a stored object's fields is stored too.
        Map<RealmObject, RealmObject> done = new IdentityHashMap<>();
        List<RealmObject> all = new ArrayList<>();
        for (LinkedHashMap<Object, RealmObject> table : tables.values()) {
            all.addAll(table.values());
        }
        for (RealmObject object : all) {
            if (object.managedBy == this) upsert(object, done);
        }
        inTransaction = false;
    }

    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        return upsert(object, new IdentityHashMap<RealmObject, RealmObject>());
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /** Detached deep copies: later changes to them do not reach this Realm. */
    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        Map<RealmObject, RealmObject> done = new IdentityHashMap<>();
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            if (object == null || object.managedBy != this) {
                throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
            }
            copies.add(detach(object, done));
        }
        return copies;
    }

    @SuppressWarnings("unchecked")
    <E extends RealmObject> List<E> stored(Class<E> clazz) {
        LinkedHashMap<Object, RealmObject> table = tables.get(clazz);
        return table == null ? new ArrayList<E>() : new ArrayList<>((java.util.Collection<E>) table.values());
    }

    /**
     * The real Realm hands out a new proxy for each query result, so @Ignore fields never carry over
     * from an earlier result: they are set again to what a new instance holds.
     */
    <E extends RealmObject> E asQueryResult(E object) {
        RealmObject fresh = null;
        for (Class<?> c = object.getClass(); c != null && c != RealmObject.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || !field.isAnnotationPresent(Ignore.class)) continue;
                if (fresh == null) fresh = newInstance(object.getClass());
                field.setAccessible(true);
                write(field, object, read(field, fresh));
            }
        }
        return object;
    }

    void delete(RealmObject object) {
        checkInTransaction();
        LinkedHashMap<Object, RealmObject> table = tables.get(object.getClass());
        // Unlike Realm, which deletes objects of any class, this throws IllegalArgumentException
        // for a class with no @PrimaryKey.
        Object key = read(primaryKey(object.getClass()), object);
        if (table == null || table.get(key) != object) {
            throw new IllegalStateException("Object is no longer valid to operate on. Was it deleted by another thread?");
        }
        table.remove(key);
        object.managedBy = null;
        // Links to a deleted object disappear from the objects that held them.
        for (LinkedHashMap<Object, RealmObject> other : tables.values()) {
            for (RealmObject holder : other.values()) {
                for (Field field : persistedFields(holder.getClass())) {
                    Object value = read(field, holder);
                    if (value == object) {
                        write(field, holder, null);
                    } else if (value instanceof RealmList) {
                        for (Iterator<?> it = ((RealmList<?>) value).iterator(); it.hasNext(); ) {
                            if (it.next() == object) it.remove();
                        }
                    }
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private <E extends RealmObject> E upsert(E source, Map<RealmObject, RealmObject> done) {
        RealmObject seen = done.get(source);
        if (seen != null) return (E) seen;
        Class<?> clazz = source.getClass();
        Object key = read(primaryKey(clazz), source);
        LinkedHashMap<Object, RealmObject> table = tables.get(clazz);
        if (table == null) {
            table = new LinkedHashMap<>();
            tables.put(clazz, table);
        }
        RealmObject target = table.get(key);
        if (target == null) {
            target = newInstance(clazz);
            target.managedBy = this;
            table.put(key, target);
        }
        done.put(source, target);
        for (Field field : persistedFields(clazz)) {
            Object value = read(field, source);
            if (value == null && field.getType() == RealmList.class) {
                value = new RealmList<>(); // a managed list is never null
            }
            if (value instanceof RealmObject) {
                value = upsert((RealmObject) value, done);
            } else if (value instanceof RealmList) {
                RealmList<Object> items = new RealmList<>();
                for (Object item : (RealmList<?>) value) {
                    items.add(item instanceof RealmObject ? upsert((RealmObject) item, done) : item);
                }
                Object current = read(field, target);
                if (current instanceof RealmList) {
                    // Keep the stored list object, as a managed list stays the same live list.
                    ((RealmList<Object>) current).clear();
                    ((RealmList<Object>) current).addAll(items);
                    continue;
                }
                value = items;
            }
            write(field, target, value);
        }
        return (E) target;
    }

    @SuppressWarnings("unchecked")
    private <E extends RealmObject> E detach(E source, Map<RealmObject, RealmObject> done) {
        RealmObject seen = done.get(source);
        if (seen != null) return (E) seen;
        RealmObject copy = newInstance(source.getClass());
        done.put(source, copy);
        for (Field field : persistedFields(source.getClass())) {
            Object value = read(field, source);
            if (value instanceof RealmObject) {
                value = detach((RealmObject) value, done);
            } else if (value instanceof RealmList) {
                RealmList<Object> items = new RealmList<>();
                for (Object item : (RealmList<?>) value) {
                    items.add(item instanceof RealmObject ? detach((RealmObject) item, done) : item);
                }
                value = items;
            }
            write(field, copy, value);
        }
        return (E) copy;
    }

    private void checkInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    private static RealmObject newInstance(Class<?> clazz) {
        try {
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return (RealmObject) constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("A RealmObject needs a no-argument constructor: " + clazz.getName(), e);
        }
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : persistedFields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) return field;
        }
        throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + clazz.getName());
    }

    /** The fields Realm keeps: declared in the model classes, neither static, transient nor @Ignore. */
    static synchronized List<Field> persistedFields(Class<?> clazz) {
        List<Field> fields = sFields.get(clazz);
        if (fields == null) {
            fields = new ArrayList<>();
            for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int mod = field.getModifiers();
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                            || field.isAnnotationPresent(Ignore.class)) continue;
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
            sFields.put(clazz, fields);
        }
        return fields;
    }

    static Object read(Field field, Object target) {
        try {
            return field.get(target);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void write(Field field, Object target, Object value) {
        try {
            field.set(target, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
