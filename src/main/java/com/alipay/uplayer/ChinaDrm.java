/*
 * Lazily creates one process-wide DRM bridge that, on first creation, copies DRM configuration
 * assets into the app's private data directory and then initializes the native DRM layer. The
 * native layer receives that directory, a JSON description of the device and the application
 * context. startup() and shutdown() forward to native calls. startup() sends the same directory
 * and a freshly built device JSON.
 */
package com.alipay.uplayer;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;

import com.alipay.player.util.Logger;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ChinaDrm {
    private static ChinaDrm ourInstance;
    private static String TAG = "ChinaDrm";
    private Context mContext;
    private String mSecurePath;
    private DeviceInfo mDeviceInfo;

    private ChinaDrm(Context context) {
        mContext = context;
        // For package "a.b" this gives "/data/data/a.b/". The same value is the copy target and
        // the path given to every native call.
        mSecurePath = "/data/data/" + mContext.getPackageName() + "/";
        mDeviceInfo = new DeviceInfo();

        // Copying runs before native_init so that the config files already sit in the directory
        // the native layer is handed.
        copyConfigFiles(mContext, mSecurePath);

        native_init(mSecurePath, mDeviceInfo.toJson(), mContext.getApplicationContext());
    }

    /**
     * Only the first call builds the instance. Later calls return it and ignore their context
     * argument.
     */
    public static ChinaDrm getInstance(Context context) {
        if (ourInstance == null) {
            ourInstance = new ChinaDrm(context);
        }
        return ourInstance;
    }

    /**
     * Only assets in "data" whose names start with "acv.dat" or "cdrm_config.dat" are copied. If
     * listing fails, it is logged and nothing is copied. A failing file is printed and the loop
     * moves on to the next name.
     */
    private void copyConfigFiles(Context context, String path) {
        String[] names = null;
        try {
            names = context.getAssets().list("data");
        } catch (Exception e) {
            Logger.e(TAG, e);
        }

        if (names != null) {
            for (String name : names) {
                if (name.startsWith("acv.dat") || name.startsWith("cdrm_config.dat")) {
                    String assetName = "data/" + name;
                    String destFile = path + "/" + name;
                    try {
                        copyFile(context, assetName, destFile);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Streams the asset in 4096-byte chunks and truncates any existing destination file. Errors
     * while opening, reading or writing are caught here. So the declared IOException can only come
     * from closing the streams.
     */
    private void copyFile(Context context, String fileName, String destinationPath) throws IOException {
        Logger.d(TAG, "copy file " + fileName + " to " + destinationPath);

        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            AssetManager assetManager = context.getAssets();
            inputStream = assetManager.open(fileName);
            outputStream = new FileOutputStream(destinationPath);

            int count;
            byte[] buffer = new byte[4096];
            while ((count = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, count);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
            if (outputStream != null) {
                outputStream.close();
            }
        }
    }

    public int startup() {
        return native_startup(mSecurePath, mDeviceInfo.toJson());
    }

    public int shutdown() {
        return native_shutdown();
    }

    private native int native_init(String path, String deviceJson, Context context);

    private native int native_startup(String path, String deviceJson);

    private native int native_shutdown();

    /**
     * Builds a three-key JSON object by string concatenation. For model "M1" and release "13" it
     * yields {"DMDeviceModel":"M1","DMOS":"Android Phone","DMOSVersion":"13"}.
     */
    private final class DeviceInfo {
        private String model = "";
        private String osName = "";
        private String osVersion = "";

        DeviceInfo() {
            model = Build.MODEL;
            osName = "Android Phone";
            osVersion = Build.VERSION.RELEASE;
        }

        public final String toJson() {
            return "{\"DMDeviceModel\":\"" + model + "\"," +
                    "\"DMOS\":\"" + osName + "\"," +
                    "\"DMOSVersion\":\"" + osVersion + "\"}";
        }
    }
}
