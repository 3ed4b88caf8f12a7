// Stand-in for com.mpaas.mriver.integration.view.titlebar.ProgressBarStubProxy (Mriver container): the title
// bar's loading indicator, a ProgressBar made in its placeholder the first time it is shown.
package com.mpaas.mriver.integration.view.titlebar;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

public class ProgressBarStubProxy {
    private final View stub;
    private final int progressBarId;
    private ProgressBar progressBar;
    private int drawableRes;

    /** stub is the placeholder (a ViewGroup) inside parent; the bar gets progressBarId. */
    public ProgressBarStubProxy(View stub, View parent, int progressBarId) {
        this.stub = stub;
        this.progressBarId = progressBarId;
    }

    public void setVisibility(int visibility) {
        if (progressBar == null && visibility == View.VISIBLE && stub instanceof ViewGroup) {
            progressBar = new ProgressBar(stub.getContext());
            progressBar.setId(progressBarId);
            progressBar.setIndeterminate(true);
            if (drawableRes != 0) {
                progressBar.setIndeterminateDrawable(stub.getContext().getDrawable(drawableRes));
            }
            ((ViewGroup) stub).addView(progressBar);
        }
        if (progressBar != null) {
            progressBar.setVisibility(visibility);
        }
    }

    public void setProgressBarResource(int drawableRes) {
        this.drawableRes = drawableRes;
        if (progressBar != null) {
            progressBar.setIndeterminateDrawable(progressBar.getContext().getDrawable(drawableRes));
        }
    }
}
