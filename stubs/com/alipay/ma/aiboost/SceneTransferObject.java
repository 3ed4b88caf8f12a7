// Stand-in for com.alipay.ma.aiboost.SceneTransferObject: the scan results handed to scene recognition.
package com.alipay.ma.aiboost;

import com.alipay.mobile.mascanengine.MultiMaScanResult;

public class SceneTransferObject {
    public MultiMaScanResult scanResults;
}
