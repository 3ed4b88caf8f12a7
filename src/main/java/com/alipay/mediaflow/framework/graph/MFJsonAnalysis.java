/*
 * Parses a JSON action description with fastjson into an MFGraph: the root name, then each entry
 * of nodes becomes an MFNode, and each node's outputs and inputs entries become MFPipe objects
 * linked to it. Pipes are shared by name through the static sPipes map. A pipe listed as an output
 * of one node and an input of another therefore becomes one object, whose mInNode is the writer
 * and mOutNode the reader. sPipes is cleared at the start and at the end of each successful parse.
 */
package com.alipay.mediaflow.framework.graph;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mediaflow.utils.LogProxy;

import java.util.HashMap;
import java.util.Map;

public class MFJsonAnalysis {
    // protocol json
    public static final String TAG_NAME = "name";
    private static final String TAG = "MFJsonAnalysis";
    public static final String TAG_TYPE = "type";
    public static final String TAG_CONTENT = "content";
    public static final String TAG_CAPACITY = "capacity";
    public static final String TAG_CORE = "core";
    public static final String TAG_NODES = "nodes";
    public static final String TAG_INPUTS = "inputs";
    public static final String TAG_OUTPUTS = "outputs";

    /**
     * Maps pipe name to pipe while one parse runs; pipes whose name is missing or empty all share
     * the empty-string key and so merge into one pipe.
     */
    private static Map<String, MFPipe> sPipes = new HashMap<String, MFPipe>();

    /**
     * Any exception, such as malformed JSON, is logged and turned into a null result, and the
     * second clear is then skipped, so entries remain until the next parse clears them. A root
     * without nodes yields a graph with no nodes.
     */
    public static MFGraph parse(String actionJson) {
        MFGraph graph = new MFGraph();
        try {
            sPipes.clear();
            JSONObject root = JSONObject.parseObject(actionJson);
            graph.mName = readString(root, TAG_NAME, graph.mName);
            JSONArray nodes = root.getJSONArray(TAG_NODES);
            if (nodes != null && nodes.size() > 0) {
                // The double cast lets the raw JSONArray be iterated as JSONObject; an element
                // that is not an object fails at the cast and aborts the whole parse.
                for (JSONObject n : (Iterable<JSONObject>) (Iterable) nodes) {
                    MFNode node = parseNode(n);
                    if (node != null) graph.addNode(node);
                }
            }
            sPipes.clear();
            return graph;
        } catch (Throwable e) {
            LogProxy.e(TAG, e);
        }
        return null;
    }

    /**
     * Fields that are absent or empty in the JSON keep the MFNode defaults: name MFNode, type
     * UnKnown, core Auto.
     */
    private static MFNode parseNode(JSONObject node) {
        if (node == null) {
            return null;
        }
        MFNode mFNode = new MFNode();
        mFNode.mName = readString(node, TAG_NAME, mFNode.mName);
        mFNode.mType = readString(node, TAG_TYPE, mFNode.mType);
        mFNode.mCore = readString(node, TAG_CORE, mFNode.mCore);

        // parse pipes
        JSONArray outPipes = node.getJSONArray(TAG_OUTPUTS);
        // Outputs are parsed before inputs, which decides the order of pipes within each node's
        // lists.
        if (outPipes != null && outPipes.size() > 0) {
            for (JSONObject pipe : (Iterable<JSONObject>) (Iterable) outPipes) {
                parsePipe(mFNode, pipe, 1);
            }
        }

        JSONArray inPipes = node.getJSONArray(TAG_INPUTS);
        if (inPipes != null && inPipes.size() > 0) {
            for (JSONObject pipe : (Iterable<JSONObject>) (Iterable) inPipes) {
                parsePipe(mFNode, pipe, -1);
            }
        }
        return mFNode;
    }

    // inOutFlag >= 0 表示输出管道：添加到Node的OutPipe队列，并设置管道的InNode；
    // 否则为输入管道：添加到Node的InPipe队列，并设置管道的OutNode。
    // 以TAG_NAME来判断管道是否重复
    private static final void parsePipe(MFNode mInNode, JSONObject pipe, int inOutFlag) {
        // A repeated name reuses the stored pipe, and each attribute is overwritten only when that
        // occurrence sets it, because the current value is passed as the default. For example, if
        // node A lists output {name:p, capacity:4} and node B lists input {name:p}, B's pass keeps
        // capacity 4. If both ends give a value, the one parsed last wins.
        if (mInNode != null && pipe != null) {
            //pipe的名字
            String pipeName = readString(pipe, TAG_NAME, "");
            MFPipe mfPipe;
            if (sPipes.get(pipeName) != null) {
                //管道已经存在
                mfPipe = sPipes.get(pipeName);
            } else {
                //创建管道
                mfPipe = new MFPipe();
            }
            mfPipe.mName = readString(pipe, TAG_NAME, mfPipe.mName);
            mfPipe.mType = readString(pipe, TAG_TYPE, mfPipe.mType);
            mfPipe.mContent = readString(pipe, TAG_CONTENT, mfPipe.mContent);
            mfPipe.mCapacity = readInt(pipe, TAG_CAPACITY, mfPipe.mCapacity);
            //管道的名字，管道的property
            sPipes.put(pipeName, mfPipe);
            //把管道添加到对应的Node中
            if (inOutFlag >= 0) {
                //Output pipe
                mInNode.addOutPipe(mfPipe);
                // If two nodes both list the same pipe as output, the later node replaces mInNode,
                // while the pipe stays in both nodes' out lists.
                mfPipe.mInNode = mInNode;
            } else {
                //Input pipe
                mInNode.addInPipe(mfPipe);
                mfPipe.mOutNode = mInNode;
            }
         }
    }

    /**
     * Returns the default when the JSON is null, the tag is all digits, or the key is absent.
     */
    private static int readInt(JSONObject json, String tag, int defaultValue) {
        Integer value;
        if (json != null && !TextUtils.isDigitsOnly(tag) && (value = json.getInteger(tag)) != null) {
            return Integer.valueOf(value);
        }
        return defaultValue;
    }

    /**
     * An empty string value counts as missing, so it never clears a field that already has a
     * value.
     */
    private static String readString(JSONObject json, String tag, String defaultValue) {
        String value;
        if (json != null && !TextUtils.isDigitsOnly(tag) && !TextUtils.isEmpty((value = json.getString(tag)))) {
            return value;
        }
        return defaultValue;
    }
}
