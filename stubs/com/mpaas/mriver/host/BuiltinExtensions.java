// Part of the mini-program container stand-in (not SDK API): the extensions the container's own bundles
// declare (the mPaaS integration and JSAPI bundles, the ariver map ability, the beehive media plug-ins),
// registered as the container would at its start: a JSAPI bridge for its @ActionFilter methods, and one
// instance for every point interface it implements. Classes not built in, or failing to start, are skipped.
// Also the native views pages embed, by tag type.
package com.mpaas.mriver.host;

import android.util.Log;

import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.mpaas.mriver.api.integration.Mriver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BuiltinExtensions {
    static final String[] CLASSES = {
            "com.mpaas.mriver.integration.app.AppLoadInterceptor",
            "com.mpaas.mriver.integration.extensions.AppBridgeExtension",
            "com.mpaas.mriver.integration.extensions.SystemInfoInterceptor",
            "com.mpaas.mriver.integration.extensions.TrackExtension",
            "com.mpaas.mriver.integration.extensions.WebContentBridgeExtension",
            "com.mpaas.mriver.integration.resource.PackageQueryExtension",
            "com.mpaas.mriver.integration.rpc.RpcBridgeExtension",
            "com.mpaas.mriver.integration.t2.ReportJST2BridgeExtension",
            "com.mpaas.mriver.integration.view.extension.PerformancePanelBridgeExtension",
            "com.mpaas.mriver.integration.view.extension.TitleBarExtension",
            "com.mpaas.mriver.jsapi.location.LocationBridgeExtension",
            "com.mpaas.mriver.jsapi.media.ChooseFileBridgeExtension",
            "com.mpaas.mriver.jsapi.media.SaveImageBridgeExtension",
            "com.mpaas.mriver.jsapi.network.FileDownloadBridgeExtension",
            "com.mpaas.mriver.jsapi.rsa.RsaBridgeExtension",
            "com.mpaas.mriver.jsapi.storage.TinyAppStorageBridgeExtension",
            "com.mpaas.mriver.jsapi.system.SystemBridgeExtension",
            "com.mpaas.mriver.jsapi.ui.H5OfficeViewerExtension",
            "com.alibaba.ariver.commonability.map.jsapi.CalculateRouteExtension",
            "com.alipay.mobile.beehive.plugin.MediaApiExtension",
            "com.alipay.mobile.beehive.video.h5.MRVideoExtension",
            "com.mpaas.mriver.host.EmbedViewBridgeExtension",
    };

    /** The native views a mini-program page can embed, by tag type: the beehive <video> and <live-player>. */
    static final Map<String, String> EMBED_VIEWS = new HashMap<>();
    /** The native views an H5 page can embed, by tag type: the beehive Nebula <live-player>. */
    static final Map<String, String> H5_EMBED_VIEWS = new HashMap<>();

    static {
        EMBED_VIEWS.put("video", "com.alipay.mobile.beehive.video.h5.MRBeeVideoPlayerView");
        EMBED_VIEWS.put("live-player", "com.alipay.mobile.beehive.video.h5.MRBeeLivePlayerView");
        H5_EMBED_VIEWS.put("live-player", "com.alipay.mobile.beehive.video.h5.H5BeeLivePlayerView");
    }

    private BuiltinExtensions() {
    }

    /** Registers every built-in extension class that is present. */
    public static void registerAll() {
        for (String name : CLASSES) {
            Class<?> type;
            try {
                type = Class.forName(name);
            } catch (ClassNotFoundException | LinkageError e) {
                continue;
            }
            try {
                if (BridgeExtension.class.isAssignableFrom(type)) {
                    Mriver.registerBridge(type.asSubclass(BridgeExtension.class));
                }
                List<String> points = new ArrayList<>();
                collectPoints(type, points);
                if (!points.isEmpty()) {
                    Mriver.registerPoint(name, points);
                }
            } catch (RuntimeException e) {
                Log.w("BuiltinExtensions", "extension " + name + " not registered", e);
            }
        }
    }

    /**
     * A new embedded view of the type for an H5 page (a BeeBaseEmbedView) or a mini-program page (a
     * BaseEmbedView), or null when no view kind has the type or it can't be made.
     */
    static Object newEmbedView(String type, boolean h5Page) {
        String name = type == null ? null : (h5Page ? H5_EMBED_VIEWS : EMBED_VIEWS).get(type);
        try {
            return name == null ? null : Class.forName(name).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | LinkageError e) {
            Log.w("BuiltinExtensions", "embedded view " + name + " not made", e);
            return null;
        }
    }

    private static void collectPoints(Class<?> type, List<String> points) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Class<?> i : c.getInterfaces()) {
                if (Extension.class.isAssignableFrom(i) && i != Extension.class && i != BridgeExtension.class
                        && !points.contains(i.getName())) {
                    points.add(i.getName());
                }
                collectPoints(i, points);
            }
        }
    }
}
