// Stand-in for com.alipay.mediaflow.extensions.AntCameraWithBloxProvider (MediaFlow camera with Blox beauty
// effects): the camera preview works as in AntCameraWithGLProvider; the Blox effect engine is absent, so beauty,
// face, filter and style settings are not available and are ignored.
package com.alipay.mediaflow.extensions;

import android.content.Context;

import com.alipay.mediaflow.utils.LogProxy;

public class AntCameraWithBloxProvider extends AntCameraWithGLProvider {
    public AntCameraWithBloxProvider(Context context) {
        super(context);
    }

    public void setBeautyTemplate(Object template) {
        LogProxy.w(TAG, "setBeautyTemplate: Blox effects not available");
    }

    public void setBeautyFaceElem(Object faceElem) {
        LogProxy.w(TAG, "setBeautyFaceElem: Blox effects not available");
    }

    public void setFilter(Object filter) {
        LogProxy.w(TAG, "setFilter: Blox effects not available");
    }

    public void setStyle(Object style) {
        LogProxy.w(TAG, "setStyle: Blox effects not available");
    }
}
