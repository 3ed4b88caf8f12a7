/*
 * Holds a media source and its playback options as a value assembled through the nested Builder.
 * The Builder collects fields through chained setters, and build copies them into a new
 * DataSourceBuilder whose getters return them unchanged. Each setDataSource variant sets the
 * source and a type tag, and also fills playUrl so every source has a string identity: the path
 * itself, a byte-url: MD5 id or an fd: description. newInstance is the only way to obtain a
 * Builder.
 */
package com.alipay.multimedia.mediaplayer.service;

import android.os.Bundle;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.alipay.mobile.common.utils.MD5Util;
import com.alipay.multimedia.apxmmusic.utils.CommonUtils;

import java.io.FileDescriptor;
import java.io.InputStream;

public class DataSourceBuilder {

    private boolean prepareSync;
    private SurfaceHolder displayHolder;
    private int streamType;

    public enum DataSourceType {
        //播放内存形式
        TYPE_BYTES,
        //播放文件形式
        TYPE_FD,
        //播放普通路径形式
        TYPE_PATH,
    }

    /**
     * Set only by the setDataSource calls; it stays null if none was made.
     */
    private DataSourceType type;
    private String playUrl;
    private byte[] playBytes;
    // 查看 {@link Builder#preLoad(boolean)}
    private boolean preLoad;
    private FdParam fdParam;
    private String jsonExtra;
    private Surface surface;
    private Bundle extra;
    private String business;

    /**
     * Sentinel meaning no stream type needs to be set; it is the Builder default.
     */
    public static final int UNKNOWN_STREAM_TYPE = -9999;

    /**
     * Copies every Builder field by reference, so the byte array, Bundle and surfaces are shared
     * with the caller, not duplicated.
     */
    private DataSourceBuilder(Builder builder){
        this.playUrl = builder.playUrl;
        this.extra = builder.extra;
        this.playBytes = builder.playBytes;
        this.fdParam = builder.fdParam;
        this.jsonExtra = builder.jsonExtra;
        this.surface = builder.surface;
        this.type = builder.type;
        this.preLoad = builder.preLoad;
        this.business = builder.business;
        this.prepareSync= builder.prepareSync;
        this.streamType = builder.streamType;
        this.displayHolder = builder.displayHolder;
    }

    public static final class Builder {
        private String playUrl;
        private byte[] playBytes;
        private FdParam fdParam;
        private String jsonExtra;
        private Surface surface;
        private SurfaceHolder displayHolder;
        private Bundle extra;
        private DataSourceType type;
        private boolean prepareSync = false;

        //默认是预加载的
        private boolean preLoad = true;
        private String business;
        //UNKNOWN_STREAM_TYPE 代表不需要设定
        private int streamType = UNKNOWN_STREAM_TYPE;

        private Builder() {
        }

        public final Builder setJsonParam(String jsonExtra){
            this.jsonExtra = jsonExtra;
            return this;
        }

        /**
         * Each setDataSource call overwrites playUrl and type but leaves the fields of the other
         * variants alone, so the last call decides the type. For example, bytes followed by a path
         * leaves playBytes set, with type TYPE_PATH.
         */
        public final Builder setDataSource(String playUrl) {
            this.playUrl = playUrl;
            this.type = DataSourceType.TYPE_PATH;
            return this;
        }

        /**
         * 默认值是 true
         * @param preLoad 是否进行预加载
         * @return this
         */
        public final Builder preLoad(boolean preLoad){
            this.preLoad = preLoad;
            return this;
        }

        /**
         * @param business 业务标识
         * @return this
         */
        public final Builder setBusiness(String business) {
            this.business = business;
            return this;
        }

        public final Builder setDataSource(byte[] playBytes) {
            this.playBytes = playBytes;
            // The MD5-based id maps equal byte contents to the same playUrl; for example, two
            // separate copies of one clip share one id.
            this.playUrl = getByteId(playBytes);
            this.type = DataSourceType.TYPE_BYTES;
            return this;
        }

        public final Builder setDataSource(FileDescriptor fd, long offset, long length) {
            this.fdParam = new FdParam(fd, offset, length);
            // The identity comes from FdParam.toString, so whether two descriptors share an id
            // depends on that method.
            this.playUrl = "fd:" + fdParam.toString();
            this.type = DataSourceType.TYPE_FD;
            return this;
        }

        public final Builder setDataSource(InputStream inputStream) {
            // Reads the whole stream into memory and then takes the byte-array path, so the type
            // becomes TYPE_BYTES and playUrl a byte-url id.
            return setDataSource(CommonUtils.inputStream2Byte(inputStream));
        }


        public final Builder setBunldeParam(Bundle extra) {
            this.extra = extra;
            return this;
        }

        public final Builder setSurface(Surface surface) {
            this.surface = surface;
            return this;
        }

        public final Builder setPrepareSync(boolean prepareSync){
            this.prepareSync = prepareSync;
            return this;
        }

        public final Builder setAudioStreamType(int streamType){
            this.streamType = streamType;
            return this;
        }

        public final Builder setDisplay(SurfaceHolder displayHolder){
            this.displayHolder = displayHolder;
            return this;
        }

        /**
         * Can be called with no source set, which leaves type and playUrl null.
         */
        public final DataSourceBuilder build() {
            return new DataSourceBuilder(this);
        }

        private static String getByteId(byte[] bytes) {
            String id = "byte-url:";
            id += MD5Util.getMD5String(bytes);
            return id;
        }

    }

    public Bundle getBundleParam() {
        return extra;
    }


    public byte[] getBytes() {
        return playBytes;
    }

    public SurfaceHolder getDisplay() {
        return displayHolder;
    }

    public FdParam getFd() {
        return fdParam;
    }

    public String getJsonParam() {
        return jsonExtra;
    }

    public Surface getSurface() {
        return surface;
    }

    public String getUrl() {
        return playUrl;
    }

    public DataSourceType getType() {
        return type;
    }

    public boolean isPreLoad() {
        return preLoad;
    }

    public String getBusiness() {
        return business;
    }

    public boolean isPrepareSync(){
        return prepareSync;
    }

    public int getStreamType(){
        return streamType;
    }

    public static Builder newInstance() {
        return new Builder();
    }

    @Override
    public String toString() {
        // Includes only some fields: playBytes, displayHolder, streamType and business are left
        // out.
        return "DataSourceBuilder{" +
                "prepareSync=" + prepareSync +
                "type=" + type +
                ", preLoad=" + preLoad +
                "playUrl='" + playUrl + '\'' +
                ", fdParam=" + fdParam +
                ", surface=" + surface +
                ", extra=" + extra +
                ", jsonExtra='" + jsonExtra + '\'' +
                '}';
    }
}
