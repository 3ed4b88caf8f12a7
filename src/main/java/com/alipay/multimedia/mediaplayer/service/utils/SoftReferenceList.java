/*
 * Keeps elements behind soft references, so the garbage collector may reclaim them under memory
 * pressure, while offering list operations through IArrayList. Entries whose referent has been
 * cleared stay in the backing list until a scan passes them: remove, contains and values drop each
 * cleared entry they visit, while size, the index-based methods and toString still see them.
 */
package com.alipay.multimedia.mediaplayer.service.utils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 轻量级的SoftReference list
 */
public class SoftReferenceList<T> implements IArrayList<T> {

    /**
     * Indexes used by add(int, T) and remove(int) count cleared entries too.
     */
    private ArrayList<SoftReference<T>> mList;

    public SoftReferenceList() {
        mList = new ArrayList<SoftReference<T>>(10);
    }

    @Override
    public void add(T elem) {
        mList.add(new SoftReference<T>(elem));
    }

    @Override
    public void add(int index, T elem) {
        mList.add(index, new SoftReference<T>(elem));
    }

    /**
     * elem must be non-null because equals is called on it. The scan stops at the first match, so
     * with [a, cleared, b, cleared] remove(b) leaves [a, cleared].
     */
    @Override
    public void remove(T elem) {
        Iterator<SoftReference<T>> iterator = mList.iterator();
        while (iterator.hasNext()) {
            SoftReference<T> softItem = iterator.next();
            T item = softItem.get();
            if (elem.equals(item)) {
                iterator.remove();
                break;
            } else {
                // gc's soft refer 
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

    @Override
    public boolean contains(T elem) {
        Iterator<SoftReference<T>> iterator = mList.iterator();
        while (iterator.hasNext()) {
            SoftReference<T> softItem = iterator.next();
            T item = softItem.get();
            if (elem.equals(item)) {
                return true;
            } else {
                // gc's soft refer 
                if (null == item) {
                    iterator.remove();
                }
            }
        }

        return false;
    }

    /**
     * Returns a new list of the live referents in order; changing it does not change this list.
     */
    @Override
    public List<T> values() {
        List<T> result = new ArrayList<T>();
        Iterator<SoftReference<T>> iterator = mList.iterator();
        while (iterator.hasNext()) {
            SoftReference<T> dataRef = iterator.next();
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

    /**
     * Cleared entries print as null, e.g. [0-x,1-null,].
     */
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
