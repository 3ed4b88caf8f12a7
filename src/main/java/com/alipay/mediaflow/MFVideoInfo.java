/*
 * Wraps native calls that parse a media URL into an MFVideoInfo, decode single frames as byte
 * arrays, and read a video from an app asset by descriptor, offset and length. getFirstFrame
 * combines them: it parses the URL, resets native decode state, polls for a frame, and converts it
 * at the parsed width and height.
 */
package com.alipay.mediaflow;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alipay.mediaflow.utils.LogProxy;
import com.alipay.mediaflow.utils.SysLoadLib;
import com.alipay.mediaflow.utils.YuvTools;

import java.io.FileDescriptor;
import java.io.IOException;

/**
 *
 * 用于获取视频信息
 *
 */
public class MFVideoInfo {

    static {
        // Loads the player's native libraries at class initialisation, before any native method
        // here can run.
        SysLoadLib.loadLibrariesForPlayer();
    }

    public int errCode = 0;
    public int width = 0;
    public int height = 0;
    public int rotation = 0;
    public long fileSize = 0;
    public long videoDuration = 0;
    public int frameRate = 0;
    public long videoBitRate = 0;
    public int iFrameInterval = 0;
    public int sampleRate = 0;
    public int numberOfChannel = 0;
    public long audioDuration = 0;
    public int audioBitRate = 0;

    public static final MFVideoInfo getVideoInfo(final String url) {
        // A null or empty url returns null without a native call.
        if(TextUtils.isEmpty(url)){
            return null;
        }

        return nativeParseUrl(url);
    }

    public static final byte[] decodeFrame(final String url, boolean gaussianBlur) {
        // Passes a fixed codec id of 1, while getFirstFrame passes 2.
        int codecId = 1;
        return nativeDecodeFrame(url, gaussianBlur, codecId);
    }

    public static final void releaseDecodeFrame() {
        nativeReleaseDecodeFrame();
    }

    public static final void decodeAssetsVideo( Context context, String fileName) {
        try {
            // The asset's start offset and length locate the video inside the descriptor. An
            // IOException is printed and swallowed, so the caller gets no sign of failure.
            AssetFileDescriptor fd = context.getAssets().openFd(fileName);
            readAssetsVideo(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
        } catch (IOException io) {
            io.printStackTrace();
        }

    }

    public static Bitmap getFirstFrame(String path){
        if(TextUtils.isEmpty(path)){
            return null;
        }

        // The parsed width and height size the bitmap, so a failed parse returns null before any
        // decoding.
        MFVideoInfo videoInfo = getVideoInfo(path);
        if(videoInfo == null){
            return null;
        }

        LogProxy.d("MFVideoInfo", "getFirstFrame, info=" + videoInfo);

        Bitmap bitmap = null;

        // Released both before and after polling, so the loop starts from released native decode
        // state and leaves it released.
        nativeReleaseDecodeFrame();

        // Up to ten attempts with a 50 ms sleep after each miss, about 500 ms of waiting at most
        // before returning null.
        for(int i = 0; i < 10; ++i){
            byte[] bytes = nativeDecodeFrame(path, false, 2);
            if (bytes != null) {
                bitmap = YuvTools.rgb2Bitmap(bytes, videoInfo.width, videoInfo.height);
                break;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        nativeReleaseDecodeFrame();

        LogProxy.d("MFVideoInfo", "getFirstFrame, bitmap=" + bitmap);

        return bitmap;
    }

    /**
     * Only logs the event; it changes no fields.
     */
    public void onNativeEvent(int what, int arg1, int arg2, String extra){
        LogProxy.w("MFVideoInfo", "onNativeEvent, what=" + what + ", arg1=" + arg1
                + ", arg2=" + arg2 + ", extra=" + extra);
    }


    @Override
    public String toString() {
        return "MFVideoInfo{" +
                "errCode=" + errCode +
                ", width=" + width +
                ", height=" + height +
                ", rotation=" + rotation +
                ", fileSize=" + fileSize +
                ", videoDuration=" + videoDuration +
                ", frameRate=" + frameRate +
                ", videoBitRate=" + videoBitRate +
                ", iFrameInterval=" + iFrameInterval +
                ", sampleRate=" + sampleRate +
                ", numberOfChannel=" + numberOfChannel +
                ", audioDuration=" + audioDuration +
                ", audioBitRate=" + audioBitRate +
                '}';
    }

    private static native MFVideoInfo nativeParseUrl(final String url);
    private static native byte[] nativeDecodeFrame(String url, boolean gaussianBlur, int codecId);
    private static native void nativeReleaseDecodeFrame();
    private static native void readAssetsVideo(FileDescriptor fileDescriptor, long assetsOffset, long assetsLength);
}
