/*
 * Stand-in for Realm (io.realm) written for this project: an in-memory store with no natives.
 * It provides only the members the app calls.
 */
package io.realm;

/**
 * Only a type for RealmMigration.migrate; the stand-in never creates one.
 */
public class DynamicRealm {
    DynamicRealm() {
    }
}
