// Stand-in for com.alibaba.ariver.commonability.map.app.ui.tree.NodeHelper (mini-program map debug panel): turns
// JSON into a collapsed tree of labelled nodes ("key: value" leaves; objects and arrays are branches) and keeps a
// node's +/- icon in step with its expansion.
package com.alibaba.ariver.commonability.map.app.ui.tree;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class NodeHelper {
    private NodeHelper() {
    }

    /** The top-level nodes of data, one per key. */
    public static List<Node> toNodes(JSONObject data) {
        List<Node> roots = new ArrayList<>();
        long[] ids = {0};
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            roots.add(toNode(entry.getKey(), entry.getValue(), null, ids));
        }
        return roots;
    }

    private static Node toNode(String key, Object value, Node parent, long[] ids) {
        Node node = new Node(ids[0]++, parent == null ? -1 : parent.getId(), key);
        node.setParent(parent);
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                node.getChildren().add(toNode(String.valueOf(entry.getKey()), entry.getValue(), node, ids));
            }
        } else if (value instanceof List) {
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) {
                node.getChildren().add(toNode("[" + i + "]", list.get(i), node, ids));
            }
        } else {
            node.setLabel(key + ": " + (value instanceof String ? value : JSON.toJSONString(value)));
        }
        setExpand(node, false);
        return node;
    }

    public static void setExpand(Node node, boolean expand) {
        node.setExpand(expand);
        node.setIcon(node.isLeaf() ? Node.ICON_NONE : expand ? Node.ICON_COLLAPSE : Node.ICON_EXPAND);
    }
}
