/*
 * Stand-in for Realm (io.realm) written for this project: an in-memory store with no natives.
 * It provides only the members the app calls.
 */
package io.realm;

import java.util.AbstractList;
import java.util.List;

/**
 * The rows a query matched when it ran, as a read-only List. It is a snapshot: later changes to
 * the store do not add or drop elements, except that deleteAllFromRealm empties it.
 */
public class RealmResults<E> extends AbstractList<E> {
    private final MemoryStore store;
    private final List<E> rows;

    RealmResults(MemoryStore store, List<E> rows) {
        this.store = store;
        this.rows = rows;
    }

    @Override
    public E get(int location) {
        return rows.get(location);
    }

    @Override
    public int size() {
        return rows.size();
    }

    /** Deletes every row in these results from the Realm. Needs a write transaction. */
    public boolean deleteAllFromRealm() {
        store.checkInTransaction();
        if (rows.isEmpty()) {
            return false;
        }
        store.remove(rows);
        rows.clear();
        return true;
    }
}
