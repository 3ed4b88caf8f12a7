// Stand-in for com.alibaba.ariver.commonability.map.app.ui.debug.H5MapLogAdapter (mini-program map debug panel):
// the list of debug log entries, one text row each ("[TAG] MSG" from the entry's actionParam).
package com.alibaba.ariver.commonability.map.app.ui.debug;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.ariver.kernel.common.utils.BundleUtils;

import java.util.ArrayList;
import java.util.List;

public class H5MapLogAdapter extends BaseAdapter {
    private final List<Bundle> mLogs = new ArrayList<>();

    public H5MapLogAdapter(List<Bundle> logs) {
        setDataProvider(logs);
    }

    public void setDataProvider(List<Bundle> logs) {
        mLogs.clear();
        if (logs != null) {
            mLogs.addAll(logs);
        }
        notifyDataSetChanged();
    }

    public void offer(Bundle log) {
        mLogs.add(log);
        notifyDataSetChanged();
    }

    public StringBuilder formatLog(Bundle log) {
        Bundle param = BundleUtils.getParcelable(log, "actionParam");
        return new StringBuilder().append('[').append(BundleUtils.getString(param, "TAG")).append("] ")
                .append(BundleUtils.getString(param, "MSG"));
    }

    public StringBuilder formatLogs() {
        StringBuilder text = new StringBuilder();
        for (Bundle log : mLogs) {
            text.append(formatLog(log)).append('\n');
        }
        return text;
    }

    @Override
    public int getCount() {
        return mLogs.size();
    }

    @Override
    public Object getItem(int position) {
        return mLogs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        view.setText(formatLog(mLogs.get(position)));
        return view;
    }
}
