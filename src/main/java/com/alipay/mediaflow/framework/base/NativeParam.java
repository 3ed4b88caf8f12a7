/*
 * Holds a node name, an integer what, two long arguments, an object and an extra string as public
 * mutable fields, filled by one of several constructors that differ in which fields they set.
 */
package com.alipay.mediaflow.framework.base;

public class NativeParam {
    public String nodeName;
    public int what;
    /**
     * Stays -1 when built by the constructors that take no long values, namely the String-only and
     * Object-only ones.
     */
    public long arg1 = -1L;
    public long arg2 = -1L;
    public Object object = null;
    /**
     * Starts as empty text; every constructor that takes extParam overwrites it with the given
     * value, which may be null.
     */
    public String extParam = "";

    public NativeParam(String nodeName, int what, String extParam) {
        this.nodeName = nodeName;
        this.what = what;
        this.extParam = extParam;
    }

    public NativeParam(String nodeName, int what, long arg1, long arg2) {
        this.nodeName = nodeName;
        this.what = what;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    public NativeParam(String nodeName, int what, long arg1, long arg2, String extParam) {
        this.nodeName = nodeName;
        this.what = what;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.extParam = extParam;
    }

    public NativeParam(String nodeName, int what, long arg1, long arg2, String extParam, Object object) {
        this.nodeName = nodeName;
        this.what = what;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.extParam = extParam;
        this.object = object;
    }

    public NativeParam(String nodeName, int what, Object object) {
        this.nodeName = nodeName;
        this.what = what;
        this.object = object;
    }
}
