/*
 * Extends the live pusher so its camera provider can be swapped for the Blox beauty provider, and
 * forwards mirror, beauty template, face element, filter and style settings to the current
 * provider.
 */
package com.alipay.mediaflow;

import android.content.Context;
import android.util.AttributeSet;

import com.alipay.mediaflow.extensions.AntCameraWithBloxProvider;
import com.alipay.mediaflow.utils.LogProxy;

public class MFLivePusherWrapper extends MFLivePusher {
    public MFLivePusherWrapper(Context context) {
        super(context);
    }

    public MFLivePusherWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MFLivePusherWrapper(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Enabling releases and replaces any other provider, and does nothing when Blox is already in
     * place; passing false leaves the current provider as it is.
     */
    public void enableBloxBeauty(boolean enable) {
        LogProxy.d(TAG, "enableBloxBeauty, enable=" + enable);

        if (enable && !(mCameraProvider instanceof AntCameraWithBloxProvider)) {
            if (mCameraProvider != null) {
                mCameraProvider.release();
                mCameraProvider = null;
            }

            mCameraProvider = new AntCameraWithBloxProvider(mContext);
        }
    }

    public void setMirror(boolean mirror) {
        // Kept in the isMirror field even when no provider exists yet, and pushed to the current
        // provider otherwise.
        isMirror = mirror;
        if(mCameraProvider != null) {
            mCameraProvider.setMirror(mirror);
        }
    }

    public void setBeautyTemplate(Object template) {
        LogProxy.d(TAG, "setBeautyTemplate, template=" + template);
        // This setter and the three below silently drop the value unless the Blox provider is
        // active, so enableBloxBeauty(true) must be called first.
        if(mCameraProvider != null && mCameraProvider instanceof AntCameraWithBloxProvider) {
            ((AntCameraWithBloxProvider)mCameraProvider).setBeautyTemplate(template);
        }
    }

    public void setBeautyFaceElem(Object template) {
        if(mCameraProvider != null && mCameraProvider instanceof AntCameraWithBloxProvider) {
            ((AntCameraWithBloxProvider)mCameraProvider).setBeautyFaceElem(template);
        }
    }

    public void setFilter(Object filter) {
        if(mCameraProvider != null && mCameraProvider instanceof AntCameraWithBloxProvider) {
            ((AntCameraWithBloxProvider)mCameraProvider).setFilter(filter);
        }
    }

    public void setStyle(Object style) {
        if(mCameraProvider != null && mCameraProvider instanceof AntCameraWithBloxProvider) {
            ((AntCameraWithBloxProvider)mCameraProvider).setStyle(style);
        }
    }
}
