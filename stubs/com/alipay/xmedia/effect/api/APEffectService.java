// Stand-in for com.alipay.xmedia.effect.api.APEffectService (xMedia effect factory): the effect engine is absent
// here, so no effector is made (null).
package com.alipay.xmedia.effect.api;

public class APEffectService {
    public static APVideoEffect createVideoEffector(String bizId) {
        return null;
    }
}
