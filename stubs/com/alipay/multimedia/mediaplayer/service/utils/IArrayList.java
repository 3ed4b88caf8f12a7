// Stand-in for com.alipay.multimedia.mediaplayer.service.utils.IArrayList: the list the reference lists implement.
package com.alipay.multimedia.mediaplayer.service.utils;

import java.util.List;

public interface IArrayList<T> {
    void add(T elem);

    void add(int index, T elem);

    void remove(T elem);

    void remove(int index);

    boolean contains(T elem);

    List<T> values();

    int size();

    void clear();
}
