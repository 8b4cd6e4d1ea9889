/*
 * Stand-in for Realm's RealmResults (see Realm.java): a list of the objects a query found.
 */
package io.realm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;

/**
 * This is a fixed snapshot list, unlike Realm's live results, which update as stored objects
 * change.
 */
public class RealmResults<E extends RealmObject> extends ArrayList<E> {

    RealmResults(Collection<E> rows) {
        super(rows);
    }

    public RealmResults<E> sort(final String field, final Sort order) {
        RealmResults<E> sorted = new RealmResults<>(this);
        Collections.sort(sorted, new Comparator<E>() {
            @Override
            @SuppressWarnings("unchecked")
            public int compare(E left, E right) {
                int result = ((Comparable<Object>) RealmQuery.read(left, field)).compareTo(RealmQuery.read(right, field));
                return order == Sort.ASCENDING ? result : -result;
            }
        });
        return sorted;
    }

    /**
     * Throws IndexOutOfBoundsException when empty.
     */
    public E first() {
        return get(0);
    }

    public void deleteAllFromRealm() {
        for (E row : this) {
            row.deleteFromRealm();
        }
        clear();
    }
}
