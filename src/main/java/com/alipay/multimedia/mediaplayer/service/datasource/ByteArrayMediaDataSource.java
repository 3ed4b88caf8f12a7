/*
 * Exposes an in-memory audio byte array to the platform media framework as a MediaDataSource,
 * copying the requested ranges out on each readAt call; every method synchronizes on the instance.
 */
package com.alipay.multimedia.mediaplayer.service.datasource;

import android.media.MediaDataSource;

import com.alipay.multimedia.common.logging.MLog;

/**
 * 基于内存byte[]的MediaDataSource
 *
 */
public class ByteArrayMediaDataSource extends MediaDataSource {

    /**
     * 音乐原始数据
     */
    private byte[] mMusicData;

    public ByteArrayMediaDataSource(byte[] data) {
        mMusicData = data;
    }

    @Override
    public synchronized int readAt(long position, byte[] buffer, int offset, int size) {

        final int len;

        // A position equal to the array length passes this check and yields a zero-length read.
        if (position > mMusicData.length) {
            return -1;
        }

        // Trims reads that run past the end: with 100 bytes, position 90 and size 20, len is 20 -
        // (110 - 100) = 10.
        if ((position + size) > mMusicData.length) {
            len = (int) (size - ((position + size) - mMusicData.length));
        } else {
            len = size;
        }

        System.arraycopy(mMusicData, (int) position, buffer, offset, len);
        return len;
    }

    @Override
    public synchronized long getSize() {
        if (this.mMusicData == null) {
            return 0;
        }
        return this.mMusicData.length;
    }

    @Override
    public synchronized void close() {
        MLog.d("ByteArrayMediaDataSource", " trigger close");
    }

}
