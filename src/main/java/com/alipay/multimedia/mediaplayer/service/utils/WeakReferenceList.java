/*
 * Offers IArrayList operations over weak references, so holding an element here does not keep it
 * alive and it may vanish after any garbage collection. A cleared entry is dropped only when
 * remove, contains or values walks over it; until then size counts it, index positions include it
 * and toString shows it as null.
 */
package com.alipay.multimedia.mediaplayer.service.utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 轻量级的WeakReference list
 */
public class WeakReferenceList<T> implements IArrayList<T> {

    private ArrayList<WeakReference<T>> mList;

    public WeakReferenceList() {
        mList = new ArrayList<WeakReference<T>>(10);
    }

    @Override
    public void add(T elem) {
        mList.add(new WeakReference<T>(elem));
    }

    @Override
    public void add(int index, T elem) {
        mList.add(index, new WeakReference<T>(elem));
    }

    /**
     * Compares with elem.equals, so a null elem throws. Only entries up to the match are pruned:
     * with [cleared, a, cleared], remove(a) leaves [cleared].
     */
    @Override
    public void remove(T elem) {
        Iterator<WeakReference<T>> iterator = mList.iterator();
        while (iterator.hasNext()) {
            WeakReference<T> weakItem = iterator.next();
            T item = weakItem.get();
            if (elem.equals(item)) {
                iterator.remove();
                break;
            } else {
                // gc's weak refer
                if (null == item) {
                    iterator.remove();
                }
            }
        }
    }

    @Override
    public void remove(int index) {
        mList.remove(index);
    }

    /**
     * Returns at the first match without pruning what lies after it; a miss walks the whole list
     * and drops every cleared entry.
     */
    @Override
    public boolean contains(T elem) {
        Iterator<WeakReference<T>> iterator = mList.iterator();
        while (iterator.hasNext()) {
            WeakReference<T> weakItem = iterator.next();
            T item = weakItem.get();
            if (elem.equals(item)) {
                return true;
            } else {
                // gc's weak refer
                if (null == item) {
                    iterator.remove();
                }
            }
        }

        return false;
    }

    /**
     * Builds a fresh list of the referents still alive, pruning cleared entries as it goes.
     */
    @Override
    public List<T> values() {
        List<T> result = new ArrayList<T>();
        Iterator<WeakReference<T>> iterator = mList.iterator();
        while (iterator.hasNext()) {
            WeakReference<T> dataRef = iterator.next();
            T item = dataRef.get();
            if (item != null) {
                result.add(item);
            } else {
                iterator.remove();
            }
        }
        return result;
    }

    @Override
    public int size() {
        return mList.size();
    }

    @Override
    public void clear() {
        mList.clear();
    }

    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder("[");
        for (int i = 0; i < mList.size(); i++) {
            buffer.append(i).append('-').append(mList.get(i).get()).append(',');
        }
        buffer.append(']');

        return buffer.toString();
    }
}
