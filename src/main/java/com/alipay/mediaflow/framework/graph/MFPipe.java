/*
 * Describes a connection between two nodes: mInNode writes into it and mOutNode reads from it.
 * MFJsonAnalysis sets both ends when the same pipe name appears as one node's output and another's
 * input. isValid reports whether both ends are linked and the text fields are non-empty.
 */
package com.alipay.mediaflow.framework.graph;

import android.text.TextUtils;

/**管道信息
 */
public class MFPipe {
    public String mName = "";
    public String mType = "Pipe";
    public String mContent = "Auto";
    /**
     * Stays -1 until a capacity is read from the JSON.
     */
    public int mCapacity = -1;
    public MFNode mInNode = null; //写入管道数据的Node
    public MFNode mOutNode = null; //读取管道数据的Node

    public Object getExtra() {
        return null;
    }

    /**
     * The content field is printed under the label core.
     */
    public String getDesc() {
        return "name:" + mName + ";type:" + mType + ";core:" + mContent + ";capacity:" + mCapacity + ";";
    }

    public String getInNodeName() {
        return mInNode != null ? mInNode.mName : "";
    }

    public String getOutNodeName() {
        return mOutNode != null ? mOutNode.mName : "";
    }

    /**
     * A pipe listed by only one node fails, since one end stays null; an unnamed pipe fails too,
     * because mName stays empty.
     */
    public boolean isValid() {
        return !(mInNode == null
                || mOutNode == null
                || TextUtils.isEmpty(mType)
                || TextUtils.isEmpty(mContent)
                || TextUtils.isEmpty(mName));
    }

    /**
     * Leaves out mInNode and mOutNode, which keeps node and pipe printing from calling each other
     * endlessly.
     */
    @Override
    public String toString() {
        return "MFPipe{" +
                "mName='" + mName + '\'' +
                ", mType='" + mType + '\'' +
                ", mContent='" + mContent + '\'' +
                ", mCapacity=" + mCapacity +
                '}';
    }
}
