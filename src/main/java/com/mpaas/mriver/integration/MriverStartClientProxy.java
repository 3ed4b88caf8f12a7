/*
 * Decides which activity class hosts a mini-app launch, then starts it. startClient reads the
 * StartClientBundle from the intent and first tries to bring an already running app back to the
 * foreground, when keep-alive and reuse allow it. Otherwise it uses a configured keep-alive base
 * class, or falls back to the Lite or Main variant of MriverActivityBase. It then starts the
 * activity and applies the enter animation that was stored in sceneParams. createFragment and
 * createPrepareController supply the page fragment and the resource preparation controller with
 * its interceptor chain.
 */
package com.mpaas.mriver.integration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppManager;
import com.alibaba.ariver.app.api.activity.ActivityAnimBean;
import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.ariver.integration.ipc.server.RVAppRecord;
import com.alibaba.ariver.integration.proxy.RVClientStarter;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.prepare.PrepareCallback;
import com.alibaba.ariver.resource.api.prepare.PrepareContext;
import com.alibaba.ariver.resource.api.prepare.PrepareController;
import com.alibaba.ariver.resource.api.prepare.StepInterceptor;
import com.mpaas.mriver.base.proxy.AppPrepareInterceptProxy;
import com.mpaas.mriver.base.view.proxy.ActivityAnimBeanProxy;
import com.mpaas.mriver.integration.keepalive.MRKeepAliveUtil;
import com.mpaas.mriver.integration.resource.MainPrepareController;
import com.mpaas.mriver.integration.resource.MriverPrepareInterceptor;

import java.util.ArrayList;
import java.util.List;

/**
 * Implemented for RVClientStarter.
 */
public class MriverStartClientProxy implements RVClientStarter {

    private static final String TAG = "AriverInt:StartClientProxy";

    /**
     * Returns the activity class that was started or brought forward. The intent must carry
     * "ariverStartBundle" with non-null sceneParams, otherwise the dereference below throws.
     */
    @Override
    public Class<? extends Activity> startClient(final Context context, RVAppRecord appRecord, final Intent intent) {

        StartClientBundle startClientBundle = (StartClientBundle) intent.getParcelableExtra("ariverStartBundle");
        final Bundle sceneParams = startClientBundle.sceneParams;
        RVLogger.d(TAG, "sceneParams: " + BundleUtils.getBoolean(sceneParams, "needWaitIpc", false) + " " + BundleUtils.getLong(sceneParams, "ariverStartClientTime", 0L ));
        // The animation bean is stored in sceneParams so it travels with the intent, and is read
        // back after startActivity to override the transition.
        sceneParams.putParcelable("ariverActivityAnimBean", RVProxy.get(ActivityAnimBeanProxy.class).getAnimBean(context, appRecord, startClientBundle.startParams));
        // May be null when no app with this id is running. It is used only for reuse and for the
        // final checkDestroyAliveApp call.
        App findedApp = RVProxy.get(AppManager.class).findTopAppById(startClientBundle.appId);
        // 如果需要拉活，则先尝试获取base页面的class，存在本地变量baseClass。
        final boolean enableKeepAlive = MRKeepAliveUtil.enableKeepAlive(startClientBundle.appId, startClientBundle.startParams);
        Class baseClass = null;
        if (enableKeepAlive) {
            // 如果允许复用已有的app，就尝试将其拉回前台
            if (findedApp != null && findedApp.getAppContext() != null && MRKeepAliveUtil.enableReuse(findedApp, findedApp.getStartParams(), startClientBundle.startParams)) {
                // Carries the new launch data to the running app's context, which receives it
                // through moveToForeground.
                Bundle retainBundle = new Bundle();

                // Different start params mean the running app is relaunched with the new params
                // and its old page stack cleared.
                if (!MRKeepAliveUtil.isStartParamsEqual(findedApp.getStartParams(), startClientBundle.startParams)) {
                    retainBundle.putParcelable("startParams", startClientBundle.startParams);
                    retainBundle.putParcelable("sceneParams", sceneParams);
                    // 重启时清除老的app的堆栈
                    retainBundle.putString("CLEAR_TOP_APP_WHEN_RESTART", "true");
                } else {
                    if (startClientBundle.startParams != null) {
                        // Copied so that removing "page" leaves the bundle inside
                        // startClientBundle untouched, since that bundle is also put into
                        // retainBundle.
                        Bundle startParams = new Bundle(startClientBundle.startParams);
                        // 判断下page是否需要刷新，不需要就删除startParams的page
                        if (!MRKeepAliveUtil.needRefreshPage(startClientBundle, findedApp)) {
                            startParams.remove("page");
                        } else {
                            retainBundle.putString("CLEAR_TOP_APP_WHEN_RESTART", "true");
                        }
                        retainBundle.putParcelable("startParams", startParams);
                    }
                    retainBundle.putParcelable("sceneParams", sceneParams);
                }

                // The running app's token is swapped in so the forwarded bundle refers to that
                // app. If moving to the foreground fails, the original token is restored so the
                // fresh launch below uses its own token.
                long originalStartToken = startClientBundle.startToken;
                startClientBundle.startToken = findedApp.getStartToken();
                retainBundle.putParcelable("ariverStartBundle", startClientBundle);

                RVLogger.d(TAG, "reset retain startToken: " + findedApp.getStartToken());
                if (findedApp.getAppContext().moveToForeground(context, retainBundle)) {
                    // 获取base页面的class
                    baseClass = MRKeepAliveUtil.getAppBaseStackActivityClass(findedApp, true);
                    // Early return: no new activity is started and checkDestroyAliveApp is not
                    // run.
                    return baseClass;
                } else {
                    startClientBundle.startToken = originalStartToken;
                }
            }
            // 检查配置是否设置了拉活
            baseClass = MRKeepAliveUtil.hasKeepAliveClass();
            // A non-null keep-alive class skips the default class selection below.
            if (baseClass != null) {
                // 检查base的main activity是否存在
                MRKeepAliveUtil.checkBaseMainActivity();
                if (startClientBundle.startParams != null) {
                    startClientBundle.startParams.putString("stackBaseActClazz", baseClass.getName());
                }
                // 设置intent的flag
                MRKeepAliveUtil.setIntentFlags(context, intent);
            }
        }
        // Reached when keep-alive is off, or when it is on but no keep-alive class is configured.
        if (baseClass == null) {
            // 如果context不是activity或者强制打开新stack的开关是开的，则给intent加上new stack的flag
            if (!(context instanceof Activity) ||
                    ("yes"
                            .equalsIgnoreCase(RVProxy.get(RVConfigService.class).getConfigWithProcessCache("mriver_new_taskstack", null)))) {
                // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a
                // non-Activity context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // 配置支持子进程并且当前在小程序进程中，则使用Lite，否则使用Main
            if ("yes".equalsIgnoreCase(RVProxy.get(RVConfigService.class).getConfigWithProcessCache("mriver_support_subprocess", null)) && ProcessUtils.isTinyProcess()) {
                RVLogger.d(TAG, "startActivity inLite Process");
                baseClass = MriverActivityBase.Lite.class;
            } else {
                baseClass = MriverActivityBase.Main.class;
            }
        }
        intent.setClass(context, baseClass);
        RVLogger.d(TAG, "sceneParams before startActivity: " + BundleUtils.getBoolean(sceneParams, "needWaitIpc", false) + " " + BundleUtils.getLong(sceneParams, "ariverStartClientTime", 0L ));
        try {
            // 使用当前context启动actvity
            context.startActivity(intent);
            // 如果是activity，则设置入场动画
            if (context instanceof Activity) {
                ActivityAnimBean enterPendingAnim = BundleUtils.getParcelable(startClientBundle.sceneParams, "ariverActivityAnimBean");
                if (enterPendingAnim != null) {
                    ((Activity) context).overridePendingTransition(enterPendingAnim.enter, enterPendingAnim.exit);
                }
            }
        } catch (Throwable e) {
            // The retry runs once on the main thread. It has no catch of its own and sets no
            // transition animation.
            RVLogger.w(TAG, "", e);

            // retry on the main thread
            ExecutorUtils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    context.startActivity(intent);
                }
            });
        }
        // Runs only after a fresh start; a successful foreground reuse has already returned.
        if (enableKeepAlive) {
            // 如果需要拉活，就检测下app的销毁情况
            MRKeepAliveUtil.checkDestroyAliveApp(findedApp);
        }

        return baseClass;
    }

    @Override
    public Fragment createFragment(Context context, RVAppRecord appRecord, Bundle bundle) {
        // Always the Main fragment variant, whatever the appRecord; the bundle becomes the
        // fragment's arguments.
        return Fragment.instantiate(context, MriverFragmentBase.Main.class.getName(), bundle);
    }

    @Override
    public PrepareController createPrepareController(PrepareContext context, PrepareCallback prepareCallback) {
        // For this single app id no controller is created and null is returned.
        if ("20000067".equals(context.getAppId())) {
            return null;
        }
        MainPrepareController prepareController = new MainPrepareController(context, prepareCallback);
        prepareController.setInterceptors(getInterceptors());
        return prepareController;
    }

    /**
     * Subclasses can override this to change the chain. MriverPrepareInterceptor always comes
     * first, followed by the proxy's interceptor when both the proxy and its result are non-null.
     * The capacity of 1 is only an initial size, so the list still grows to two.
     */
    protected List<StepInterceptor> getInterceptors() {
        List<StepInterceptor> interceptors = new ArrayList<StepInterceptor>(1);
        interceptors.add(new MriverPrepareInterceptor());
        AppPrepareInterceptProxy appPrepareInterceptProxy = RVProxy.get(AppPrepareInterceptProxy.class);
        if (appPrepareInterceptProxy != null) {
            StepInterceptor appLoadInterceptor = appPrepareInterceptProxy.createInterceptor();
            if (appLoadInterceptor != null) {
                interceptors.add(appLoadInterceptor);
            }
        }
        return interceptors;
    }

}
