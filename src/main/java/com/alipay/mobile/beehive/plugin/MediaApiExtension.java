/*
 * Bridge extension that handles the saveImageToPhotosAlbum and saveVideoToPhotosAlbum actions,
 * each declared as needing external storage read and write permissions. Each action creates its
 * saver on first use and reuses it for later calls on this extension. onFinalized releases both
 * savers and drops them.
 */
package com.alipay.mobile.beehive.plugin;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.NativePermissionRequire;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;

public class MediaApiExtension implements BridgeExtension {
    /**
     * 视频保存
     */
    VideoApiSaver mVideoApiSaver;
    /**
     * 图片保存
     */
    ImageApiSaver mImageApiSaver;


    @Override
    public void onInitialized() {

    }


    @Override
    public void onFinalized() {
        // Each saver is released and set to null, so a call after finalization builds a new one
        // instead of using a released one.
        if (mVideoApiSaver != null) {
            mVideoApiSaver.release();
            mVideoApiSaver = null;
        }
        if (mImageApiSaver != null) {
            mImageApiSaver.release();
            mImageApiSaver = null;
        }

    }

    /**
     * 保存图片
     */
    @ActionFilter("saveImageToPhotosAlbum")
    @NativePermissionRequire(value = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"})
    public void saveImageToPhotosAlbum(@BindingNode(Page.class) Page page, @BindingApiContext ApiContext apiContext,
                                       @BindingCallback BridgeCallback callback,
                                       @BindingRequest JSONObject params) {
        RVLogger.d("saveImageToPhotosAlbum# params = " + params);
        // One ImageApiSaver serves every image call, so its page and activity fields hold
        // whichever page called last.
        if (mImageApiSaver == null) {
            mImageApiSaver = new ImageApiSaver();
        }
        // The boolean result is ignored; the page gets its answer only through the callback.
        mImageApiSaver.saveImageApi(params, page, callback);

    }

    /**
     * 保存视频
     */
    @ActionFilter("saveVideoToPhotosAlbum")
    @NativePermissionRequire(value = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"})
    public void saveVideoToPhotosAlbum(@BindingNode(Page.class) Page page, @BindingApiContext ApiContext apiContext,
                                       @BindingCallback BridgeCallback callback,
                                       @BindingRequest JSONObject params) {
        RVLogger.d("saveVideoToPhotosAlbum# params = " + params);
        // Created on first use and reused, in the same way as the image saver.
        if (mVideoApiSaver == null) {
            mVideoApiSaver = new VideoApiSaver();
        }
        mVideoApiSaver.saveVideoApi(params, page, callback);

    }

    @Override
    public Permission permit() {
        return null;
    }

}
