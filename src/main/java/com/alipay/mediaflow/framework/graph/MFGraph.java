/*
 * Groups nodes in a map keyed by their type string, so a graph is built by repeated addNode calls
 * and read back per type. getAllNodes concatenates provider, filter and consumer lists in that
 * order. A node of any other type, such as the default UnKnown, stays in the map but is left out
 * of getAllNodes and traverse. traverse and toString give text dumps for logging.
 */
package com.alipay.mediaflow.framework.graph;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MFGraph {
    public String mName;
    /**
     * Keyed by MFNode.mType; each list keeps insertion order and may hold the same node twice,
     * since addNode does no check.
     */
    public Map<String, List<MFNode>> mNodes = new HashMap<>();
    public List<String> mSupportActions = new LinkedList<>();

    /**
     * Null nodes are ignored; the list for a type is created lazily on its first node.
     */
    public void addNode(MFNode node) {
        if (node != null) {
            List<MFNode> nodes = mNodes.get(node.mType);
            if (nodes == null) {
                nodes = new ArrayList<>();
                mNodes.put(node.mType, nodes);

            }
            nodes.add((node));
        }
    }

    /**
     * Returns a new list on each call, so changing it does not touch the graph; a type with no
     * nodes contributes nothing.
     */
    public List<MFNode> getAllNodes() {
        List<MFNode> nodes = new LinkedList<>();
        List<MFNode> providers = getProviders();
        if (providers != null) {
            nodes.addAll(providers);
        }
        List<MFNode> filters = getFilters();
        if (filters != null) {
            nodes.addAll(filters);
        }
        List<MFNode> consumers = getConsumers();
        if (consumers != null) {
            nodes.addAll(consumers);
        }
        return nodes;
    }

    public List<MFNode> getProviders() {
        return getNodes(MFNode.TYPE_PROVIDER);
    }

    public List<MFNode> getFilters() {
        return getNodes(MFNode.TYPE_FILTER);
    }

    public List<MFNode> getConsumers() {
        return getNodes(MFNode.TYPE_CONSUMER);
    }

    /**
     * Returns the stored list itself, or null when no node of that type was added, so callers must
     * check for null and any edits go straight into the graph.
     */
    public List<MFNode> getNodes(String key) {
        return mNodes.get(key);
    }

    /**
     * Builds a multi-line dump with one section per non-empty type and one tab-indented node per
     * line; node text comes from MFNode.toString, which also prints its pipes.
     */
    public String traverse() {
        StringBuilder sb = new StringBuilder();
        sb.append("\nname:").append(mName).append("\n");
        List<MFNode> providers = mNodes.get(MFNode.TYPE_PROVIDER);
        if (providers != null && providers.size() > 0) {
            sb.append("providers: \n");
            for (MFNode node : providers) {
                sb.append("\t").append(node).append("\n");
            }
        }

        List<MFNode> filters = mNodes.get(MFNode.TYPE_FILTER);
        if (filters != null && filters.size() > 0) {
            sb.append("filters: \n");
            for (MFNode node : filters) {
                sb.append("\t").append(node).append("\n");
            }
        }

        List<MFNode> consumers = mNodes.get(MFNode.TYPE_CONSUMER);
        if (consumers != null && consumers.size() > 0) {
            sb.append("consumers: \n");
            for (MFNode node : consumers) {
                sb.append("\t").append(node).append("\n");
            }
        }
        sb.append("\n");
        return sb.toString();
    }

    @Override
    public String toString() {
        return "MFGraph{" +
                "mName='" + mName + '\'' +
                ", mNodes=" + mNodes +
                '}';
    }
}
