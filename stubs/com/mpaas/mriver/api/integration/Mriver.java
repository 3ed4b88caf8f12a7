// Stand-in for com.mpaas.mriver.api.integration.Mriver (mPaaS mini-program container entry): opens stand-in
// mini-program pages that name their app id and page (no mini-program code runs), and keeps the extensions
// and proxies the host registers, besides the container's own built-in extensions. Calls from a page to native go
// through com.mpaas.mriver.host.BridgeDispatcher. The extensions and the user belong to the running Application
// (one a process): a new Application starts with the built-in extensions alone and no user.
package com.mpaas.mriver.api.integration;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.mpaas.mriver.host.BuiltinExtensions;
import com.mpaas.mriver.host.MriverPageActivity;
import com.mpaas.mriver.host.MriverPageFragment;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Mriver {
    private static final Map<Class<?>, Extension> INSTANCES = new HashMap<>();
    private static final List<Extension> BRIDGES = new CopyOnWriteArrayList<>();
    private static final Map<String, CopyOnWriteArrayList<Extension>> POINTS = new ConcurrentHashMap<>();
    private static volatile String userId;
    private static Application owner;

    /** Starts the state over when a new Application runs. */
    private static synchronized void follow() {
        Application app = ActivityThread.currentApplication();
        if (app != owner) {
            owner = app;
            INSTANCES.clear();
            BRIDGES.clear();
            POINTS.clear();
            userId = null;
            BuiltinExtensions.registerAll();
        }
    }

    private Mriver() {
    }

    /** Opens the app's page on a screen of its own; startParams "page" is the path, "query" its query. */
    public static void startApp(Activity activity, String appId, Bundle startParams) {
        activity.startActivity(new Intent(activity, MriverPageActivity.class)
                .putExtra(MriverPageActivity.EXTRA_APP_ID, appId)
                .putExtra(MriverPageActivity.EXTRA_START_PARAMS, startParams));
    }

    /**
     * Makes a fragment showing the app's page for the host to place itself, handed to callback on the main
     * thread after this returns. sceneParams and tabPage (the page is a tab of the host, whose back key stays
     * the host's) change nothing in this stand-in's plain page.
     */
    public static void createFragment(Activity activity, String appId, Bundle startParams, Bundle sceneParams,
                                      CreateFragmentCallback callback, boolean tabPage) {
        MriverPageFragment fragment = MriverPageFragment.newInstance(appId, startParams);
        new Handler(Looper.getMainLooper()).post(() -> callback.onFragmentCreated(fragment));
    }

    /** The signed-in user the pages are opened for; null when signed out. */
    public static void setUserId(String id) {
        follow();
        userId = id;
    }

    public static String getUserId() {
        follow();
        return userId;
    }

    /** Makes one instance of a JSAPI bridge extension and keeps it; its @ActionFilter methods answer calls. */
    public static void registerBridge(Class<? extends BridgeExtension> type) {
        register(type, BRIDGES);
    }

    /** Makes one instance of the named extension class and keeps it for the named point interfaces. */
    public static void registerPoint(String extensionClassName, List<String> pointClassNames) {
        try {
            Extension extension = register(Class.forName(extensionClassName).asSubclass(Extension.class), null);
            for (String point : pointClassNames) {
                POINTS.computeIfAbsent(point, name -> new CopyOnWriteArrayList<>()).addIfAbsent(extension);
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("no extension class " + extensionClassName, e);
        }
    }

    private static synchronized Extension register(Class<? extends Extension> type, List<Extension> into) {
        follow();
        Extension extension = INSTANCES.get(type);
        if (extension == null) {
            try {
                extension = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("cannot make extension " + type.getName(), e);
            }
            extension.onInitialized();
            INSTANCES.put(type, extension);
        }
        if (into != null && !into.contains(extension)) {
            into.add(extension);
        }
        return extension;
    }

    /** The registered JSAPI bridge extensions, oldest first. */
    public static List<Extension> getBridges() {
        follow();
        return BRIDGES;
    }

    /** The extensions registered for the point interface, oldest first. */
    @SuppressWarnings("unchecked")
    public static <T> List<T> getPoints(Class<T> point) {
        follow();
        List<Extension> extensions = POINTS.get(point.getName());
        return extensions == null ? Collections.emptyList() : (List<T>) (List<?>) extensions;
    }

    public static <T extends Proxiable> void setProxy(Class<T> type, T implementation) {
        RVProxy.set(type, implementation);
    }
}
