// Stand-in for com.alipay.xmedia.template.api.bean.BeautyFaceElem (xMedia beauty settings): smoothing level,
// whitening and on/off.
package com.alipay.xmedia.template.api.bean;

public class BeautyFaceElem {
    public float level;
    public float whitening;
    public boolean enable;
}
