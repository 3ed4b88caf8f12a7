/*
 * Maps keys strongly to values held by weak references, so a value can be collected while its key
 * stays in the map. Values are wrapped in EqualWeakReference on put and unwrapped on get, put and
 * remove, which return null both for an absent key and for a collected value. Nothing in this
 * class purges cleared entries, so size, isEmpty, containsKey and keySet still count their keys,
 * while values skips them.
 */
package com.alipay.multimedia.mediaplayer.service.utils;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class WeakValueHashMap<K, V> implements Map<K, V> {

    private HashMap<K, WeakValueHashMap<K, V>.EqualWeakReference<V>> mMap;

    public WeakValueHashMap() {
        mMap = new HashMap<K, WeakValueHashMap<K, V>.EqualWeakReference<V>>();
    }

    @Override
    public void clear() {
        this.mMap.clear();
    }

    @Override
    public boolean containsKey(Object key) {
        return this.mMap.containsKey(key);
    }

    @Override
    public boolean containsValue(Object value) {
        // The value is wrapped so that HashMap compares wrappers; the wrapper's equals hands the
        // other object its referent, so wrapper against stored wrapper ends in a
        // referent-to-referent equals, e.g. a stored x matches containsValue(x).
        return this.mMap.containsValue(new EqualWeakReference<V>((V)value));
    }

    @Override
    public Set<java.util.Map.Entry<K, V>> entrySet() {
        return null;
    }

    @Override
    public V get(Object key) {
        WeakReference<V> ref = this.mMap.get(key);
        if (ref != null) {
            return ref.get();
        }
        return null;
    }

    @Override
    public boolean isEmpty() {
        return this.mMap.isEmpty();
    }

    @Override
    public Set<K> keySet() {
        // Returns the backing key set, including keys whose values have been collected.
        return this.mMap.keySet();
    }

    @Override
    public V put(K key, V value) {
        WeakReference<V> ref = this.mMap.put(key, new EqualWeakReference<V>(value));
        if (ref != null) {
            return ref.get();
        }
        return null;
    }

    @Override
    public void putAll(Map<? extends K, ? extends V> map) {
        throw new UnsupportedOperationException("unsupported!!!");
    }

    @Override
    public V remove(Object key) {
        WeakReference<V> ref = this.mMap.remove(key);
        if (ref != null) {
            return ref.get();
        }
        return null;
    }

    @Override
    public int size() {
        return this.mMap.size();
    }

    @Override
    public Collection<V> values() {
        Collection<EqualWeakReference<V>> vRef = this.mMap.values();
        Collection<V> result = new ArrayList<V>();
        for (Iterator<EqualWeakReference<V>> iter = vRef.iterator(); iter.hasNext();) {
            V value = iter.next().get();
            if (value != null) {
                result.add(value);
            }
        }
        return result;
    }

    /**
     * Weak reference that compares and hashes by its referent, so values can be looked up.
     */
    private class EqualWeakReference<T> extends WeakReference<T> {

        public EqualWeakReference(T referent) {
            super(referent);
        }

        public EqualWeakReference(T referent, ReferenceQueue<? super T> q) {
            super(referent, q);
        }

        @Override
        public boolean equals(Object o) {
            if (o != null) {
                return o.equals(this.get());
            }
            return super.equals(o);
        }

        /**
         * Hashes by the referent while it is alive; once cleared it falls back to identity
         * hashing, so the hash of a wrapper can change.
         */
        @Override
        public int hashCode() {
            if (this.get() != null) {
                return this.get().hashCode();
            }
            return super.hashCode();
        }

    }

}
