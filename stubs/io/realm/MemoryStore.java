/*
 * Stand-in for Realm (io.realm) written for this project: an in-memory store with no natives.
 * It provides only the members the app calls.
 */
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The rows of one Realm, one list per model class, in insertion order. Stored objects are the
 * model instances themselves, so changes made through their setters are seen at once.
 * A write transaction holds a lock (one writer at a time, as in Realm) and records every row's
 * field values at its start, so cancelling restores them. Readers on other threads are not
 * isolated from a writer's uncommitted changes.
 */
final class MemoryStore {
    private static final Map<String, MemoryStore> STORES = new HashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();

    private final Map<Class<?>, List<Object>> tables = new HashMap<>();
    private final ReentrantLock writeLock = new ReentrantLock();
    private Object transactionOwner;
    private Map<Class<?>, List<Object>> savedTables;
    private Map<Object, Object[]> savedValues;

    /**
     * Stores are keyed by the file name alone, so two configurations with the same file name in
     * different directories share one store here, unlike Realm, which keeps a Realm per full file
     * path. Each store lives in memory only for the life of the process, while Realm keeps its
     * data in the file.
     */
    static synchronized MemoryStore forConfiguration(RealmConfiguration configuration) {
        String name = configuration.getRealmFileName();
        MemoryStore store = STORES.get(name);
        if (store == null) {
            store = new MemoryStore();
            STORES.put(name, store);
        }
        return store;
    }

    // ---- transactions ----

    void begin(Object owner) {
        if (writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        writeLock.lock();
        synchronized (this) {
            transactionOwner = owner;
            savedTables = new HashMap<>();
            savedValues = new IdentityHashMap<>();
            for (Map.Entry<Class<?>, List<Object>> entry : tables.entrySet()) {
                savedTables.put(entry.getKey(), new ArrayList<>(entry.getValue()));
                for (Object row : entry.getValue()) {
                    savedValues.put(row, values(row));
                }
            }
        }
    }

    boolean isInTransaction() {
        return writeLock.isHeldByCurrentThread();
    }

    boolean isTransactionOwner(Object owner) {
        return isInTransaction() && transactionOwner == owner;
    }

    void checkInTransaction() {
        if (!isInTransaction()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    void commit() {
        checkInTransaction();
        end();
    }

    void cancel() {
        checkInTransaction();
        synchronized (this) {
            for (List<Object> table : tables.values()) {
                for (Object row : table) {
                    link(row, null);
                }
            }
            tables.clear();
            tables.putAll(savedTables);
            for (Map.Entry<Object, Object[]> entry : savedValues.entrySet()) {
                setValues(entry.getKey(), entry.getValue());
                link(entry.getKey(), this);
            }
        }
        end();
    }

    private void end() {
        synchronized (this) {
            transactionOwner = null;
            savedTables = null;
            savedValues = null;
        }
        writeLock.unlock();
    }

    // ---- rows ----

    @SuppressWarnings("unchecked")
    synchronized <E> List<E> rows(Class<E> clazz) {
        List<Object> table = tables.get(clazz);
        return table == null ? new ArrayList<E>() : new ArrayList<E>((List<E>) table);
    }

    boolean contains(Object row) {
        return row instanceof RealmObject && ((RealmObject) row).realmStore == this;
    }

    void add(Object row) {
        checkInTransaction();
        synchronized (this) {
            List<Object> table = tables.get(row.getClass());
            if (table == null) {
                table = new ArrayList<>();
                tables.put(row.getClass(), table);
            }
            table.add(row);
            link(row, this);
        }
    }

    /**
     * Removed rows are only dropped from their tables and detached from this store, so they keep
     * their field values and can still be read. In Realm, a deleted object becomes invalid and
     * reading it throws IllegalStateException.
     */
    void remove(Collection<?> rows) {
        checkInTransaction();
        synchronized (this) {
            Set<Object> gone = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
            gone.addAll(rows);
            for (List<Object> table : tables.values()) {
                for (Iterator<Object> it = table.iterator(); it.hasNext(); ) {
                    if (gone.contains(it.next())) {
                        it.remove();
                    }
                }
            }
            for (Object row : rows) {
                link(row, null);
            }
        }
    }

    void removeAll(Class<?> clazz) {
        checkInTransaction();
        synchronized (this) {
            List<Object> table = tables.remove(clazz);
            if (table != null) {
                for (Object row : table) {
                    link(row, null);
                }
            }
        }
    }

    synchronized Object findByPrimaryKey(Class<?> clazz, Field key, Object value) {
        List<Object> table = tables.get(clazz);
        if (table != null) {
            for (Object row : table) {
                if (valuesEqual(read(key, row), value)) {
                    return row;
                }
            }
        }
        return null;
    }

    private static void link(Object row, MemoryStore store) {
        if (row instanceof RealmObject) {
            ((RealmObject) row).realmStore = store;
        }
    }

    // ---- reflection on model fields ----

    /** The persisted fields: non-static, non-transient fields declared below RealmObject. */
    static List<Field> fields(Class<?> clazz) {
        List<Field> fields = FIELDS.get(clazz);
        if (fields == null) {
            fields = new ArrayList<>();
            for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int mod = field.getModifiers();
                    if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !field.isSynthetic()) {
                        field.setAccessible(true);
                        fields.add(field);
                    }
                }
            }
            FIELDS.put(clazz, fields);
        }
        return fields;
    }

    static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '" + clazz.getSimpleName() + "'.");
    }

    static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    static Object read(Field field, Object row) {
        try {
            return field.get(row);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void write(Field field, Object row, Object value) {
        try {
            field.set(row, convert(field.getType(), value));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object convert(Class<?> type, Object value) {
        if (!(value instanceof Number)) {
            return value;
        }
        Number n = (Number) value;
        if (type == int.class || type == Integer.class) return n.intValue();
        if (type == long.class || type == Long.class) return n.longValue();
        if (type == short.class || type == Short.class) return n.shortValue();
        if (type == byte.class || type == Byte.class) return n.byteValue();
        if (type == float.class || type == Float.class) return n.floatValue();
        if (type == double.class || type == Double.class) return n.doubleValue();
        return value;
    }

    static Object[] values(Object row) {
        List<Field> fields = fields(row.getClass());
        Object[] values = new Object[fields.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = read(fields.get(i), row);
        }
        return values;
    }

    static void setValues(Object row, Object[] values) {
        List<Field> fields = fields(row.getClass());
        for (int i = 0; i < values.length; i++) {
            write(fields.get(i), row, values[i]);
        }
    }

    static <E> E newInstance(Class<E> clazz) {
        try {
            Constructor<E> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Could not create an instance of " + clazz.getName(), e);
        }
    }

    /** An unmanaged object of the same class with the same field values. */
    @SuppressWarnings("unchecked")
    static <E> E copy(E row) {
        E copy = newInstance((Class<E>) row.getClass());
        setValues(copy, values(row));
        return copy;
    }

    // ---- value comparison for queries ----

    static boolean valuesEqual(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return compareValues(a, b) == 0;
        }
        return Objects.equals(a, b);
    }

    /** Nulls first, numbers by value, everything else by its natural order. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static int compareValues(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            if (a instanceof Float || a instanceof Double || b instanceof Float || b instanceof Double) {
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            }
            return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
        }
        return ((Comparable) a).compareTo(b);
    }
}
