/*
 * Recycles fixed-length Object arrays through a lock-guarded singly linked free list of Items.
 * obtain pops the head or allocates a new array of size() slots. Item.recycle clears the array and
 * pushes it back unless 200 are already cached.
 */
package com.alipay.dexaop.pool;

import java.util.Arrays;

public abstract class ObjectArrayPool {
    private Item head = null;
    private final Object lock = new Object();

    private int cachedCount =  0;

    ObjectArrayPool() {

    }

    public Item obtain() {
        synchronized (lock) {
            if (head != null) {
                Item p = head;
                head = head.next;
                cachedCount --;
                return p;
            }
        }
        return new Item(new Object[size()], this);
    }
    void recycle(Item item) {
        // Recycling nulls every slot first, so pooled arrays keep no references alive.
        Arrays.fill(item.data, null);
        synchronized (lock) {
            if (cachedCount < 200) {
                item.next = head;
                head = item;
                cachedCount ++;
            }
        }
    }
    abstract int size();

    public static class Item {

        public Item(Object[] data, ObjectArrayPool pool) {
            this.data = data;
            this.objectArrayPool = pool;
        }

        Item next;

        ObjectArrayPool objectArrayPool;
        public Object[] data;
        public void recycle() {
            objectArrayPool.recycle(this);
        }
    }
}
