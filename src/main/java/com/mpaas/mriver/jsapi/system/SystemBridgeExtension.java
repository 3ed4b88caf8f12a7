/*
 * Opens a URL from a mini-app page in an external app through an ACTION_VIEW intent. The bridge
 * action reads url from the request and hands off to a public static method. That method needs a
 * non-null page and checks that some activity can handle the intent. It then starts the intent
 * from the top running micro app, else the top activity, else the application context.
 */
package com.mpaas.mriver.jsapi.system;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.commonability.file.H5UrlHelper;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.extension.bridge.SimpleBridgeExtension;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilecommon.multimedia.utils.Utils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.MicroApplication;

public class SystemBridgeExtension extends SimpleBridgeExtension {

    @ActionFilter
    public void openInBrowser(@BindingRequest JSONObject param, @BindingCallback BridgeCallback bridgeCallback, @BindingNode(value = Page.class) Page page) {
        String url = param.getString("url");
        // 处理事件
        openInBrowser(page, url, bridgeCallback);
    }

    /**
     * With a null page the callback is used directly, so it must be non-null then; later responses
     * are skipped when it is null.
     */
    public static void openInBrowser(Page page, String url, BridgeCallback bridgeCallback) {
        if(page == null){
            bridgeCallback.sendBridgeResponse(BridgeResponse.newError(1, ""));
            return;
        }

        Uri uri = H5UrlHelper.parseUrl(url);
        // If the URL does not parse to a Uri, the method returns without sending any response.
        if(null != uri){
            RVLogger.d("ImageViewerBridgeExtens", "openInBrowser scheme " + uri.getScheme());
            Intent openIntent = new Intent(Intent.ACTION_VIEW, uri);
            // resolveActivity returns null when no installed activity handles the URI, which leads
            // to error 1 instead of a start attempt.
            if (openIntent.resolveActivity(Utils.getContext().getPackageManager()) != null) {
                MicroApplicationContext microAppContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
                try {
                    MicroApplication microApp = microAppContext.findTopRunningApp();
                    if (microApp != null) {
                        RVLogger.debug("ImageViewerBridgeExtens", "microApp != null getMicroApplicationContext().startActivity");
                        LauncherApplicationAgent.getInstance().getMicroApplicationContext().startActivity(microApp, openIntent);

                    } else {
                        Context ctx = null;
                        if (microAppContext.getTopActivity() != null) {
                            ctx = microAppContext.getTopActivity().get();
                        }
                        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a
                        // non-Activity context; setFlags replaces any flags already on the intent.
                        if (ctx == null) {
                            ctx = microAppContext.getApplicationContext();
                            openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }

                        ctx.startActivity(openIntent);
                    }
                } catch (Exception e) {
                    // Start failures are only logged, so success is still reported below.
                    RVLogger.e("ImageViewerBridgeExtens", "startActivity exception", e);
                }
                if (bridgeCallback != null) {
                    bridgeCallback.sendBridgeResponse(BridgeResponse.SUCCESS);
                }
            } else {
                if (bridgeCallback != null) {
                    bridgeCallback.sendBridgeResponse(BridgeResponse.newError(1, ""));
                }
            }
        }
    }
}
