// Stand-in for io.rong.imkit.widget.adapter.ViewHolder (RongCloud IMKit): a view of a message item
// and lookup of its children.
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ViewHolder extends RecyclerView.ViewHolder {
    private final Context context;

    public ViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public <T extends View> T getView(int id) {
        return itemView.findViewById(id);
    }
}
