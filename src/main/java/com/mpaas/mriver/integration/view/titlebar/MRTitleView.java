/*
 * Builds and drives the mini-program title bar, inflated from the mriver_title_bar layout: title
 * text or image, back and home buttons, two option-menu slots, a loading indicator and a
 * status-bar spacer. The constructor looks up all child views, registers this object as their
 * click listener and applies the icon fonts and colors from TitleViewSpecProvider. Clicks are
 * forwarded to the ITitleEventDispatcher only after setPage and setTitleEventDispatcher have been
 * called; otherwise they are only reported to analytics. Theme, alpha, background and status-bar
 * methods restyle the same inflated views.
 */
package com.mpaas.mriver.integration.view.titlebar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.ui.StateListUtils;
import com.alibaba.ariver.app.api.ui.StatusBarUtils;
import com.alibaba.ariver.kernel.common.utils.DimensionUtil;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.mpaas.mriver.base.view.ITitleEventDispatcher;
import com.mpaas.mriver.base.view.TitleBarFrameLayout;
import com.mpaas.mriver.base.view.TitleBarTheme;
import com.mpaas.mriver.base.view.TitleViewSpecProvider;
import com.mpaas.mriver.base.view.spec.TitleViewIconSpec;
import com.mpaas.mriver.base.view.spec.TitleViewStyleSpec;
import com.mpaas.mriver.base.view.title.ITitleView;
import com.mpaas.mriver.integration.MriverStringResources;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class MRTitleView implements View.OnClickListener, ITitleView {
    protected TitleBarFrameLayout contentView;
    protected TextView tvTitle;
    protected ImageView ivImageTitle;
    protected View statusBarAdjustView;
    protected TextView btBack;
    protected TextView btBackToHome;
    protected View mDivider;
    protected RelativeLayout rlTitle;
    protected ViewGroup h5NavOptions;
    protected ImageButton btIcon;
    protected View h5NavOptions1;
    protected ImageButton btIcon1;

    protected TitleViewStyleSpec mDarkStyleSpec;
    protected TitleViewStyleSpec mLightStyleSpec;
    protected TitleViewIconSpec mTitleViewIconSpec;
    /**
     * Index 0 holds btIcon and index 1 holds btIcon1, matching the index passed to
     * onOptionMenuClick and to setButtonIcon.
     */
    protected  List<ImageButton> btIconList = new ArrayList<ImageButton>();
    /**
     * Number of option containers that showOptionMenu(true) reveals: 1 shows only h5NavOptions, 2
     * shows both, and any other value reveals none.
     */
    protected int visibleOptionNum;
    protected Context mContext;
    protected Page mPage;
    protected ITitleEventDispatcher mTitleEventDispatcher;
    /**
     * Holds the last value passed to showHomeButton. A later showBackButton(true) hides the home
     * button without clearing this flag.
     */
    private boolean mShowHomeButton;
    protected ProgressBarStubProxy mNavLoadingBarProxy;

    public static final String TAG = "MrAriverInt:MRTitleView";

    public MRTitleView(Context context) {
        mContext = context;
        // The content view is used only as the parent whose layout params the inflater resolves
        // against; attachToRoot is false, so the bar is not added to it here.
        ViewGroup parent = null;
        if (mContext instanceof Activity && ((Activity)mContext).getWindow() != null) {
            parent = ((Activity) mContext).findViewById(android.R.id.content);
        }

        // 自定义资源，修改文字大小，颜色，图标，尺寸
        mTitleViewIconSpec = TitleViewSpecProvider.g().getIconSpec();
        mDarkStyleSpec = TitleViewSpecProvider.g().getDarkSpec();
        mLightStyleSpec = TitleViewSpecProvider.g().getLightSpec();
        // 标题栏结构布局
        contentView = (TitleBarFrameLayout) LayoutInflater.from(context).inflate(MriverStringResources.layout.mriver_title_bar, parent, false);
        tvTitle = contentView.findViewById(MriverStringResources.id.h5_tv_title);
        ivImageTitle = contentView.findViewById(MriverStringResources.id.h5_tv_title_img);
        statusBarAdjustView = contentView.findViewById(MriverStringResources.id.h5_status_bar_adjust_view);
        // The title starts as text; setTitleImage and setTitle switch between the text and the
        // image views.
        ivImageTitle.setVisibility(View.GONE);
        tvTitle.setOnClickListener(this);
        ivImageTitle.setOnClickListener(this);


        btBack = contentView.findViewById(MriverStringResources.id.h5_tv_nav_back);
        btBackToHome = contentView.findViewById(MriverStringResources.id.h5_tv_nav_back_to_home);
        mDivider = contentView.findViewById(MriverStringResources.id.h5_h_divider_intitle);
        rlTitle = contentView.findViewById(MriverStringResources.id.h5_rl_title);
        h5NavOptions = contentView.findViewById(MriverStringResources.id.h5_nav_options);
        btIcon = contentView.findViewById(MriverStringResources.id.h5_bt_image);
        h5NavOptions1 = contentView.findViewById(MriverStringResources.id.h5_nav_options1);
        btIcon1 = contentView.findViewById(MriverStringResources.id.h5_bt_image1);
        btIconList.add(btIcon);
        btIconList.add(btIcon1);
        // Starts with only the first option slot; setOptionMenu raises this to 2.
        visibleOptionNum = 1;
        btBack.setOnClickListener(this);
        btIcon.setOnClickListener(this);
        btIcon1.setOnClickListener(this);
        btBackToHome.setOnClickListener(this);
        mNavLoadingBarProxy = new ProgressBarStubProxy(contentView.findViewById(MriverStringResources.id.mr_nav_loading_stub), contentView, MriverStringResources.id.mr_nav_loading);
        // Must run after the buttons are looked up and the specs are loaded, since it styles
        // btBack and btBackToHome from those specs.
        applyViewStyleAndIcon();
    }

    public void showTranslucentStatusBarAdjustView(boolean isShow) {
        setStatusBarAdjustShow(isShow);
    }

    /**
     * Does nothing where StatusBarUtils reports no support, so the spacer keeps its inflated
     * visibility.
     */
    public void setStatusBarAdjustShow(boolean isShow) {
        if (StatusBarUtils.isSupport() && statusBarAdjustView != null) {
            statusBarAdjustView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * set height and color, support both translucent and opaque status bar
     */
    public void setStatusBarSupport(int statusBarHeight, int colorValue){
        if (statusBarAdjustView == null) {
            return;
        }
        // Casting to LinearLayout.LayoutParams requires the spacer's parent in the layout to be a
        // LinearLayout; any other parent throws ClassCastException here.
        LinearLayout.LayoutParams statusBarLayoutParams = (LinearLayout.LayoutParams) statusBarAdjustView.getLayoutParams();
        statusBarLayoutParams.height = statusBarHeight;
        statusBarAdjustView.setLayoutParams(statusBarLayoutParams);
        setStatusBarAdjustShow(true);
        try {
            // A Context that is not an Activity throws ClassCastException inside the try, and it
            // is only logged; the spacer is still shown.
            StatusBarUtils.setTransparentColor((Activity)mContext, colorValue);
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        }
    }

    /***
     * set status bar translucent, content fullscreen
     * @param backgroundColor transparent - #00000000
     */
    public void openTranslucentStatusBarSupport(int backgroundColor){
        if (StatusBarUtils.isSupport() ){
            int statusBarHeight = StatusBarUtils.getStatusBarHeight(mContext);
            // A reported height of 0 leaves the spacer and the status bar color untouched.
            if (statusBarHeight != 0) {
                setStatusBarSupport(statusBarHeight, backgroundColor);
            }
        }
    }


    /**
     * apply the configured icon fonts (or the bundled ones) and button colors
     */
    protected void applyViewStyleAndIcon() {

        // Each flag records whether the spec supplied that button's font and glyph, so only
        // buttons without one fall back to the bundled asset font.
        boolean customBackIcon = false;
        boolean customHomeIcon = false;
        if (mTitleViewIconSpec != null) {
            TitleViewIconSpec.IconSpecEntry backButtonSpecEntry = mTitleViewIconSpec.getBackButton();
            if (backButtonSpecEntry != null) {
                btBack.setTypeface(backButtonSpecEntry.getKey());
                btBack.setText(backButtonSpecEntry.getValue());
                customBackIcon = true;
            }

            TitleViewIconSpec.IconSpecEntry homeButtonSpecEntry = mTitleViewIconSpec.getHomeButton();
            if (homeButtonSpecEntry != null) {
                btBackToHome.setTypeface(homeButtonSpecEntry.getKey());
                btBackToHome.setText(homeButtonSpecEntry.getValue());
                customHomeIcon = true;
            }
        }

        if (!customBackIcon) {
            // Loaded from the app's assets; the button's text comes from the layout, not from this
            // method.
            Typeface titlebarTypeface = Typeface.createFromAsset(mContext.getAssets(), "mrv_titlebar.ttf");
            btBack.setTypeface(titlebarTypeface);
        }

        if (!customHomeIcon) {
            Typeface iconfontTypeface = Typeface.createFromAsset(mContext.getAssets(), "mrv_iconfont.ttf");
            btBackToHome.setTypeface(iconfontTypeface);
        }

        // Initial colors always come from the light spec; applyTheme switches them to the dark
        // spec later.
        int backButtonColor =mLightStyleSpec.getBackButtonColor();
        int homeButtonColor =mLightStyleSpec.getHomeButtonColor();
        btBack.setTextColor(StateListUtils.getStateColor(backButtonColor));
        btBackToHome.setTextColor(StateListUtils.getStateColor(homeButtonColor));
    }

    protected void setButtonIcon(Bitmap iconBitmap, int index) {

        // After onRelease the list is empty, so every call returns here without setting an icon.
        if (isOutOfBound(index, btIconList.size())) {
            return;
        }
        ImageButton btIcon = btIconList.get(index);
        btIcon.setImageBitmap(iconBitmap);
    }

    @Override
    public void setTitle(String title) {
        // A null title, or one rejected by enableSetTitle, leaves the current title and its
        // visibility unchanged.
        if (title != null && enableSetTitle(title)) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
            ivImageTitle.setVisibility(View.GONE);
        }
    }

    @Override
    public String getTitle() {
        if (tvTitle != null && tvTitle.getText() != null) {
            return tvTitle.getText().toString();
        }
        return null;
    }

    protected boolean enableSetTitle(String title) {
        boolean isHttpPrefix = title.startsWith("http://") || title.startsWith("https://");
        boolean isVhostPrefix = false;
        if (mPage != null && mPage.getApp() != null) {
            AppModel appModel = mPage.getApp().getData(AppModel.class);
            if (appModel != null && appModel.getAppInfoModel() != null) {
                String vhost = appModel.getAppInfoModel().getVhost();
                RVLogger.d(TAG, "enableSetTitle: " + vhost + " " + title);
                if (!TextUtils.isEmpty(vhost) && vhost.startsWith("https://")) {
                    vhost = vhost.substring("https://".length());
                }
                RVLogger.d(TAG, "enableSetTitle: " + vhost + " " + title);
                if (!TextUtils.isEmpty(vhost) && title.startsWith(vhost)) {
                    isVhostPrefix = true;
                }
            }
        }
        return !isHttpPrefix && !isVhostPrefix;
    }

    @Override
    public void showBackButton(boolean visible) {
        // Back and home are never shown together: showing the back button hides the home button,
        // and showHomeButton does the reverse.
        btBack.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible && btBackToHome != null) {
            btBackToHome.setVisibility(View.GONE);
        }
        addLeftMarginOnTitle();
    }

    @Override
    public void showHomeButton(boolean isShow) {
        mShowHomeButton = isShow;
        btBackToHome.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (isShow) {
            btBack.setVisibility(View.GONE);
        }
        addLeftMarginOnTitle();
    }

    @Override
    public void setTitleEventDispatcher(ITitleEventDispatcher titleEventDispatcher) {
        this.mTitleEventDispatcher = titleEventDispatcher;
    }

    @Override
    public void addCapsuleButtonGroup( View group) {
        if (group ==null){
            return;
        }
        ViewGroup optionContainer = h5NavOptions;
        // Existing option views are hidden rather than removed, so the group is appended after
        // them.
        for (int i=0; i<optionContainer.getChildCount(); i++){
            View view = optionContainer.getChildAt(i);
            if (view!= null){
                view.setVisibility(View.GONE);
            }
        }

        RVLogger.d(TAG,"init..optionContainer="+optionContainer);
        // Margins are scaled from dp by density; at density 3.0 that gives a 36px left and a 6px
        // right margin.
        float density = DimensionUtil.getDensity(mContext);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.leftMargin= (int) (12*density);
        layoutParams.rightMargin = (int) (2*density);
        optionContainer.addView(group, layoutParams);
    }

    protected void addLeftMarginOnTitle() {
        // A 16dp left margin applies only when neither the back nor the home button is visible, so
        // the title does not touch the bar's edge.
        boolean btnNoVisible = btBack.getVisibility() != View.VISIBLE && btBackToHome.getVisibility() != View.VISIBLE;
        RelativeLayout.LayoutParams rlTitleParams = (RelativeLayout.LayoutParams) rlTitle.getLayoutParams();
        rlTitleParams.setMargins(btnNoVisible ? DimensionUtil.dip2px(mContext, 16) : 0, 0, 0, 0);
    }


    @Override
    public void showOptionMenu(boolean show) {

        if (show) {
            switch (visibleOptionNum) {
                case 1:
                    h5NavOptions.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    h5NavOptions.setVisibility(View.VISIBLE);
                    h5NavOptions1.setVisibility(View.VISIBLE);
                    break;
            }
        } else {
            h5NavOptions.setVisibility(View.GONE);
            h5NavOptions1.setVisibility(View.GONE);
        }
    }

    @Override
    public void showTitleLoading(boolean show) {
        mNavLoadingBarProxy.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    // ****************************** event handling ******************************
    @Override
    public void onClick(View v) {
        RVLogger.d(TAG, "onClick " + v);
        // Without a page, clicks are only tracked and never dispatched.
        if (mPage == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // Each dispatched branch tracks the click and returns. With no dispatcher, or for the home
        // button, control falls through to the tracking call at the end, so every click is tracked
        // exactly once.
        if (v.equals(btBack)) {
            if (mTitleEventDispatcher != null) {
                mTitleEventDispatcher.onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
        } else if (v.equals(btIcon)) {
            if (mTitleEventDispatcher != null) {
                mTitleEventDispatcher.onOptionMenuClick(0);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
        } else if (v.equals(btIcon1)) {
            if (mTitleEventDispatcher != null) {
                mTitleEventDispatcher.onOptionMenuClick(1);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
        } else if (v.equals(tvTitle) || v.equals(ivImageTitle)) {
            if (mTitleEventDispatcher != null) {
                mTitleEventDispatcher.onTitleClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
        } else if (v.equals(btBackToHome)) {
            if (mTitleEventDispatcher != null) {
                mTitleEventDispatcher.onHomeClick();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void setPage(Page page) {
        this.mPage = page;
    }

    @Override
    public View getDivider() {
        return mDivider;
    }

    protected void switchToLightTheme() {
        tvTitle.setTextColor(mLightStyleSpec.getTitleTextColor());
        btBack.setTextColor(StateListUtils.getStateColor(mLightStyleSpec.getBackButtonColor()));
        btBackToHome.setTextColor(StateListUtils.getStateColor(mLightStyleSpec.getHomeButtonColor()));
        mNavLoadingBarProxy.setProgressBarResource(MriverStringResources.drawable.mriver_title_bar_progress_white);
    }

    protected void switchToDarkTheme() {
        tvTitle.setTextColor(mDarkStyleSpec.getTitleTextColor());
        btBack.setTextColor(StateListUtils.getStateColor(mDarkStyleSpec.getBackButtonColor()));
        btBackToHome.setTextColor(StateListUtils.getStateColor(mDarkStyleSpec.getHomeButtonColor()));
        mNavLoadingBarProxy.setProgressBarResource(MriverStringResources.drawable.mriver_title_bar_progress);
    }

    @Override
    public void onRelease() {
        btIconList.clear();
    }

    @Override
    public void setStatusBarColor(int backgroundColor) {
        if (StatusBarUtils.isSupport()) {
            int statusBarHeight =  StatusBarUtils.getStatusBarHeight(mContext);
            if (statusBarHeight!=0){
                // Same spacer sizing as setStatusBarSupport, but the color is applied only when
                // StatusBarUtils.isConfigSupport() is true.
                LinearLayout.LayoutParams statusBarLayoutParams = (LinearLayout.LayoutParams) statusBarAdjustView.getLayoutParams();
                statusBarLayoutParams.height = statusBarHeight;
                statusBarAdjustView.setLayoutParams(statusBarLayoutParams);
                setStatusBarAdjustShow(true);
                try {
                    // Activity is translucent or opaque status bar
                    if (StatusBarUtils.isConfigSupport()) {
                        StatusBarUtils.setTransparentColor((Activity)mContext, backgroundColor);
                    }
                } catch (Exception e) {
                    RVLogger.e(TAG, e);
                }
            }
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        contentView.getContentBgView().setColor(color);

    }

    @Override
    public void setAlpha(int alpha, boolean changeText) {
        contentView.getContentBgView().setAlpha(alpha);
        if (changeText) {
            tvTitle.setAlpha(alpha);
        }
    }

    @Override
    public void setOptionMenu(Bitmap bmp) {
        // Enables the second slot, shows both containers and puts the bitmap on btIcon1, which
        // dispatches onOptionMenuClick(1).
        visibleOptionNum = 2;
        showOptionMenu(true);
        setButtonIcon(bmp, 1);
    }

    @Override
    public void setTitleImage(Bitmap imgTitle,String contentDes) {
        if (!TextUtils.isEmpty(contentDes)){
            ivImageTitle.setContentDescription(contentDes);
        }
        // A null bitmap only updates the content description and keeps the text title visible.
        if (imgTitle != null) {
            RVLogger.d(TAG, "imgTitle width " + imgTitle.getWidth() + ", imgTitle height " + imgTitle.getHeight());
            ivImageTitle.setImageBitmap(imgTitle);
            ivImageTitle.setVisibility(View.VISIBLE);
            tvTitle.setVisibility(View.GONE);
            RVLogger.d(TAG, "ivImageTitle width " + ivImageTitle.getWidth() + ", ivImageTitle height " + ivImageTitle.getHeight());
        }
    }

    @Override
    public void setTitlePenetrate(boolean penetrate) {
        // A penetrating title bar stops blocking touch events, so they can reach the views below
        // it.
        contentView.setPreventTouchEvent(!penetrate);
    }

    @Override
    public void applyTheme(TitleBarTheme titleBarTheme) {
        // Theme values other than DARK and LIGHT leave the current colors unchanged.
        if (titleBarTheme == TitleBarTheme.DARK) {
            switchToDarkTheme();
        } else if (titleBarTheme == TitleBarTheme.LIGHT) {
            switchToLightTheme();
        }
    }

    @Override
    public boolean isShowHomeButton() {
        return mShowHomeButton;
    }

    @Override
    public View getOptionMenuContainer() {
        return this.h5NavOptions;
    }

    @Override
    public View getOptionMenuContainer(int optionIndex) {
        // Any index other than 0 or 1 falls back to the first container.
        switch (optionIndex) {
            case 0:
                return h5NavOptions;
            case 1:
                return h5NavOptions1;
        }
        return getOptionMenuContainer();
    }

    protected boolean isOutOfBound(int index, int length) {
        return length == 0 || length < index;
    }
}
