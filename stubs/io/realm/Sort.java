/*
 * Stand-in for Realm (io.realm) written for this project: an in-memory store with no natives.
 * It provides only the members the app calls.
 */
package io.realm;

/**
 * Sort order for RealmQuery.sort.
 */
public enum Sort {
    ASCENDING,
    DESCENDING
}
