/*
 * Stand-in for Realm's RealmObject (see Realm.java): a stored object knows the table that holds
 * it, so that deleteFromRealm() can take it out.
 */
package io.realm;

import java.util.List;

public abstract class RealmObject {
    List<RealmObject> table;

    /**
     * An object that was never stored is ignored here, unlike Realm, which throws.
     */
    public void deleteFromRealm() {
        if (table != null) {
            table.remove(this);
            table = null;
        }
    }
}
