/*
 * Turns the children of a LinearLayout into a single-select tab strip: clicking a child selects
 * it, marks that view as selected and reports its index to one listener. The first child is
 * selected during construction, before any listener can be set, so that initial selection is not
 * reported.
 */
package com.alibaba.ariver.commonability.map.app.ui.debug;

import android.view.View;
import android.widget.LinearLayout;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class H5MapDebugTab {

    protected LinearLayout mLayout;

    protected int mSelectedIndex = -1;

    protected OnSelectedChangeListener mListener;

    public H5MapDebugTab(LinearLayout layout) {
        mLayout = layout;
        init();
    }

    /**
     * An empty layout keeps index -1 and gets no click handlers.
     */
    protected void init() {
        int count = mLayout.getChildCount();
        if (count == 0) {
            return;
        }
        setSelectIndex(0);
        for (int i = 0; i < count; i++) {
            mLayout.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectIndex(mLayout.indexOfChild(v));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    /**
     * Out-of-range indices and reselecting the current tab are ignored, so the listener fires only
     * on real changes. For example, from index 0, setSelectIndex(2) deselects child 0, selects
     * child 2 and calls onChanged(2).
     */
    public void setSelectIndex(int index) {
        if (index >= 0 && index < mLayout.getChildCount() && mSelectedIndex != index) {
            if (mSelectedIndex != -1) {
                View lastView = mLayout.getChildAt(mSelectedIndex);
                lastView.setSelected(false);
            }
            mSelectedIndex = index;
            View selectView = mLayout.getChildAt(mSelectedIndex);
            selectView.setSelected(true);
            if (mListener != null) {
                mListener.onChanged(mSelectedIndex);
            }
        }
    }

    public void setOnSelectedChangeListener(OnSelectedChangeListener listener) {
        mListener = listener;
    }

    public interface OnSelectedChangeListener {

        void onChanged(int selectedIndex);
    }

}
