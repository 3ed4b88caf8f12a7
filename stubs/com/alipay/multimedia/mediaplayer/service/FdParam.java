// Stand-in for com.alipay.multimedia.mediaplayer.service.FdParam (mPaaS media player): a file-descriptor data
// source: descriptor, offset and length.
package com.alipay.multimedia.mediaplayer.service;

import java.io.FileDescriptor;

public class FdParam {
    public final FileDescriptor fd;
    public final long offset;
    public final long length;

    public FdParam(FileDescriptor fd, long offset, long length) {
        this.fd = fd;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public String toString() {
        return "FdParam{fd=" + fd + ", offset=" + offset + ", length=" + length + "}";
    }
}
