// Stand-in for com.alipay.xmedia.template.biz.TemplateModel (xMedia effect template): holds the beauty settings it
// carries.
package com.alipay.xmedia.template.biz;

import com.alipay.xmedia.template.api.bean.BeautyFaceElem;

public class TemplateModel {
    private BeautyFaceElem beautyFace;

    public void setBeautyFace(BeautyFaceElem beautyFace) {
        this.beautyFace = beautyFace;
    }
}
