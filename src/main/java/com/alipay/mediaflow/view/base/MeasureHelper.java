/*
 * Computes the measured size of the video view from the latest video size, the parent's
 * measure-spec sizes and a render mode string. doMeasure stores its result in fields that the
 * getters read afterwards, so it has to run first, and it changes nothing until both video
 * dimensions are positive. Only the spec sizes are used, never the spec modes.
 */
package com.alipay.mediaflow.view.base;

import android.view.View;

import com.alipay.mediaflow.utils.LogProxy;

/**
 * 视频布局配置帮助类
 */
public final class MeasureHelper {
    private static final String TAG = "MeasureHelper";

    private int mVideoWidth;

    private int mVideoHeight;

    private int mMeasuredWidth;

    private int mMeasuredHeight;

    private String mRendMode;

    /**
     * 设置视频宽高
     * @param w 视频宽
     * @param h 视频高
     */
    public final void setVideoSize(int w, int h) {
        mVideoWidth = w;
        mVideoHeight = h;
    }

    /**
     * 是否获取到了视频宽高
     */
    public final boolean isVideoDimensionGot() {
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 设置rend模式
     */
    public final void setRendMode(String mode) {
        // A null or unknown mode falls through to the aspect-fit path, because both mode checks
        // call equalsIgnoreCase on a constant.
        mRendMode = mode;
    }

    /**
     * 进行尺寸测量
     */
    public final void doMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
            int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);

            //如果是背景虚化状态，则采用全屏居中的方式
            if ("back_blur".equalsIgnoreCase(mRendMode)) {
                // Takes the full spec size whatever the video ratio is, and skips the even-size
                // correction below.
                mMeasuredWidth = widthSize;
                mMeasuredHeight = heightSize;

            } else {
                //计算视频宽度
                int width = widthSize;
                int height = heightSize;

                //首先保持视频的宽高比，将视频整个显示区域显示（内容无损）
                if (mVideoWidth > 0 && mVideoHeight > 0) {
                    int widthSpecSize = widthSize;
                    int heightSpecSize = heightSize;

                    // 将Spec的宽高比和视频的宽高比进行校验，差异超过阈值时取其最小的一个尺寸
                    if (Math.abs(mVideoWidth * heightSize - widthSize * mVideoHeight) > heightSize * 0.01f * mVideoHeight) {
                        if (mVideoWidth * heightSize < widthSize * mVideoHeight) {
                            widthSpecSize = heightSize * mVideoWidth / mVideoHeight;
                        } else if (mVideoWidth * heightSize > widthSize * mVideoHeight) {
                            heightSpecSize = widthSize * mVideoHeight / mVideoWidth;
                        }
                    }
                    width = widthSpecSize;
                    height = heightSpecSize;
                }

                LogProxy.w(TAG, "doMeasure, childHeight="+width+", childHeight="+height);

                //填满整个播放器视图（不会出现黑边，但可能有内容缺失）
                //通过将画面进行大小缩放，填满了View，同时保持了视频的宽高比例不变
                if ("fill".equalsIgnoreCase(mRendMode)) {


                    LogProxy.d(TAG, "doMeasure, MODE_FILL, do scale now!");
                    //如果视频的宽高比和播放器的宽高比不一致，则需要对视频进行缩放，让他的一边填充满全屏
                    if (Math.abs(width * heightSize - widthSize * height) > 0.01f *heightSize *height) {

                        //缩放的比例系数
                        float scaleFactor = 1.0f;
                        if (width * heightSize < widthSize * height) {
                            //如果视频相比窗口偏瘦，则计算宽度的填充比例
                            scaleFactor = (float)widthSize / (float)width;
                        } else {
                            //如果视频相比窗口偏胖，则计算高度的填充比例
                            scaleFactor = (float)heightSize / (float)height;
                        }
                        LogProxy.d(TAG, "doMeasure, do Scale now, scale=" + scaleFactor);

                        //计算对应于上述缩放系数的视频宽高
                        width = (int)(width * scaleFactor);
                        height = (int)(height * scaleFactor);

                        LogProxy.w(TAG, "doMeasure, MODE_FILL, after scaled, childHeight="+width+", childHeight="+height);
                    }
                }

                //布局奇数修正，宽高取偶数
                int widthLayoutSize = (width % 2 == 1) ? (width + 1) : width;
                int heightLayoutSize = (height % 2 == 1) ? (height + 1) : height;

                //计算布局宽高度
                mMeasuredWidth = widthLayoutSize;
                mMeasuredHeight = heightLayoutSize;
            }

            LogProxy.w(TAG, "doMeasure, mMeasuredWidth="+mMeasuredWidth+", mMeasureHeight="+mMeasuredHeight);
        }
    }

    /**
     * 获取布局宽
     */
    public final int getMeasuredWidth() {
        return mMeasuredWidth;
    }

    /**
     * 获取布局高
     */
    public final int getMeasuredHeight() {
        return mMeasuredHeight;
    }
}
