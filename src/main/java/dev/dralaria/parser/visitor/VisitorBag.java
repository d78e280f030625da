/*
 * Carries one visit's outcome: a computed value whose presence means the visit validated, and a
 * list of collected elements read back as one element, a list or a map. merge appends another
 * bag's collection and, if this bag has no computed value yet, marks it validated with a private
 * marker object. collect moves the computed value into the list, and pair wraps the whole list
 * under a key.
 */
package dev.dralaria.parser.visitor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VisitorBag {

    /**
     * Stands in as the computed value after merging a validated bag, so isValidated holds even
     * though no element was computed here.
     */
    private static final Object VALIDATED_BAG = new Object();

    private List<Object> collect = new ArrayList<>(0);

    private Object computed;

    @Override
    public String toString() {
        return "[VisitorBag computed:" + computed + ", collect:" + collect + "]";
    }

    public void compute(Object element) {
        this.computed = element;
    }

    public void merge(VisitorBag bag) {
        this.collect.addAll(bag.collect);

        // An existing computed value is kept, so a merge never overwrites a real element; an
        // unvalidated incoming bag still adds its collected elements.
        if (this.computed == null && bag.isValidated()) {
            this.computed = VALIDATED_BAG;
        }
    }

    public Object computed() {
        return this.computed;
    }

    public boolean isValidated() {
        return this.computed != null;
    }

    /**
     * Puts the collected elements in a pair under the given key.
     *
     * @param key the key of the pair
     * @return this bag
     */
    VisitorBag pair(Object key) {
        // A growable list, so a later collect() or merge on this bag can still add to it.
        this.collect = new ArrayList<>(Arrays.asList(new Pair<>(key, this.collect)));

        return this;
    }

    VisitorBag collect() {
        if (this.computed != null) {
            this.collect.add(this.computed);
        }

        return this;
    }

    public boolean hasElement() {
        return !this.collect.isEmpty();
    }

    /**
     * Returns the first collected element; on an empty bag the list throws
     * IndexOutOfBoundsException, so check hasElement first.
     */
    public <T> T toElement() {
        return (T) this.collect.get(0);
    }

    /**
     * Returns the bag's own list rather than a copy, so changes through it alter this bag.
     */
    public <T> List<T> toList() {
        return (List<T>) this.collect;
    }

    /**
     * Every collected entry must be a Pair, as made by key; for a duplicate key the later pair
     * wins, and each value is that pair's first collected element.
     */
    public <K, V> Map<K, V> toMap() {
        Map<K, V> map = new HashMap<>();

        for (Object obj : this.collect) {
            Pair<K, V> pair = (Pair<K, V>) obj;

            map.put(pair.getKey(), pair.getValue());
        }

        return map;
    }

    public <K, V> Map<K, List<V>> toMapValues() {
        Map<K, List<V>> map = new HashMap<>();

        for (Object obj : this.collect) {
            Pair<K, V> pair = (Pair<K, V>) obj;

            map.put(pair.getKey(), pair.getValues());
        }

        return map;
    }

    public static class Pair<K, V> {
        private Object key;

        private List<Object> values;

        public Pair(Object key, List<Object> values) {
            this.key = key;
            this.values = values;
        }

        public K getKey() {
            return (K) this.key;
        }

        public V getValue() {
            return (V) this.values.get(0);
        }

        public List<V> getValues() {
            return (List<V>) this.values;
        }

        @Override
        public String toString() {
            return "[key=" + key + ", values=" + values + "]";
        }
    }

}
