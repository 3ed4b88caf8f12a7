// Part of the mini-program container stand-in (not SDK API): the screen Mriver.startApp opens, holding one
// MriverPageFragment. Back is first told to the registered PageBackPoint extensions, then closes the page.
// Permission results go to the page's pending PermissionUtil requests.
package com.mpaas.mriver.host;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.ariver.app.api.PermissionUtil;
import com.alibaba.ariver.app.api.point.page.PageBackPoint;
import com.mpaas.mriver.api.integration.Mriver;

public class MriverPageActivity extends FragmentActivity {
    public static final String EXTRA_APP_ID = "mriver_app_id";
    public static final String EXTRA_START_PARAMS = "mriver_start_params";
    /** The start token of the running app to open a further page of (absent: start the app). */
    public static final String EXTRA_APP_TOKEN = "mriver_app_token";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(container.getId(), MriverPageFragment.newInstance(
                            getIntent().getStringExtra(EXTRA_APP_ID), getIntent().getBundleExtra(EXTRA_START_PARAMS),
                            getIntent().getLongExtra(EXTRA_APP_TOKEN, 0)))
                    .commitNow();
        }
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                HostPage page = getPage();
                if (page != null) {
                    for (PageBackPoint point : Mriver.getPoints(PageBackPoint.class)) {
                        point.onBackPerformed(page.getPage());
                    }
                }
                finish();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /** The page this screen shows. */
    public HostPage getPage() {
        for (androidx.fragment.app.Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MriverPageFragment) {
                return ((MriverPageFragment) fragment).getPage();
            }
        }
        return null;
    }
}
