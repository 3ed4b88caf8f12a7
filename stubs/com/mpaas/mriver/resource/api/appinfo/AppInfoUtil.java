// Stand-in for com.mpaas.mriver.resource.api.appinfo.AppInfoUtil (mPaaS mini-program resources): app info
// helpers.
package com.mpaas.mriver.resource.api.appinfo;

import com.alibaba.ariver.resource.api.models.AppModel;

import java.util.Comparator;

public final class AppInfoUtil {
    /** Orders dotted versions ("1.10.2") by their numbers, lowest first; non-numeric parts compare as text. */
    public static final Comparator<String> VERSION_COMPARATOR = (a, b) -> {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String p = i < x.length ? x[i] : "0";
            String q = i < y.length ? y[i] : "0";
            int c;
            try {
                c = Long.compare(Long.parseLong(p), Long.parseLong(q));
            } catch (NumberFormatException e) {
                c = p.compareTo(q);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    };

    private AppInfoUtil() {
    }

    /** The kind of app a model describes: WEB_H5 when its extend info says so, else a mini program (WEB_TINY). */
    public static AppType getAppType(AppModel model) {
        return model != null && AppType.WEB_H5.getType().equals(model.getExtendInfos().getString("appType"))
                ? AppType.WEB_H5 : AppType.WEB_TINY;
    }
}
