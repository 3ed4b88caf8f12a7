/*
 * Reads a hidden watermark back from a bitmap through the Security Guard mark component and
 * reports the result to an IReadMarkListener. The caller builds the task with a bitmap and
 * listener and sets a non-empty config before run. run checks these in checkParam, calls decrypt
 * with the keys Bitmap and config, and passes the returned id bytes and threshold to onSuccess.
 * Error codes match HiddenMarkAddTask: -100 for bad input, -102 for a null result or id, -101 for
 * other exceptions, otherwise the SecException's code.
 */
package com.alipay.mobile.beehive.imagebase.task;

import android.content.Context;
import android.graphics.Bitmap;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.misc.ISecurityMarkComponent;
import com.alipay.mobile.beehive.imagebase.base.OperTask;
import com.alipay.mobile.beehive.imagebase.listeners.IReadMarkListener;
import com.alipay.mobile.beehive.imagebase.utils.LogUtils;

import java.util.HashMap;

public class HiddenMarkReadTask extends OperTask{
    private static final String TAG = "HiddenMarkReadTask";
    private IReadMarkListener   mOperListener;
    private Bitmap mSrcBitmap;
    private byte[] mConfig;

    public HiddenMarkReadTask(Context context, Bitmap bitmap, IReadMarkListener listener){
        super(context);
        this.mSrcBitmap = bitmap;
        this.mOperListener = listener;
    }

    public void setConfig(byte[] config){
        this.mConfig = config;
    }

    @Override
    public void run() {
        if (checkParam()) {
            try {
                long startAt = System.currentTimeMillis();
                ISecurityMarkComponent securityMarkComponent = (ISecurityMarkComponent) SecurityGuardManager.getInstance(mContext).getInterface(ISecurityMarkComponent.class);
                HashMap inputParams = new HashMap(); // 输入参数
                inputParams.put("Bitmap", mSrcBitmap);
                inputParams.put("config", mConfig);

                // Unlike adding, no token is sent; the mark's bytes come back under id in the
                // result map.
                HashMap resultMap = securityMarkComponent.decrypt(inputParams);

                if(resultMap == null){
                    if(null != mOperListener){
                        mOperListener.onFailed(-102, "result from decrypt is null!", null);
                    }
                }else {
                    byte[] resultBytes = (byte[]) resultMap.get("id");
                    // Cast to the boxed Float, so a missing threshold does not throw at this cast
                    // and is logged as null.
                    Float threshold = (Float) resultMap.get("threshold");
                    LogUtils.d(TAG, "run, decrypt finished, threshold=" + threshold + ", used " + (System.currentTimeMillis() - startAt) + " ms");
                    // Only the id bytes decide success, so a null threshold alone does not cause
                    // onFailed here.
                    if (resultBytes != null) {
                        if(null != mOperListener){
                            mOperListener.onSuccess(resultBytes, threshold, null);
                        }
                    } else {
                        if(null != mOperListener){
                            mOperListener.onFailed(-102, "result returned is null!", resultMap);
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
     * The bitmap is checked before the config, so a task with both invalid reports only the bitmap
     * failure.
     */
    private boolean checkParam() {
        if (mSrcBitmap == null || mSrcBitmap.isRecycled()) {
            LogUtils.e(TAG, "checkParam, mSrcBitmap invalid, mSrcBitmap=" + mSrcBitmap);
            if(null != mOperListener){
                mOperListener.onFailed(-100, "bitmap invalid!", null);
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
     * Only null checks: a recycled bitmap or an empty config passes here yet fails in run with
     * -100.
     */
    @Override
    public boolean isValid() {
        return mSrcBitmap != null && mConfig != null;
    }
}
