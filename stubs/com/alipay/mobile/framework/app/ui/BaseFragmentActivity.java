// Stand-in for com.alipay.mobile.framework.app.ui.BaseFragmentActivity (mPaaS base activity): a FragmentActivity with a
// progress dialog that hands runtime-permission answers to the MicroApplicationContext.
package com.alipay.mobile.framework.app.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import com.alipay.mobile.framework.LauncherApplicationAgent;

public class BaseFragmentActivity extends FragmentActivity implements ActivityResponsable {
    private ProgressDialog progressDialog;

    @Override
    public void showProgressDialog(String msg, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        dismissProgressDialog();
        progressDialog = ProgressDialog.show(this, null, msg, true, cancelable, cancelListener);
    }

    @Override
    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
