/*
 * Stand-in for Realm (io.realm) written for this project: an in-memory store with no natives.
 * It provides only the members the app calls.
 */
package io.realm;

/**
 * Base class of the stored models. An object is managed while it sits in a store.
 */
public abstract class RealmObject implements RealmModel {
    // Set by MemoryStore while the object is stored. Transient so serializers such as Gson skip it.
    transient MemoryStore realmStore;

    /**
     * Removes this object from its Realm. Needs a write transaction on the current thread.
     */
    public final void deleteFromRealm() {
        if (realmStore == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        realmStore.remove(java.util.Collections.singletonList(this));
    }
}
