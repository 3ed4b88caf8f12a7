// Stand-in for com.mpaas.mriver.integration.MriverActivityBase (Mriver container): the screens apps run in
// (Main in the main process, Lite in a mini-program process); here the container's page screen, fed from the
// intent's "ariverStartBundle" when it has one.
package com.mpaas.mriver.integration;

import android.os.Bundle;

import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.mpaas.mriver.host.MriverPageActivity;

public class MriverActivityBase extends MriverPageActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StartClientBundle start = getIntent().getParcelableExtra("ariverStartBundle");
        if (start != null && !getIntent().hasExtra(EXTRA_APP_ID)) {
            getIntent().putExtra(EXTRA_APP_ID, start.appId);
            getIntent().putExtra(EXTRA_START_PARAMS, start.startParams);
        }
        super.onCreate(savedInstanceState);
    }

    public static class Main extends MriverActivityBase {
    }

    public static class Lite extends MriverActivityBase {
    }
}
