// Stand-in for com.alipay.ma.aiboost.SceneType: one recognition model from the scan strategy config.
package com.alipay.ma.aiboost;

public class SceneType {
    public int maIndex;
    public int type;
    public String subType;
    public float scope;
    public String modelName;
    public String modelId;
    public String modelMd5;
    public String modelConfig;
    public int outMaxDim = -1;
    public boolean needSyncDownload;

    /** A model needs a name (subType) and a type of 1 or 2. */
    public boolean valid() {
        return subType != null && !subType.isEmpty() && (type == 1 || type == 2);
    }
}
