/*
 * Stand-in for Realm (io.realm) written for this project: an in-memory store with no natives.
 * It provides only the members the app calls.
 */
package io.realm.internal;

import io.realm.RealmModel;

/**
 * Interface of generated managed proxies. The stand-in stores the model objects themselves, so no
 * object ever implements it and realm$injectObjectContext is never called.
 */
public interface RealmObjectProxy extends RealmModel {
    void realm$injectObjectContext();
}
