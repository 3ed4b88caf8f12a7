/*
 * Supplies the mini-program container with its own local permission dialog. create makes a
 * CustomPermissionDialog for the given context, and interceptPermission returns true for every
 * input. Before show, the container must call setDialogContent, which builds the notice dialog.
 * The listener is read only when a button is clicked, so it may be set before or after the
 * content.
 */
package com.selsara.android.mpaas_config;

import android.app.Activity;
import android.content.Context;

import com.alibaba.ariver.permission.view.LocalPermissionDialog;
import com.alibaba.ariver.permission.view.PermissionPermitListener;
import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.mpaas.mriver.base.proxy.LocalPermissionDialogProxy;

import java.util.List;

public class CustomAuthDialogProxy implements LocalPermissionDialogProxy {

    @Override
    public LocalPermissionDialog create(Context context) {
        return new CustomPermissionDialog(context);
    }

    @Override
    public boolean interceptPermission(String first, String second, String third, String fourth, List<String> values) {
        //返回true拦截鉴权框显示
        //返回false继续外部鉴权窗口
        return true;
    }


    public static class CustomPermissionDialog implements LocalPermissionDialog {
        private final Context mContext;
        private AUNoticeDialog mDialog;
        /**
         * May stay null, in which case both buttons close the dialog without reporting a result.
         */
        private PermissionPermitListener mPermissionPermitListener;
        public CustomPermissionDialog(Context context) {
            mContext = context;
        }

        @Override
        public void setDialogContent(String content, String appName, String partnerName) {
            // Each call builds a new dialog with accept and reject buttons and replaces any
            // earlier one; show only ever displays the most recent one.
            mDialog = new AUNoticeDialog(mContext, appName, content, "接受", "拒绝");

            mDialog.setPositiveListener(new AUNoticeDialog.OnClickPositiveListener() {
                @Override
                public void onClick() {
                    if(mPermissionPermitListener != null){
                        mPermissionPermitListener.onSuccess();
                    }
                }
            });

            mDialog.setNegativeListener(new AUNoticeDialog.OnClickNegativeListener() {
                @Override
                public void onClick() {
                    if(mPermissionPermitListener != null){
                        // Rejection reports failure with code -1 and an empty message.
                        mPermissionPermitListener.onFailed(-1, "", true);
                    }
                }
            });

        }

        @Override
        public void setPermissionPermitListener(PermissionPermitListener listener) {
            mPermissionPermitListener  = listener;
        }

        @Override
        public void show() {
            // Nothing appears, and no callback fires, if setDialogContent was never called, if the
            // context is not an Activity, or if that Activity is finishing.
            if (mDialog != null) {
                if (mContext instanceof Activity) {
                    if (!((Activity) mContext).isFinishing()) {
                        mDialog.show();
                    }
                }
            }
        }
    }
}
