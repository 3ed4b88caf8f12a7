/*
 * Debug helpers that append raw byte arrays to one of two fixed files at the root of external
 * storage. Each call opens and closes the file, so its bytes land after those of the previous
 * call.
 */
package com.alipay.mediaflow;

import android.os.Environment;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;

public class YuvWriterUtil {
    public static final String TAG = "YuvWriterUtil";

    public static void writeDateBytes(byte[] bytes){
        FileOutputStream fileOutputStream = null;
        try {
            // Append mode creates the file on first use and adds to it after that; I/O failures
            // are only logged, so callers never see them.
            fileOutputStream = new FileOutputStream(Environment.getExternalStorageDirectory() + "/cameraDate.yuv", true);
            fileOutputStream.write(bytes);
        } catch (IOException e) {
            Log.i(TAG,"writeDateBytes , IOException " + e.toString());
            e.printStackTrace();
        }finally {
            // Null when the constructor threw, in which case there is nothing to close.
            if(null != fileOutputStream){
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    Log.i(TAG,"writeDateBytes , IOException " + e.toString());
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same steps as writeDateBytes, but the bytes go to camera.yuv instead of cameraDate.yuv.
     */
    public static void writeBytes(byte[] bytes){
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(Environment.getExternalStorageDirectory() + "/camera.yuv", true);
            fileOutputStream.write(bytes);
        } catch (IOException e) {
            Log.i(TAG,"writeBytes , IOException " + e.toString());
            e.printStackTrace();
        }finally {
            if(null != fileOutputStream){
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    Log.i(TAG,"writeBytes , IOException " + e.toString());
                    e.printStackTrace();
                }
            }
        }
    }
}
