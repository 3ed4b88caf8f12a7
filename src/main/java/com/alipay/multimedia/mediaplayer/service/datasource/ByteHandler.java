/*
 * Holds audio bytes and picks the playback path once, in the constructor: when
 * DataSourceUtils.belowM() is false it builds a ByteArrayMediaDataSource over the same array, and
 * otherwise it builds none.
 */
package com.alipay.multimedia.mediaplayer.service.datasource;

/**
 * 数据源为byte[]的处理类
 *
 */
public class ByteHandler {

    /**
     * Null when needSaveFile() is true, so getDataSource() returns null in that case.
     */
    private ByteArrayMediaDataSource mMediaDataSource;
    private final byte[] mMusicBytes;

    public ByteHandler(byte[] musicBytes) {
        mMusicBytes = musicBytes;

        if (!needSaveFile()) {
            mMediaDataSource = createMediaDataSource();
        }
    }


    private ByteArrayMediaDataSource createMediaDataSource() {
        return new ByteArrayMediaDataSource(mMusicBytes);
    }

    public ByteArrayMediaDataSource getDataSource() {
        return mMediaDataSource;
    }

    public byte[] getBytes() {
        return mMusicBytes;
    }

    /**
     * 低于M版本需要写入保存文件；否则使用MediaDataSource方式播放
     *
     * @return 结果
     */
    public boolean needSaveFile() {
        return DataSourceUtils.belowM();
    }

    /**
     * Null-safe check for the MediaDataSource path.
     */
    public static boolean mediaSourceMode(ByteHandler handler) {
        return handler != null && !handler.needSaveFile();
    }
}
