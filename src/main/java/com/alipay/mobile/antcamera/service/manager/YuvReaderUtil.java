/*
 * Replays raw frame bytes from the file cameraDate.yuv in external storage. openReader opens the
 * stream, and readBytes fills a caller-supplied buffer from it, reopening the file at end of
 * stream so the content repeats. openReader must run first; until then readBytes returns the
 * buffer untouched.
 */
package com.alipay.mobile.antcamera.service.manager;

import android.os.Environment;
import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * 读取yuv文件的工具类
 */
public class YuvReaderUtil {

    private static final String TAG = "YuvWriterUtil";

    /**
     * Stays null when opening fails, which makes readBytes return the buffer unchanged.
     */
    FileInputStream inputStream ;

    /**
     * 初始化
     */
    public final void openReader() {
        Log.i(TAG, "onCameraPrepared, readInit ");
        try {
            inputStream = new FileInputStream(Environment.getExternalStorageDirectory() + "/cameraDate.yuv");
        } catch (IOException e) {
            Log.i(TAG, "readInit , IOException " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     *  读数据
     */
    public final byte[] readBytes(byte[] data) {
        // Returns the same array it was given; a short read replaces only the leading bytes, so
        // with a 100-byte buffer and 40 bytes left in the file, the last 60 bytes keep their old
        // content. At end of stream it closes, reopens and reads once more from the start; an
        // IOException gives null.
        try {
            if (inputStream != null) {
                int len = inputStream.read(data);
                Log.i(TAG, "readDateBytes , len   " + len);
                if (len == -1 ) {
                    Log.i(TAG, "readDateBytes , len == 0  ");
                    closeReader();
                    openReader();
                    len = inputStream.read(data);
                    Log.i(TAG, "readDateBytes ,  re read  len   " + len);
                }
            }
            return data ;
        } catch (IOException e) {
            Log.i(TAG, "readDateBytes , IOException " + e.toString());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 关闭流
     */
    private void closeReader() {
        Log.i(TAG, "readClose ");
        try {
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (IOException e) {
            Log.i(TAG, "readClose , IOException " + e.toString());
            e.printStackTrace();
        }
    }
}
