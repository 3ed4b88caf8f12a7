// Stand-in for com.alipay.mobile.antui.dialog.AUActionSheet (mPaaS AntUI): a sheet of choices (their titles);
// a tap goes to the item click listener and closes the sheet.
package com.alipay.mobile.antui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alipay.mobile.antui.iconfont.model.MessagePopItem;

import java.util.ArrayList;
import java.util.List;

public class AUActionSheet extends Dialog {
    public AUActionSheet(Context context, List<MessagePopItem> items, AdapterView.OnItemClickListener listener) {
        super(context);
        List<String> titles = new ArrayList<>();
        for (MessagePopItem item : items) {
            titles.add(item.title);
        }
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener((parent, view, position, id) -> {
            dismiss();
            listener.onItemClick(parent, view, position, id);
        });
        setContentView(list);
    }
}
