// Stand-in for com.alipay.ma.aiboost.ScenePlatform (on-device scene recognition models). The models and their native
// runtime are not present here, so no album scene is ever described; the call is only logged.
package com.alipay.ma.aiboost;

import android.graphics.Bitmap;
import android.util.Log;

public final class ScenePlatform {
    private ScenePlatform() {
    }

    public static void describeAlbumScene(String token, Bitmap bitmap, SceneTransferObject transfer, String sceneType) {
        Log.i("ScenePlatform", "describeAlbumScene(" + sceneType + "): no scene model here, nothing recognized");
    }
}
