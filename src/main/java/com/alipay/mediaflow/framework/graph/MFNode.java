/*
 * Describes one graph node: name, type, core label and two pipe lists, holding the pipes it reads
 * from and the pipes it writes to. MFJsonAnalysis fills these fields and links pipes through
 * addInPipe and addOutPipe, while MFGraph groups nodes by mType. The TYPE constants are the keys
 * MFGraph looks up.
 */
package com.alipay.mediaflow.framework.graph;

import java.util.LinkedList;
import java.util.List;

/**
 * 一个MFNode节点，包含多个MFPipe
 */
public class MFNode {
    /**
     * MFGraph queries only Provider, Filter and Consumer; UnKnown is the default when the JSON
     * gives no type.
     */
    public static final String TYPE_PROVIDER = "Provider";
    public static final String TYPE_FILTER = "Filter";
    public static final String TYPE_CONSUMER = "Consumer";
    public static final String TYPE_UNKNOWN = "UnKnown";

    public String mName = "MFNode";
    public String mType = TYPE_UNKNOWN;
    public String mCore = "Auto";
    public List<MFPipe> mOutPipes = new LinkedList<MFPipe>();//输出管道，也就是本Node要写的数据，存入管道中，以后供其他Node读取
    public List<MFPipe> mInPipes = new LinkedList<MFPipe>(); //输入管道，也就是本Node要读的数据，由别的Node存入到管道中

    public Object getExtra() {
        return null;
    }

    /**
     * Inputs come before outputs in a new list; a pipe that is both an input and an output of this
     * node appears twice.
     */
    public List<MFPipe> getAllPipes() {
        List<MFPipe> pipes = new LinkedList<MFPipe>();
        pipes.addAll(mInPipes);
        pipes.addAll(mOutPipes);
        return pipes;
    }

    public String getDesc() {
        return "name:" + mName + ";type:" + mType + ";core:" + mCore + ";";
    }

    /**
     * Each name is followed by ';', so pipes p and q give "p;q;" and no pipes give empty text.
     */
    public String getInPipeNames() {
        StringBuilder sb = new StringBuilder();
        for (MFPipe pipe : mInPipes) {
            sb.append(pipe.mName).append(";");
        }
        return sb.toString();
    }

    public String getOutPipeNames() {
        StringBuilder sb = new StringBuilder();
        for (MFPipe pipe : mOutPipes) {
            sb.append(pipe.mName).append(";");
        }
        return sb.toString();
    }

    /**
     * Null is ignored and duplicates are kept.
     */
    public void addInPipe(MFPipe pipe) {
        if (pipe != null) {
            mInPipes.add(pipe);
        }
    }

    public void addOutPipe(MFPipe pipe) {
        if (pipe != null) {
            mOutPipes.add(pipe);
        }
    }

    public boolean hasInputPipe() {
        return !mInPipes.isEmpty();
    }

    public boolean hasOutPipe() {
        return !mOutPipes.isEmpty();
    }

    /**
     * Prints the pipe lists through MFPipe.toString, which leaves out the linked nodes, so
     * printing a node does not recurse back into nodes.
     */
    @Override
    public String toString() {
        return "MFNode{" +
                "mName='" + mName + '\'' +
                ", mType='" + mType + '\'' +
                ", mCore='" + mCore + '\'' +
                ", mInPipes=" + mInPipes +
                ", mOutPipes=" + mOutPipes +
                '}';
    }
}
