package com.alipay.mobile.beehive.video.creator;

import android.widget.FrameLayout;

import com.alipay.mobile.beehive.video.base.BasePlayerProxy;

/**
 * @description: 实现创建播放器的方法。
 */
public interface VideoPlayerCreator {

    /**
     * 创建播放器Widget
     */
    public BasePlayerProxy createVideoController(int businessType, FrameLayout widgetGroup);
}
