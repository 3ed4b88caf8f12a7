/*
 * Adds a hidden watermark to a bitmap through the Security Guard mark component and reports the
 * outcome to an IAddMarkListener. The caller builds the task with a bitmap and listener, then sets
 * a non-empty token and config before run. run checks these in checkParam, passes them to encrypt
 * under the keys Bitmap, id and config, and hands the returned bitmap and quality to onSuccess.
 * Failures go to onFailed with -100 for bad input, -102 for a null result, -101 for other
 * exceptions, or the SecException's own code.
 */
package com.alipay.mobile.beehive.imagebase.task;

import android.content.Context;
import android.graphics.Bitmap;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.misc.ISecurityMarkComponent;
import com.alipay.mobile.beehive.imagebase.base.OperTask;
import com.alipay.mobile.beehive.imagebase.listeners.IAddMarkListener;
import com.alipay.mobile.beehive.imagebase.utils.LogUtils;

import java.util.HashMap;

/**
 * Every listener call is guarded by a null check, so with a null listener the outcome shows only
 * in the log.
 */
public class HiddenMarkAddTask extends OperTask {
    private static final String TAG = "HiddenMarkAddTask";
    private IAddMarkListener    mOperListener;
    private Bitmap              mSrcBitmap;
    private byte[]              mToken;
    private byte[]              mConfig;

    public HiddenMarkAddTask(Context context, Bitmap bitmap, IAddMarkListener listener){
        super(context);
        this.mSrcBitmap = bitmap;
        this.mOperListener = listener;
    }

    public void setToken(byte[] token){
        this.mToken = token;
    }

    public void setConfig(byte[] config){
        this.mConfig = config;
    }

    @Override
    public void run() {
        // When checkParam returns false it has already notified the listener, so run does nothing
        // more.
        if (checkParam()) {
            try {
                long startAt = System.currentTimeMillis();
                ISecurityMarkComponent securityMarkComponent = (ISecurityMarkComponent) SecurityGuardManager.getInstance(mContext).getInterface(ISecurityMarkComponent.class);
                HashMap inputParams = new HashMap(); // 输入参数
                inputParams.put("Bitmap", mSrcBitmap);
                inputParams.put("id", mToken);
                inputParams.put("config", mConfig);

                // The token travels under the key id, the same key HiddenMarkReadTask takes its
                // result bytes from after decrypt.
                HashMap resultMap = securityMarkComponent.encrypt(inputParams);
                if(resultMap == null){
                    if(null != mOperListener){
                        mOperListener.onFailed(-102, "result from encrypt is null!", null);
                    }
                }else {
                    Bitmap bitmap = (Bitmap) resultMap.get("Bitmap"); // 透明水印之后的数据
                    // Unboxing a missing or null quality throws NullPointerException, which the
                    // generic catch turns into -101 even when a bitmap was returned.
                    int quality = (Integer) resultMap.get("quality");
                    LogUtils.d(TAG, "run, encrypt finished, quality=" + quality + ", used " + (System.currentTimeMillis() - startAt) + " ms");
                    if (bitmap != null) {
                        if(null != mOperListener){
                            mOperListener.onSuccess(bitmap, quality, null);
                        }
                    } else {
                        if(null != mOperListener){
                            mOperListener.onFailed(-102, "Bitmap returned is null!", resultMap);
                        }
                    }
                }
            } catch (SecException e) {
                LogUtils.e(TAG, e);
                if(null != mOperListener){
                    mOperListener.onFailed(e.getErrorCode(), e.getMessage(), e);
                }
            } catch (Exception e) {
                LogUtils.e(TAG, e);
                if(null != mOperListener){
                    mOperListener.onFailed(-101, "exception occured!", e);
                }
            }
        }
    }

    /**
     * Checks bitmap, token and config in that order and stops at the first problem, so only one
     * -100 failure is reported; a recycled bitmap counts as invalid.
     */
    private boolean checkParam() {
        if (mSrcBitmap == null || mSrcBitmap.isRecycled()) {
            LogUtils.e(TAG, "checkParam, mSrcBitmap invalid, mSrcBitmap=" + mSrcBitmap);
            if(null != mOperListener){
                mOperListener.onFailed(-100, "bitmap invalid!", null);
            }
            return false;
        }else if(mToken == null || mToken.length == 0){
            LogUtils.e(TAG, "checkParam, mTokenString invalid, mToken=" + mToken);
            if(null != mOperListener){
                mOperListener.onFailed(-100, "token string invalid!", null);
            }
            return false;
        }else if(mConfig == null || mConfig.length == 0){
            LogUtils.e(TAG, "checkParam, mConfig invalid, mConfig=" + mConfig);
            if(null != mOperListener){
                mOperListener.onFailed(-100, "config invalid!", null);
            }
            return false;
        }else{
            return true;
        }
    }

    /**
     * Looser than checkParam: an empty token or config, or a recycled bitmap, passes here but
     * still fails in run with -100.
     */
    @Override
    public boolean isValid() {
        return mSrcBitmap != null && mToken != null && mConfig != null;
    }
}
