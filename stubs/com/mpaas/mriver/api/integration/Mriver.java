// Stand-in for com.mpaas.mriver.api.integration.Mriver (mPaaS mini-program container entry): opens stand-in
// mini-program pages that name their app id and page (no mini-program code runs), and keeps the extensions
// and proxies the host registers. Calls from a page to native go through com.mpaas.mriver.host.BridgeDispatcher.
package com.mpaas.mriver.api.integration;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.mpaas.mriver.host.MriverPageActivity;
import com.mpaas.mriver.host.MriverPageFragment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Mriver {
    private static final List<Extension> EXTENSIONS = new CopyOnWriteArrayList<>();
    private static volatile String userId;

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
        userId = id;
    }

    public static String getUserId() {
        return userId;
    }

    /** Makes one instance of the extension (a JSAPI bridge or a point such as PageBackPoint) and keeps it. */
    public static void registerExtension(Class<? extends Extension> type) {
        for (Extension extension : EXTENSIONS) {
            if (extension.getClass() == type) {
                return;
            }
        }
        Extension extension;
        try {
            extension = type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot make extension " + type.getName(), e);
        }
        extension.onInitialized();
        EXTENSIONS.add(extension);
    }

    public static List<Extension> getExtensions() {
        return EXTENSIONS;
    }

    public static <T extends Proxiable> void setProxy(Class<T> type, T implementation) {
        RVProxy.set(type, implementation);
    }
}
