// Stand-in for com.mpaas.mriver.integration.api.HalfScreenNavUtils (mPaaS mini-program integration): opens an
// app half-screen for a JSAPI. The stand-in container has no half-screen presentation, so the app opens on a
// screen of its own.
package com.mpaas.mriver.integration.api;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.integration.RVMain;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.fastjson.JSONObject;

public final class HalfScreenNavUtils {
    /** The share of the screen a half-screen app takes when its start parameters name none. */
    public static final HalfScreenHeight HALFSCREEN_HEIGHT_DEFAULT = HalfScreenHeight.DEFAULT;

    private HalfScreenNavUtils() {
    }

    public static BridgeResponse startHalfScreenApp4JS(String appId, JSONObject params, ApiContext apiContext, Page page,
                                                       App app) {
        if (apiContext == null || apiContext.getActivity() == null) {
            return BridgeResponse.UNKNOWN_ERROR;
        }
        RVMain.startApp(apiContext.getActivity(), appId, JSONUtils.toBundle(null, params), null);
        return BridgeResponse.SUCCESS;
    }

    /** Backgrounds behind a half-screen app. */
    public enum HalfScreenBGStyle {
        NONE(0), GAUSS_BG(1);

        private final int style;

        HalfScreenBGStyle(int style) {
            this.style = style;
        }

        public int getStyle() {
            return style;
        }
    }

    /** Heights of a half-screen app, in percent of the screen. */
    public enum HalfScreenHeight {
        DEFAULT(75);

        private final int height;

        HalfScreenHeight(int height) {
            this.height = height;
        }

        public int getHeight() {
            return height;
        }
    }
}
