// Stand-in for io.rong.imkit.activity.RongBaseActivity (RongCloud IMKit): base of the kit's screens; puts
// the kit's TitleBar above the content set with setContentView(layoutResID).
package io.rong.imkit.activity;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import io.rong.imkit.widget.TitleBar;

public class RongBaseActivity extends Activity {
    protected TitleBar mTitleBar;

    @Override
    public void setContentView(int layoutResID) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mTitleBar = new TitleBar(this);
        root.addView(mTitleBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        View content = getLayoutInflater().inflate(layoutResID, root, false);
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        super.setContentView(root);
    }

    /** Colours the status bar (and the title bar) with the colour resource. */
    protected void initStatusBar(int colorResId) {
        int color = getResources().getColor(colorResId, getTheme());
        getWindow().setStatusBarColor(color);
        if (mTitleBar != null) {
            mTitleBar.setBackgroundColor(color);
        }
    }
}
