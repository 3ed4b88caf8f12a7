/*
 * Supplies the keep-alive strategy that works through five fixed singleton host activities,
 * passing background moves, destroy cancellation and destroy checks straight to
 * FragmentKeepAliveUtils. Bringing a page back to front first works out which activity class
 * really holds the page, and that class name is what FragmentKeepAliveUtils uses to find the task.
 * Intent flags are touched only for launches from a non-Activity context.
 */
package com.mpaas.mriver.integration.keepalive;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.mpaas.mriver.integration.keepalive.singletask.FragmentKeepAliveBase;
import com.mpaas.mriver.integration.keepalive.singletask.FragmentKeepAliveUtils;
import com.mpaas.mriver.integration.keepalive.singletask.KeepAliveActivityProxy;

/**
 * 隐藏状态的Activity里面嵌套Fragment的防止进程销毁思路
 */
public class MRFragmentKeepAlive extends MRAbsKeepAlive {
	private static final String TAG = "MrAriverInt:MRSingleKeepAliveUtil";

    /**
     * 用于保活的Activity列表
     **/
    protected static final Class[] KEEPALIVE_ACTIVITY_LIST = new Class[]{
            FragmentKeepAliveBase.SingletonActivity1.class,
            FragmentKeepAliveBase.SingletonActivity2.class,
            FragmentKeepAliveBase.SingletonActivity3.class,
            FragmentKeepAliveBase.SingletonActivity4.class,
            FragmentKeepAliveBase.SingletonActivity5.class
    };

    @Override
    public Class [] getKeepAliveActivityList (){
        // Returns the shared static array itself, not a copy.
        return KEEPALIVE_ACTIVITY_LIST;
    }

    @Override
    public boolean moveToBackground(App app, Activity activity, boolean needMove) {
        return FragmentKeepAliveUtils.startKeepAliveAppInfo(app, activity);
    }

    @Override
    public boolean moveTaskToFront(Context context, Activity miniApp, Bundle options) {
        // A KeepAliveActivityProxy reports the class it really stands for, and that class replaces
        // the proxy's own runtime class.
        Class realActivityClass = miniApp.getClass();
        if(miniApp instanceof KeepAliveActivityProxy){
            realActivityClass = ((KeepAliveActivityProxy) miniApp).getRealActivityClass();
        }
        RVLogger.d(TAG, "moveTaskToFront: " + realActivityClass);
        if(null != realActivityClass){
            return FragmentKeepAliveUtils.moveTaskToFront(context, realActivityClass.getName(), options);
        }
        // Nothing is moved when the proxy reports no real class.
        return false;
    }

    @Override
    public void cancelDestroyAfterKeepAlive(App app) {
        FragmentKeepAliveUtils.cancelDestroyAfterKeepAlive(app);
    }

    @Override
    public void checkDestroyAliveApp(App app){
        FragmentKeepAliveUtils.checkDestroyAliveApp(app);
    }

    /**
     * 只有从非Activity的Context启动时才添加FLAG_ACTIVITY_NEW_TASK
     */
    @Override
    public void setIntentFlags(Context from, Intent intent){
        if (!(from instanceof Activity)) {
            // setFlags replaces every flag already on the intent with NEW_TASK alone. Android
            // needs NEW_TASK to start an activity from a non-Activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }

    @Override
    public void checkBaseMainActivity(){
    }
}
