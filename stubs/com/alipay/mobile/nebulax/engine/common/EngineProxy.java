// Stand-in for com.alipay.mobile.nebulax.engine.common.EngineProxy (NebulaX engine): the base of an engine
// (web view, native...) that sets up, inits and makes page views, keeping the views it made.
package com.alipay.mobile.nebulax.engine.common;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alipay.mobile.nebulax.engine.api.NXView;
import com.alipay.mobile.nebulax.engine.api.model.CreateParams;
import com.alipay.mobile.nebulax.engine.api.model.EngineInitCallback;
import com.alipay.mobile.nebulax.engine.api.model.EngineSetupCallback;
import com.alipay.mobile.nebulax.engine.api.model.InitParams;
import com.alipay.mobile.nebulax.engine.api.worker.WorkerProxy;
import com.alipay.mobile.nebulax.kernel.node.Node;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class EngineProxy {
    protected Context context;
    protected Node root;
    private final List<NXView> views = new CopyOnWriteArrayList<>();

    public EngineProxy(Context context, Node root) {
        this.context = context;
        this.root = root;
    }

    public abstract void setup(Bundle startParams, Bundle bundle, EngineSetupCallback setupCallback);

    public abstract void init(InitParams initParams, EngineInitCallback callback);

    public abstract NXView create(Activity activity, Node root, CreateParams createParams);

    public abstract String getInstanceId();

    public abstract String getAppId();

    public abstract Bundle getStartParams();

    public abstract WorkerProxy getWorkerProxy();

    public void destroy() {
    }

    protected void attachView(NXView view) {
        views.add(view);
    }

    protected void clearViews() {
        views.clear();
    }
}
