/*
 * Stand-in for Realm (io.realm) written for this project: an in-memory store with no natives.
 * It provides only the members the app calls.
 */
package io.realm;

import android.content.Context;

import java.io.Closeable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * A handle on the in-memory store of its configuration. Every getDefaultInstance call returns a
 * new handle; all handles of one configuration share the same rows. Write transactions belong
 * to the thread that began them.
 */
public class Realm implements Closeable {
    private static RealmConfiguration defaultConfiguration;

    private final RealmConfiguration configuration;
    private final MemoryStore store;
    private boolean closed;

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }
    }

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
        this.store = MemoryStore.forConfiguration(configuration);
    }

    public static synchronized void init(Context context) {
        // The context is ignored even when null; Realm throws on a null context.
        if (defaultConfiguration == null) {
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static synchronized RealmConfiguration getDefaultConfiguration() {
        return defaultConfiguration;
    }

    /**
     * Unlike Realm, this does not demand Realm.init first: without a default configuration it
     * uses one named "default.realm".
     */
    public static Realm getDefaultInstance() {
        RealmConfiguration configuration;
        synchronized (Realm.class) {
            if (defaultConfiguration == null) {
                defaultConfiguration = new RealmConfiguration.Builder().build();
            }
            configuration = defaultConfiguration;
        }
        return new Realm(configuration);
    }

    /** Nothing to compact in memory. */
    public static boolean compactRealm(RealmConfiguration configuration) {
        return true;
    }

    /** Closing twice is harmless. A write transaction begun through this handle is cancelled. */
    @Override
    public void close() {
        // Unlike Realm, closing from a thread other than the one that opened the handle is not
        // refused.
        if (closed) {
            return;
        }
        if (store.isTransactionOwner(this)) {
            store.cancel();
        }
        closed = true;
    }

    boolean isClosed() {
        return closed;
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    public void beginTransaction() {
        checkOpen();
        store.begin(this);
    }

    public void commitTransaction() {
        checkOpen();
        store.commit();
    }

    /** Runs the transaction and commits it; if it throws, the changes are cancelled and the exception rethrown. */
    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (Throwable e) {
            if (store.isInTransaction()) {
                store.cancel();
            }
            throw e;
        }
    }

    /**
     * Runs the transaction at once on the calling thread, through its own handle, and returns
     * when it is committed. A failure is thrown to the caller.
     */
    public void executeTransactionAsync(Transaction transaction) {
        executeTransactionAsync(transaction, null);
    }

    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess) {
        checkOpen();
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        Realm realm = new Realm(configuration);
        try {
            realm.executeTransaction(transaction);
        } finally {
            realm.close();
        }
        if (onSuccess != null) {
            onSuccess.onSuccess();
        }
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, store, clazz);
    }

    public <E extends RealmModel> E createObject(Class<E> clazz) {
        checkOpen();
        store.checkInTransaction();
        if (MemoryStore.primaryKey(clazz) != null) {
            throw new IllegalArgumentException("'" + clazz.getSimpleName() + "' has a primary key, use 'createObject(Class<E>, Object)' instead.");
        }
        E object = MemoryStore.newInstance(clazz);
        store.add(object);
        return object;
    }

    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        checkOpen();
        store.checkInTransaction();
        Field key = MemoryStore.primaryKey(clazz);
        if (key == null) {
            throw new IllegalArgumentException("'" + clazz.getSimpleName() + "' has no primary key.");
        }
        if (store.findByPrimaryKey(clazz, key, primaryKeyValue) != null) {
            // Realm throws RealmPrimaryKeyConstraintException here instead.
            throw new IllegalArgumentException("Primary key value already exists: " + primaryKeyValue);
        }
        E object = MemoryStore.newInstance(clazz);
        MemoryStore.write(key, object, primaryKeyValue);
        store.add(object);
        return object;
    }

    /**
     * A stored object is left as it is. Otherwise a copy is stored, or, when the class has a
     * primary key and a row with that key exists, the values are copied into that row.
     */
    public void insertOrUpdate(RealmModel object) {
        checkOpen();
        store.checkInTransaction();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        if (store.contains(object)) {
            return;
        }
        Field key = MemoryStore.primaryKey(object.getClass());
        Object existing = key == null ? null : store.findByPrimaryKey(object.getClass(), key, MemoryStore.read(key, object));
        if (existing != null) {
            MemoryStore.setValues(existing, MemoryStore.values(object));
        } else {
            // The copy is shallow: linked objects and lists in its fields are shared, not stored
            // as rows of their own as Realm does.
            store.add(MemoryStore.copy(object));
        }
    }

    /** Unmanaged copies that stay usable after this Realm is closed. */
    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> realmObjects) {
        checkOpen();
        if (realmObjects == null) {
            throw new IllegalArgumentException("Null objects cannot be copied from Realm.");
        }
        List<E> copies = new ArrayList<>();
        for (E object : realmObjects) {
            // Unlike Realm, unmanaged objects are accepted too, and each copy is shallow.
            copies.add(MemoryStore.copy(object));
        }
        return copies;
    }

    public void delete(Class<? extends RealmModel> clazz) {
        checkOpen();
        store.removeAll(clazz);
    }
}
