// Stand-in for com.alibaba.ariver.integration.RVMain (mini-program container entry): starts an app.
package com.alibaba.ariver.integration;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mpaas.mriver.host.MriverPageActivity;

public final class RVMain {
    private RVMain() {
    }

    /** Opens the app's page (startParams "page") on a screen of its own. */
    public static void startApp(Context context, String appId, Bundle startParams, Bundle sceneParams) {
        Intent intent = new Intent(context, MriverPageActivity.class)
                .putExtra(MriverPageActivity.EXTRA_APP_ID, appId)
                .putExtra(MriverPageActivity.EXTRA_START_PARAMS, startParams);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
