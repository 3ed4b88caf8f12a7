// Stand-in for com.alipay.mobile.beehive.video.base.UIConfig (beehive video): which controls a player shows.
package com.alipay.mobile.beehive.video.base;

import android.graphics.drawable.Drawable;

public class UIConfig {
    public boolean needBottomToolbar = true;
    public boolean needCenterPlayBtn = true;
    public boolean needErrorHint = true;
    public boolean needBufferingView = true;
    public boolean needBackView;
    public boolean needGestureOper = true;
    public boolean needPageGesture;
    public boolean needProgressGesture = true;
    public boolean needSliceProgress;
    public boolean alwaysShowBottomBar;
    public boolean hideBottomBarWhenPoster;
    public boolean showBottomBarWhenStarted;
    public boolean showCenterPlayBtnWhenStarted = true;
    public boolean showCloseBtnWhenStarted;
    public boolean showFirstFrameAsPoster;
    public boolean showFlowRate;
    public boolean showFullScreenBtn = true;
    public boolean showMuteBtn;
    public boolean showPlayBtn = true;
    public boolean showAdjustPlaySpeed;
    public int showPlayRateThreshold;
    /** 0 (no hint) to 3 (hint with the data size). */
    public int mobileNetHintLevel = 1;
    public String placeHolderId;
    public Drawable placeHolderDefaultDrawable;
    public String seekbarForeColor;
}
