// Stand-in for com.alibaba.ariver.resource.api.models.AppInfoScene (mini-program resources): which release of
// an app is asked for, read from the start parameter "nbsource".
package com.alibaba.ariver.resource.api.models;

import android.os.Bundle;

public enum AppInfoScene {
    ONLINE, DEBUG, TRIAL, REVIEW;

    /** The scene the start parameters name ("debug", "trial", "review"); ONLINE otherwise. */
    public static AppInfoScene extractScene(Bundle startParams) {
        String source = startParams == null ? null : startParams.getString("nbsource");
        if (source != null) {
            for (AppInfoScene scene : values()) {
                if (scene.name().equalsIgnoreCase(source)) {
                    return scene;
                }
            }
        }
        return ONLINE;
    }

    /** True when the start parameters ask for a release other than the online one. */
    public static boolean isDevSource(Bundle startParams) {
        return extractScene(startParams) != ONLINE;
    }
}
