/*
 * Stand-in for Realm's RealmQuery (see Realm.java). Fields are read by their Java names.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmObject> {
    private final List<E> rows;

    @SuppressWarnings("unchecked")
    RealmQuery(List<RealmObject> table) {
        rows = new ArrayList<>((List<E>) (List<?>) table);
    }

    /**
     * A null value throws NullPointerException here, whereas Realm matches the rows whose field is
     * null.
     */
    public RealmQuery<E> equalTo(String field, String value) {
        for (int i = rows.size() - 1; i >= 0; i--) {
            if (!value.equals(read(rows.get(i), field))) {
                rows.remove(i);
            }
        }
        return this;
    }

    public RealmQuery<E> beginsWith(String field, String prefix, Case casing) {
        for (int i = rows.size() - 1; i >= 0; i--) {
            String value = String.valueOf(read(rows.get(i), field));
            if (!value.regionMatches(casing == Case.INSENSITIVE, 0, prefix, 0, prefix.length())) {
                rows.remove(i);
            }
        }
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(rows);
    }

    public E findFirst() {
        return rows.isEmpty() ? null : rows.get(0);
    }

    static Object read(Object row, String name) {
        try {
            Field field = row.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(row);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No field " + name + " in " + row.getClass(), e);
        }
    }
}
