// Stand-in for com.alipay.xmedia.effect.api.APVideoEffect (xMedia video effector): what callers do with an effector.
package com.alipay.xmedia.effect.api;

import android.content.Context;

import com.alipay.android.phone.blox.data.NativeImageFrame;
import com.alipay.xmedia.effect.blox.VideoEffect;
import com.alipay.xmedia.template.api.bean.BeautyFaceElem;
import com.alipay.xmedia.template.biz.TemplateModel;

import java.util.Map;

/**
 * Takes frames, beauty or template settings and a frame listener.
 */
public interface APVideoEffect {
    void initWithTemplate(Context context, Map params);

    void setNativeFrameListener(VideoEffect.NativeFrameListener listener);

    void applyNativeImageFrame(NativeImageFrame frame);

    void applyEffect(BeautyFaceElem faceElem);

    void applyEffect(TemplateModel template);

    void release();
}
