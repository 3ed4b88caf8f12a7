// Stand-in for com.alipay.mobile.framework.MicroApplicationContext (mPaaS framework): a registry of services by
// interface name (ConfigService, TaskScheduleService and the refusing AuthService built in; the bundles' services
// described by implementation class name, made on first use: the multimedia APMToolService over the container's
// local-id table; others added with registerService), the top resumed activity, activity starts and runtime-permission requests. No micro
// applications run here, so the top running app is always null.
package com.alipay.mobile.framework;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.framework.permission.RequestPermissionsResultCallback;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.security.AuthService;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MicroApplicationContext {
    private static final String TAG = "MicroApplicationContext";
    private final Application application;
    private final Map<String, Object> services = new ConcurrentHashMap<String, Object>();
    /** The services the bundles describe: interface name to implementation class name. */
    private static final Map<String, String> DESCRIBED = new ConcurrentHashMap<String, String>();
    private final Map<Integer, RequestPermissionsResultCallback> permissionCallbacks =
            new ConcurrentHashMap<Integer, RequestPermissionsResultCallback>();
    private WeakReference<Activity> topActivity;

    static {
        DESCRIBED.put("com.alipay.android.phone.mobilecommon.multimedia.api.APMToolService",
                "com.mpaas.mriver.integration.tools.OldLocalIdTool");
    }

    MicroApplicationContext(Application application) {
        this.application = application;
        services.put(ConfigService.class.getName(), new ConfigService());
        services.put(TaskScheduleService.class.getName(), new TaskScheduleService());
        services.put(AuthService.class.getName(), new AuthService());
        if (application != null) {
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                public void onActivityCreated(Activity activity, Bundle state) {
                }

                public void onActivityStarted(Activity activity) {
                }

                public void onActivityResumed(Activity activity) {
                    topActivity = new WeakReference<Activity>(activity);
                }

                public void onActivityPaused(Activity activity) {
                }

                public void onActivityStopped(Activity activity) {
                }

                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                public void onActivityDestroyed(Activity activity) {
                    if (topActivity != null && topActivity.get() == activity) {
                        topActivity = null;
                    }
                }
            });
        }
    }

    public Context getApplicationContext() {
        return application;
    }

    public void registerService(String interfaceName, Object service) {
        services.put(interfaceName, service);
    }

    @SuppressWarnings("unchecked")
    public <T> T findServiceByInterface(String interfaceName) {
        if (interfaceName == null) {
            return null;
        }
        Object service = services.get(interfaceName);
        String className = DESCRIBED.get(interfaceName);
        if (service == null && className != null) {
            service = create(className);
            if (service != null) {
                services.put(interfaceName, service);
            }
        }
        return (T) service;
    }

    /** The described service made as its bundle makes it: its static get() when it has one, else new; null on failure. */
    private static Object create(String className) {
        try {
            Class<?> type = Class.forName(className);
            try {
                java.lang.reflect.Method get = type.getDeclaredMethod("get");
                get.setAccessible(true);
                return get.invoke(null);
            } catch (NoSuchMethodException e) {
                java.lang.reflect.Constructor<?> constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                return constructor.newInstance();
            }
        } catch (ReflectiveOperationException | LinkageError e) {
            Log.w(TAG, "service " + className + " not made", e);
            return null;
        }
    }

    public <T> T getExtServiceByInterface(String interfaceName) {
        return findServiceByInterface(interfaceName);
    }

    /** Bundles are not loaded apart from the app here: the call only notes the request. */
    public void loadBundle(String bundleName) {
        Log.i(TAG, "loadBundle " + bundleName + ": one-package app, nothing to load");
    }

    public WeakReference<Activity> getTopActivity() {
        return topActivity;
    }

    public MicroApplication findTopRunningApp() {
        return null;
    }

    public MicroApplication getTopApplication() {
        return null;
    }

    public void startActivity(MicroApplication app, Intent intent) {
        Activity top = topActivity != null ? topActivity.get() : null;
        if (top != null) {
            top.startActivity(intent);
        } else {
            application.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public void requestPermissions(String[] permissions, int requestCode, RequestPermissionsResultCallback callback) {
        requestPermissions(topActivity != null ? topActivity.get() : null, permissions, requestCode, callback);
    }

    /**
     * Answers at once when every permission is already granted; otherwise asks the activity and keeps the
     * callback until onRequestPermissionsResult brings the answer (BaseActivity and BaseFragmentActivity pass it).
     */
    public void requestPermissions(Activity activity, String[] permissions, int requestCode,
                                   RequestPermissionsResultCallback callback) {
        int[] results = new int[permissions.length];
        boolean allGranted = true;
        for (int i = 0; i < permissions.length; i++) {
            results[i] = application.checkSelfPermission(permissions[i]);
            allGranted &= results[i] == PackageManager.PERMISSION_GRANTED;
        }
        if (allGranted || activity == null) {
            if (callback != null) {
                callback.onRequestPermissionsResult(requestCode, permissions, results);
            }
            return;
        }
        if (callback != null) {
            permissionCallbacks.put(requestCode, callback);
        }
        activity.requestPermissions(permissions, requestCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        RequestPermissionsResultCallback callback = permissionCallbacks.remove(requestCode);
        if (callback != null) {
            callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
