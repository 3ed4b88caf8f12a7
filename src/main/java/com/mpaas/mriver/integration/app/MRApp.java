/*
 * An App node that registers two fixed package ids with the global package pool after the base
 * init, unless the app type is NATIVE_CUBE. Inside an embedded app context, when the config switch
 * is "yes", pushPage turns a URL with a "#" into a fresh start of the same app instead of pushing
 * a page.
 */
package com.mpaas.mriver.integration.app;

import android.os.Bundle;
import android.os.Parcel;
import android.text.TextUtils;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.app.api.AppManager;
import com.alibaba.ariver.app.view.EmbedAppContext;
import com.alibaba.ariver.integration.RVMain;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.resource.content.GlobalPackagePool;

public class MRApp extends AppNode {
    public MRApp(AppManager manager) {
        super(manager);
    }

    public MRApp(Parcel source) {
        super(source);
    }

    @Override
    public void init(String appId, Bundle startParams, Bundle extraInfo) {
        super.init(appId, startParams, extraInfo);

        if (!TextUtils.equals(getAppType(), "NATIVE_CUBE")) {
            // 添加 66666692 和 68687209 到全局包池
            GlobalPackagePool.getInstance().add("66666692");
            GlobalPackagePool.getInstance().add("68687209");
        }
    }

    @Override
    public synchronized boolean pushPage(String pageURL, Bundle startParams, Bundle sceneParams) {
        // 内嵌面板中且开关打开时，以启动当前小程序的方式打开 # 后的页面
        if (getAppContext() instanceof EmbedAppContext && getActivePage() != null
                && "yes"
                .equalsIgnoreCase(RVProxy.get(RVConfigService.class).getConfigWithProcessCache("ta_pushwindow_embedpage", ""))
        ) {
            // Example: "index.html#pages/b" gives pageStart 10, and "page" becomes "pages/b". A
            // URL with no "#" falls through to the normal push. Returning false means no page was
            // pushed here. startParams must not be null.
            int pageStart = pageURL.indexOf("#");
            if (pageStart >= 0) {
                pageStart += 1;
                startParams.putString("page", pageURL.substring(pageStart));
                RVMain.startApp(getActivePage().getPageContext().getActivity(), appId, startParams, sceneParams);
                return false;
            }
        }
        return super.pushPage(pageURL, startParams, sceneParams);
    }
}
