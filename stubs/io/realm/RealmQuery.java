/*
 * Stand-in for Realm (io.realm) written for this project: an in-memory store with no natives.
 * It provides only the members the app calls.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;

/**
 * Conditions are ANDed; or() starts a new group, so "a.b.or().c" means (a AND b) OR c. Field
 * values are read by reflection when the query runs. Sort and limit apply in the order they were
 * called, after the conditions.
 */
public class RealmQuery<E> {
    private final Realm realm;
    private final MemoryStore store;
    private final Class<E> clazz;
    private final List<List<Predicate<Object>>> groups = new ArrayList<>();
    private final List<UnaryOperator<List<E>>> steps = new ArrayList<>();

    RealmQuery(Realm realm, MemoryStore store, Class<E> clazz) {
        this.realm = realm;
        this.store = store;
        this.clazz = clazz;
        groups.add(new ArrayList<Predicate<Object>>());
    }

    private RealmQuery<E> condition(String fieldName, Predicate<Object> test) {
        final Field field = MemoryStore.field(clazz, fieldName);
        groups.get(groups.size() - 1).add(row -> test.test(MemoryStore.read(field, row)));
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return condition(fieldName, v -> MemoryStore.valuesEqual(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return condition(fieldName, v -> MemoryStore.valuesEqual(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return condition(fieldName, v -> MemoryStore.valuesEqual(v, value));
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value) {
        return condition(fieldName, v -> !MemoryStore.valuesEqual(v, value));
    }

    public RealmQuery<E> notEqualTo(String fieldName, Integer value) {
        return condition(fieldName, v -> !MemoryStore.valuesEqual(v, value));
    }

    public RealmQuery<E> in(String fieldName, Integer[] values) {
        if (values == null || values.length == 0) {
            throw new IllegalArgumentException("Non-empty 'values' must be provided.");
        }
        return condition(fieldName, v -> {
            for (Integer value : values) {
                if (MemoryStore.valuesEqual(v, value)) {
                    return true;
                }
            }
            return false;
        });
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, long value) {
        return condition(fieldName, v -> v != null && MemoryStore.compareValues(v, value) >= 0);
    }

    public RealmQuery<E> lessThan(String fieldName, long value) {
        return condition(fieldName, v -> v != null && MemoryStore.compareValues(v, value) < 0);
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, long value) {
        return condition(fieldName, v -> v != null && MemoryStore.compareValues(v, value) <= 0);
    }

    public RealmQuery<E> or() {
        groups.add(new ArrayList<Predicate<Object>>());
        return this;
    }

    public RealmQuery<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        final Field field = MemoryStore.field(clazz, fieldName);
        Comparator<E> order = (a, b) -> MemoryStore.compareValues(MemoryStore.read(field, a), MemoryStore.read(field, b));
        final Comparator<E> comparator = sortOrder == Sort.DESCENDING ? order.reversed() : order;
        steps.add(rows -> {
            rows.sort(comparator);
            return rows;
        });
        return this;
    }

    public RealmQuery<E> limit(long limit) {
        if (limit < 1) {
            throw new IllegalArgumentException("Only positive numbers above 0 are allowed. Yours was: " + limit);
        }
        steps.add(rows -> rows.size() <= limit ? rows : new ArrayList<>(rows.subList(0, (int) limit)));
        return this;
    }

    private boolean matches(Object row) {
        for (List<Predicate<Object>> group : groups) {
            if (group.isEmpty() && groups.size() > 1) {
                continue;
            }
            boolean all = true;
            for (Predicate<Object> test : group) {
                if (!test.test(row)) {
                    all = false;
                    break;
                }
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    private List<E> evaluate() {
        // Only a closed Realm is checked here. Realm itself also throws when a query runs on a
        // thread other than the one that opened the Realm; this stub runs the query on any thread.
        if (realm.isClosed()) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
        List<E> rows = new ArrayList<>();
        for (E row : store.rows(clazz)) {
            if (matches(row)) {
                rows.add(row);
            }
        }
        for (UnaryOperator<List<E>> step : steps) {
            rows = step.apply(rows);
        }
        return rows;
    }

    /** A snapshot of the matching rows, taken now. */
    public RealmResults<E> findAll() {
        return new RealmResults<>(store, evaluate());
    }

    public E findFirst() {
        List<E> rows = evaluate();
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The number of matches, with any limit applied. */
    public long count() {
        return evaluate().size();
    }
}
