// Stand-in for io.rong.imkit.widget.TitleBar (RongCloud IMKit): the kit screens' title bar: back arrow
// (finishes the activity), title, a search button (id io.rong.imkit.R.id.rc_search) and a right text
// button.
package io.rong.imkit.widget;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TitleBar extends LinearLayout {
    private final TextView title;
    private final TextView rightView;
    private final TextView searchView;
    private boolean rightIconVisible = true;

    /**
     * This stub has no (Context, AttributeSet) constructor, so it cannot be inflated from a layout
     * file as the kit's TitleBar can.
     */
    public TitleBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TextView back = new TextView(context);
        back.setText("\u2190");
        back.setPadding(32, 24, 32, 24);
        back.setOnClickListener(v -> {
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        });
        title = new TextView(context);
        searchView = new TextView(context);
        searchView.setId(io.rong.imkit.R.id.rc_search);
        searchView.setText("\u2315");
        searchView.setPadding(24, 24, 24, 24);
        searchView.setVisibility(GONE);
        rightView = new TextView(context);
        rightView.setPadding(24, 24, 32, 24);
        rightView.setVisibility(GONE);
        addView(back);
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(searchView);
        addView(rightView);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setTitle(int resId) {
        title.setText(resId);
    }

    public TextView getRightView() {
        return rightView;
    }

    public View getSearchView() {
        return searchView;
    }

    public void setSearchViewVisibility(boolean visible) {
        searchView.setVisibility(visible ? VISIBLE : GONE);
    }

    /** Whether the right button shows an icon rather than its text; the stand-in only shows text. */
    public void setRightIconDrawableVisibility(boolean visible) {
        rightIconVisible = visible;
    }

    public void setOnRightIconClickListener(OnRightIconClickListener listener) {
        rightView.setOnClickListener(listener == null ? null : listener::onRightIconClick);
    }

    public interface OnRightIconClickListener {
        void onRightIconClick(View view);
    }
}
