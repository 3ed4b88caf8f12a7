// Stand-in for com.alipay.mobile.antui.dialog.AUListDialog (mPaaS AntUI): a dialog listing text items; a tap
// goes to the item click listener.
package com.alipay.mobile.antui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

public class AUListDialog extends Dialog {
    private final ListView list;

    public AUListDialog(Context context, ArrayList<String> items) {
        super(context);
        list = new ListView(context);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
        setContentView(list);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        list.setOnItemClickListener(listener);
    }
}
