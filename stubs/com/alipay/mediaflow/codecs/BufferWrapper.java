// Stand-in for com.alipay.mediaflow.codecs.BufferWrapper: one codec output buffer.
package com.alipay.mediaflow.codecs;

public class BufferWrapper {
    public int index = -1;
    public byte[] data;
    public int flags;
    public int offset;
    public int size;
    public long pts;
}
