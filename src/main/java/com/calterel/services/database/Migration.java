/*
 * Realm migration whose migrate method leaves the schema unchanged for any pair of old and new
 * versions.
 */
package com.calterel.services.database;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;

public class Migration implements RealmMigration {

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
    }
}
