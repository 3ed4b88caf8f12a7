/*
 * Backs a ListView with a flat LinkedList that holds only the visible nodes, in display order.
 * Clicking a row expands it by inserting its direct children right after it, or collapses it by
 * recursively removing every visible descendant row. The list is shared with the caller and
 * changed in place, and each change is followed by notifyDataSetChanged. getView indents each row
 * by its node's level and shows a "+" or "-" marker according to the node's icon.
 */
package com.alibaba.ariver.commonability.map.app.ui.tree;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.ariver.commonability.map.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.LinkedList;
import java.util.List;

public class NodeTreeAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private LinkedList<Node> mDataList;
	private int mNodePadding;
	
	public NodeTreeAdapter(ListView tree, LinkedList<Node> datalist) {
        mInflater = LayoutInflater.from(tree.getContext());
        mDataList = datalist;
        // Converts 8dp to pixels, rounding to nearest: at density 2.0, 16 + 0.5 gives 16.5, which
        // truncates to 16.
        mNodePadding = (int) (8 * tree.getContext().getResources()
        		.getDisplayMetrics().density + 0.5f);
		tree.setDivider(null);
		tree.setSelector(new ColorDrawable(Color.TRANSPARENT));
        tree.setOnItemClickListener(new ListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				expandOrCollapse(position);
				SensorsDataAutoTrackHelper.trackListView(parent, view, position);
			}
        });
	}
    
    /**
     * position indexes the visible list, so the clicked node's descendants, when shown, occupy the
     * rows just after it.
     */
    private void expandOrCollapse(int position) {
    	Node clicked = mDataList.get(position);
    	if (clicked != null && !clicked.isLeaf()) {
			boolean expand = clicked.isExpand();
			// Each direct child in turn sits at position+1 once its own visible descendants are
			// gone. Example: clicked at row 3 with children A (expanded, two children) and B.
			// collapse(A, 4) removes rows 5 and 5, then A is removed at row 4, then B (now at row
			// 4) is removed.
			if (expand) {
				List<Node> children = clicked.getChildren();
				for (int i = 0, size = children.size(); i < size; i++) {
					Node child = children.get(i);
					if (child.isExpand()) {
						collapse(child, position+1);
					}
					mDataList.remove(position + 1);
				}
			} else {
				List<Node> children = clicked.getChildren();
				// Only direct children are inserted. This holds because collapsing clears the
				// expanded flag of every descendant, so the re-shown children are all collapsed.
				mDataList.addAll(position + 1, children);
			}
			NodeHelper.setExpand(clicked, !expand);
	        notifyDataSetChanged();
		}
    }
    
    /**
     * Precondition: n is at position. Removes n's visible descendants depth-first and leaves n
     * itself, clearing the expanded flag all the way down.
     */
    private void collapse(Node n, int position) {
		NodeHelper.setExpand(n, false);
		List<Node> children = n.getChildren();
		for (int i = 0, size = children.size(); i < size; i++) {
			Node child = children.get(i);
			if (child.isExpand()) {
				collapse(child, position+1);
			}
			mDataList.remove(position + 1);
		}
    }

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, not the node id, so it changes whenever rows are inserted or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Recycled rows reuse their stored ViewHolder, so findViewById runs only when a row view
		// is first inflated.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.node_tree_item_layout, null);
			holder = new ViewHolder();
			holder.icon = (TextView) convertView.findViewById(R.id.id_icon);
			holder.label = (TextView) convertView.findViewById(R.id.id_label);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		Node node = mDataList.get(position);
		holder.label.setText(node.getLabel());
		if (node.getIcon() == Node.ICON_COLLAPSE) {
			holder.icon.setVisibility(View.VISIBLE);
			holder.icon.setText("-");
		} else if (node.getIcon() == Node.ICON_EXPAND) {
			holder.icon.setVisibility(View.VISIBLE);
			holder.icon.setText("+");
		} else {
			holder.icon.setText("");
			holder.icon.setVisibility(View.INVISIBLE);
		}
		
		// Indent equals level times the 8dp step; for example, level 2 at density 2.0 gives 32px.
		// The other padding values are raw pixels.
		convertView.setPadding(node.getLevel() * mNodePadding, 5, 5, 5);
		return convertView;
	}
	
	static class ViewHolder {
		public TextView icon;
		public TextView label;
	}

}
