/*
 * Supplies one shared web-core service object. getInstance tries to load two implementation
 * classes by name, in a fixed order, and falls back to this base class, whose methods report
 * nothing available: init returns false, createWebView returns null and the so path is an empty
 * string. The shorter init overloads fill in defaults and end in the five-argument init, which
 * subclasses override.
 */
package com.mpaas.mriver.nebula.api.uc;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.ariver.app.api.Page;
import com.mpaas.mriver.nebula.api.webview.APWebView;

public class MRUCService {
    public static final String TAG = "MRUCService";
    public static boolean ucReady = false;
    /**
     * volatile so that the double-checked read in getInstance sees a fully constructed instance.
     */
    private static volatile MRUCService sInstance;

    protected MRUCService() {
    }

    /**
     * get UCService instance
     */
    public static final MRUCService getInstance() {
        if (null == sInstance) {
            synchronized (MRUCService.class) {
                if (null == sInstance) {
                    // try to create with myWeb module.
                    try {
                        // Any failure, such as a missing class, a cast failure or no usable
                        // no-argument constructor, is swallowed and leaves sInstance null, so the
                        // next candidate is tried.
                        sInstance = (MRUCService) Class.forName("com.mpaas.mriver.myweb.MRUCServiceImpl").newInstance();
                    } catch (Exception e) {
                    }
                    // try to create instance with UC module.
                    if (null == sInstance) {
                        try {
                            sInstance = (MRUCService) Class.forName("com.mpaas.mriver.uc.MRUCServiceImpl").newInstance();
                        } catch (Exception e) {
                        }
                    }
                    if (null == sInstance) {
                        sInstance = new MRUCService();
                    }
                }
            }
        }
        return sInstance;
    }

    /**
     * Init UC
     */
    public boolean init(Context context, boolean is64bit) {
        return init(context, is64bit, null);
    }

    /**
     * Init UC
     */
    public boolean init(final Context context, MRUCInitCallback callback) {
        // Defaults to is64bit true, no config and a wait of 0.
        return init(context, true, null, 0, callback);
    }

    /**
     * Init UC with config
     */
    public boolean init(Context context, boolean is64bit, Bundle initConfig) {
        return init(context, is64bit, initConfig, 0);
    }

    /**
     * Init UC with config
     */
    public boolean init(Context context, boolean is64bit, Bundle initConfig, int waitSecond) {
        return init(context, is64bit, initConfig, waitSecond, null);
    }

    public boolean hasUCBundle() {
        return false;
    }

    /**
     * 创建Web实现
     */
    public APWebView createWebView(Context context, boolean previewMode, Page page){
        return null;
    }

    /**
     * Init UC with config
     */
    public boolean init(Context context, boolean is64bit, Bundle initConfig, int waitSecond, MRUCInitCallback initCallback) {
        return false;
    }

    public String getWebViewCoreSoPath() {
        return "";
    }
}
