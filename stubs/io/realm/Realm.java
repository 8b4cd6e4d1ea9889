/*
 * Stand-in for Realm's database (io.realm), which has no build that runs on a desktop JVM. It keeps
 * every stored object in one in-memory table per class, shared by every getDefaultInstance() for
 * the life of the process. Only the members that the app calls are here.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.realm.annotations.PrimaryKey;

public class Realm {
    private static final Realm DEFAULT = new Realm();
    final Map<Class<?>, List<RealmObject>> tables = new HashMap<>();

    public static Realm getDefaultInstance() {
        return DEFAULT;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> type) {
        return new RealmQuery<>(table(type));
    }

    /**
     * Empty here, so writes need no open transaction, unlike Realm, which throws
     * IllegalStateException on a write outside one.
     */
    public void beginTransaction() {
    }

    public void commitTransaction() {
    }

    public void delete(Class<? extends RealmObject> type) {
        table(type).clear();
    }

    /**
     * Copy-or-update: an object whose class has a @PrimaryKey field replaces the stored one with
     * the same key; any other object is added.
     */
    public void copyToRealmOrUpdate(Collection<? extends RealmObject> objects) {
        // An object whose class has no @PrimaryKey is simply added here, unlike Realm, which
        // throws IllegalArgumentException for such a class.
        for (RealmObject object : objects) {
            List<RealmObject> table = table(object.getClass());
            Field key = primaryKey(object.getClass());
            if (key != null) {
                Object value = RealmQuery.read(object, key.getName());
                for (int i = 0; i < table.size(); i++) {
                    if (value.equals(RealmQuery.read(table.get(i), key.getName()))) {
                        table.remove(i);
                        break;
                    }
                }
            }
            object.table = table;
            table.add(object);
        }
    }

    List<RealmObject> table(Class<?> type) {
        List<RealmObject> table = tables.get(type);
        if (table == null) {
            table = new ArrayList<>();
            tables.put(type, table);
        }
        return table;
    }

    private static Field primaryKey(Class<?> type) {
        for (Field field : type.getDeclaredFields()) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }
}
