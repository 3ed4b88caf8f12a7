// Stand-in for com.alibaba.ariver.commonability.map.O (mini-program map): the resource ids of the map's location
// marker, debug panel and data tree; the ids are those aapt makes in com.selsara.android.R from src/main/res.
package com.alibaba.ariver.commonability.map;

import com.selsara.android.R;

public final class O {
    private O() {
    }

    public static final class drawable {
        public static final int location = R.drawable.location;
    }

    public static final class id {
        public static final int clear_log = R.id.clear_log;
        public static final int close = R.id.close;
        public static final int close_data = R.id.close_data;
        public static final int copy_data = R.id.copy_data;
        public static final int copy_log = R.id.copy_log;
        public static final int data_content = R.id.data_content;
        public static final int data_tree = R.id.data_tree;
        public static final int id_icon = R.id.id_icon;
        public static final int id_label = R.id.id_label;
        public static final int log_content = R.id.log_content;
        public static final int log_list = R.id.log_list;
        public static final int log_tab = R.id.log_tab;
        public static final int main_tab = R.id.main_tab;
        public static final int mask = R.id.mask;
        public static final int title = R.id.title;
    }

    public static final class layout {
        public static final int layout_map_debug_panel = R.layout.layout_map_debug_panel;
        public static final int node_tree_item_layout = R.layout.node_tree_item_layout;
    }
}
