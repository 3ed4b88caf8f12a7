/*
 * Engine proxy for the webview engine. Constructing it creates the worker proxy and registers the
 * service worker provider. setup decides whether the kernel needs initializing and, if it does,
 * runs UCSetup asynchronously. init reports only after setup has ended, and create builds a
 * WebViewNXView on an H5Page node. setupLatch is the state shared by setup and init: it opens when
 * setup finishes or fails, so an early init waits on a background thread rather than on the
 * caller's.
 */
package com.alipay.mobile.nebulax.engine.webview;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.provider.ServiceWorkerControllerProviderProxy;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulacore.env.H5WebViewChoose;
import com.alipay.mobile.nebulax.common.utils.ExecutorUtils;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.webview.worker.callback.WorkerProxyCallback;
import com.alipay.mobile.nebulax.engine.webview.worker.proxy.WebViewWorkerProxy;
import com.alipay.mobile.nebulax.engine.webview.worker.NXProviderFactory;
import com.alipay.mobile.nebulax.engine.webview.view.WebViewNXView;
import com.alipay.mobile.nebulax.engine.api.NXView;
import com.alipay.mobile.nebulax.engine.api.model.CreateParams;
import com.alipay.mobile.nebulax.engine.api.model.EngineInitCallback;
import com.alipay.mobile.nebulax.engine.api.model.EngineSetupCallback;
import com.alipay.mobile.nebulax.engine.api.model.InitParams;
import com.alipay.mobile.nebulax.engine.api.worker.WorkerProxy;
import com.alipay.mobile.nebulax.engine.common.EngineProxy;
import com.alipay.mobile.nebulax.engine.legacy.uc.UCSetup;
import com.alipay.mobile.nebulax.kernel.node.Node;

import java.util.concurrent.CountDownLatch;

public class WebViewEngineProxy extends EngineProxy {

    private static final String TAG = "NebulaXEngine.WebViewEngineProxy";

    private String appId;
    private WorkerProxy workerProxy;
    /**
     * Counted down once setup ends, whether it succeeds or fails; a latch never resets, so a
     * second setup cannot make init wait again.
     */
    private CountDownLatch setupLatch = new CountDownLatch(1);
    /**
     * Set only by init and read by create and getStartParams, so both depend on init having run
     * first.
     */
    private InitParams initParams;

    public WebViewEngineProxy(Context context, Node root, String appId) {
        super(context, root);
        this.appId = appId;
        workerProxy = new WebViewWorkerProxy();
        // The callback is given this proxy, so worker events are routed back through the engine.
        workerProxy.init(new WorkerProxyCallback(this));
        ServiceWorkerControllerProviderProxy.getInstance().setNxProvider(NXProviderFactory.getProvider());
        NXLogger.d(TAG, "webview engineProxy constructed,appId=" + appId);
    }

    /**
     * Held only while kernel setup runs; it is cleared by the result callback or by destroy.
     */
    private UCSetup ucSetup;

    @Override
    public void setup(Bundle startParams, Bundle bundle, final EngineSetupCallback setupCallback) {
        // Wraps the caller's callback so the latch is counted down before the result is forwarded,
        // and so a null setupCallback is tolerated.
        EngineSetupCallback listener = new EngineSetupCallback() {

            @Override
            public void showLoading() {
                if (null != setupCallback) {
                    setupCallback.showLoading();
                }
            }

            @Override
            public void onSetupFinish() {
                setupLatch.countDown();

                if (null != setupCallback) {
                    setupCallback.onSetupFinish();
                }
            }

            @Override
            public void onSetupFail(String err) {
                setupLatch.countDown();

                if (null != setupCallback) {
                    setupCallback.onSetupFail(err);
                }
            }
        };
        // The first two branches finish at once on the calling thread; only the last starts kernel
        // setup and shows loading first.
        if (H5Utils.getBoolean(startParams, "firstInitAndroidWebview", false)) {
            NXLogger.d(TAG, "allow  first setup use system webview,callback");
            listener.onSetupFinish();
        } else if (H5WebViewChoose.notNeedInitUc(startParams)) {
            NXLogger.d(TAG, "not need setup kernel,callback ");
            listener.onSetupFinish();
        } else {
            NXLogger.d(TAG, "async setup kernel ");
            listener.showLoading();
            ucSetup = new UCSetup(context, startParams, new UCSetup.SetupListener() {
                @Override
                public void onSetupResult(boolean success) {
                    // Cleared before reporting, so no reference to the finished setup is kept.
                    ucSetup = null;
                    if (success) {
                        listener.onSetupFinish();
                    } else {
                        // A failure still opens the latch, so a waiting init is released rather
                        // than blocked.
                        listener.onSetupFail("uc setup fail");
                    }
                }
            });
            ucSetup.start();
        }
    }

    @Override
    public void init(final InitParams initParams, final EngineInitCallback callback) {
        this.initParams = initParams;
        // If setup has already ended, the result is given at once on the calling thread.
        if (setupLatch.getCount() == 0) {
            callback.initResult(true);
        } else {
            // Otherwise the wait runs on the URGENT_DISPLAY executor, so the caller's thread is
            // not blocked.
            ExecutorUtils.execute("URGENT_DISPLAY", new Runnable() {
                @Override
                public void run() {
                    long begin = SystemClock.elapsedRealtime();
                    try {
                        // An interrupt ends the wait early, and the result is still reported as
                        // true.
                        setupLatch.await();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    NXLogger.d(TAG, "await setupLock for " + (SystemClock.elapsedRealtime() - begin));
                    // Reports true whatever the setup outcome; failures reach callers only through
                    // onSetupFail.
                    callback.initResult(true);
                }
            });
        }
    }

    @Override
    public NXView create(Activity activity, Node root, CreateParams createParams) {
        NXLogger.d(TAG, "start create web nxView");
        //对于webview内核来说，必须要创建一个普通H5Page用于挂载
        checkNode(root);
        NXView nxView = new WebViewNXView(this, activity, root, initParams, createParams);
        // Registers the view with the base proxy; destroy later drops it through clearViews.
        attachView(nxView);
        // The cast holds because the view was built as a WebViewNXView just above.
        NXLogger.d(TAG, "finish create web nxView , webviewType=" + ((WebViewNXView) nxView).getWebView().getType());
        return nxView;
    }

    private void checkNode(Node root) {
        if (null == root) {
            NXLogger.d(TAG, "node is null");
            throw new IllegalArgumentException("node is null");
        }
        if (!(root instanceof H5Page)) {
            NXLogger.d(TAG, "node is not instanceof H5Page");
            throw new IllegalArgumentException("node is not instanceof H5Page");
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        NXLogger.d(TAG, "destory webview proxy ,appId=" + appId);
        // Releasing the worker and nulling the field makes getInstanceId return null afterwards.
        if (null != workerProxy) {
            workerProxy.release();
            workerProxy = null;
        }
        if (null != ucSetup) {
            ucSetup = null;
        }
        clearViews();
    }

    @Override
    public String getInstanceId() {
        if (null == workerProxy) {
            return null;
        }
        return workerProxy.getWorkerId();
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public Bundle getStartParams() {
        // initParams is set only by init, so this must be called after init.
        return initParams.startParams;
    }

    @Override
    public WorkerProxy getWorkerProxy() {
        return workerProxy;
    }

    /**
     * The new proxy gets a fresh callback bound to this engine; the previous proxy is not released
     * here.
     */
    public void setWorkerProxy(WorkerProxy workerProxy) {
        this.workerProxy = workerProxy;
        workerProxy.init(new WorkerProxyCallback(this));
    }

}
