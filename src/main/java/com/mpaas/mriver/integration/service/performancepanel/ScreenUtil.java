/*
 * Caches the status bar height and screen size, read through the application context from
 * RVEnvironmentService, and converts between dp and px using the display density. Sentinels mark
 * an unset cache: Integer.MAX_VALUE for the status bar height and -1 for width and height, and
 * each getter reloads when it finds its sentinel.
 */
package com.mpaas.mriver.integration.service.performancepanel;

import android.content.Context;
import android.view.WindowManager;

import com.alibaba.ariver.app.api.ui.StatusBarUtils;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;

public class ScreenUtil {

    private static int sStatusBarHeight;
    private static int sScreenWidth;
    private static int sScreenHeight;

    static {
        initStatusBarHeight();
        initScreenWidthAndHeight();
        sStatusBarHeight = Integer.MAX_VALUE;
        sScreenWidth = -1;
        sScreenHeight = -1;
    }

    public static int getStatusBarHeight(int defaultValue) {
        if (sStatusBarHeight == Integer.MAX_VALUE) {
            initStatusBarHeight();
        }
        return sStatusBarHeight == Integer.MAX_VALUE ? defaultValue : sStatusBarHeight;
    }

    private static int initStatusBarHeight() {
        Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(context);
        if (statusBarHeight < 3) {
            // 获取到的高度过小时使用默认值代替
            statusBarHeight = 55;
        }
        sStatusBarHeight = statusBarHeight;
        return sStatusBarHeight;
    }

    public static int getScreenWidth() {
        if (sScreenWidth == -1) {
            initScreenWidthAndHeight();
        }
        return sScreenWidth;
    }

    public static int getScreenHeight() {
        if (sScreenHeight == -1) {
            initScreenWidthAndHeight();
        }
        return sScreenHeight;
    }

    /**
     * Width and height are read together from the default display, so a call for either fills
     * both.
     */
    private static void initScreenWidthAndHeight() {
        WindowManager windowManager = (WindowManager) RVProxy.get(RVEnvironmentService.class)
                .getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        sScreenWidth = windowManager.getDefaultDisplay().getWidth();
        sScreenHeight = windowManager.getDefaultDisplay().getHeight();
    }

    public static int dp2px(int dp) {
        float scale = RVProxy.get(RVEnvironmentService.class)
                .getApplicationContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: dp 3 at density 1.5 gives 4.5
        // + 0.5 = 5.
        return (int) (dp * scale + 0.5);
    }

    public static int px2dp(int px) {
        float scale = RVProxy.get(RVEnvironmentService.class)
                .getApplicationContext().getResources().getDisplayMetrics().density;
        // Same rounding in reverse: px 5 at density 1.5 gives 3.33 + 0.5 = 3.83, truncated to 3.
        return (int) (px / scale + 0.5);
    }
}
