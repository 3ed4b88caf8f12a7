/*
 * Holds elements by ordinary references behind the IArrayList interface, delegating each call to
 * an ArrayList, so nothing is ever dropped by the garbage collector.
 */
package com.alipay.multimedia.mediaplayer.service.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 轻量级的StrongReference list
 */
public class StrongReferenceList<T> implements IArrayList<T> {

    private ArrayList<T> mList;

    public StrongReferenceList() {
        mList = new ArrayList<T>(10);
    }

    @Override
    public void add(T elem) {
        mList.add(elem);
    }

    @Override
    public void add(int index, T elem) {
        mList.add(index, elem);
    }

    @Override
    public void remove(T elem) {
        mList.remove(elem);
    }

    @Override
    public void remove(int index) {
        mList.remove(index);
    }

    @Override
    public boolean contains(T ele) {
        return mList.contains(ele);
    }
    
    /**
     * Returns the backing list itself, so changes made through it show up in this list.
     */
    @Override
    public List<T> values() {
        return mList;
    }

    @Override
    public int size() {
        return mList.size();
    }

    @Override
    public void clear() {
        mList.clear();
    }
}
