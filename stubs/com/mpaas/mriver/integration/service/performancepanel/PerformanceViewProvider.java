// Stand-in for com.mpaas.mriver.integration.service.performancepanel.PerformanceViewProvider (Mriver
// performance panel): the panel view, here a plain text view listing the data rows.
package com.mpaas.mriver.integration.service.performancepanel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Map;

public class PerformanceViewProvider implements ViewProvider<View> {
    private TextView mView;

    @Override
    public View provideView(Context context, ViewGroup parentGroup, Object params) {
        mView = new TextView(context);
        mView.setBackgroundColor(0xAA000000);
        mView.setTextColor(Color.WHITE);
        mView.setTextSize(10);
        return mView;
    }

    public void bindData(Map<String, String> data) {
        if (mView == null || data == null) {
            return;
        }
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> row : data.entrySet()) {
            text.append(row.getKey()).append(": ").append(row.getValue()).append('\n');
        }
        mView.setText(text.toString().trim());
    }

    public void refreshRecycleView(Map<String, String> data) {
        bindData(data);
    }

    /** A box at the top right corner of the screen. */
    public ViewGroup.LayoutParams generatePerformancePanelParams(Activity activity) {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END);
    }
}
