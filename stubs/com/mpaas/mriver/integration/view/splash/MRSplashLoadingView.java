// Stand-in for com.mpaas.mriver.integration.view.splash.MRSplashLoadingView (Mriver container): the default
// loading view, here the app's title over a "loading" (or failure) line.
package com.mpaas.mriver.integration.view.splash;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.ariver.app.api.EntryInfo;
import com.mpaas.mriver.base.view.splash.BaseSplashView;

public class MRSplashLoadingView extends BaseSplashView {
    private final TextView title;
    private final TextView status;

    public MRSplashLoadingView(Context context) {
        super(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER);
        title = new TextView(context);
        status = new TextView(context);
        column.addView(title);
        column.addView(status);
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onInit(Bundle startParams) {
    }

    @Override
    public void onStart() {
        status.setText("loading");
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onExit() {
        setVisibility(GONE);
    }

    @Override
    public void onFail() {
        status.setText("failed");
    }

    @Override
    public void onFailInfo(String errorCode, String errorMsg) {
        status.setText(TextUtils.isEmpty(errorMsg) ? "failed (" + errorCode + ")" : errorMsg);
    }

    @Override
    public void updateLoadingInfo(EntryInfo info) {
        title.setText(info.title);
    }
}
