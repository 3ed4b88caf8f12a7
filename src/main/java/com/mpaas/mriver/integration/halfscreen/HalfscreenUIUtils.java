/*
 * Drives the UI of a half-screen container whose content sits in a SlidingUpPanelLayout. A host
 * calls setHalfscreenBackground and handleSlideStatus with its Activity, an optional parent view
 * and the App. handleSlideStatus looks up the title, wrapper, rounded root and panel views, then
 * wires one of three setups by the half-screen mode stored on the App. Panel listeners resize and
 * pad the wrapper, fade the title, toggle the tiny menu and send local broadcasts as the panel
 * moves between COLLAPSED, ANCHORED and EXPANDED. The App carries the shared state: its mode, its
 * start params and a flag that stops the first fragment's lifecycle listener being added twice.
 */
package com.mpaas.mriver.integration.halfscreen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.ariver.app.BaseAppContext;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppContext;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.ui.StatusBarUtils;
import com.alibaba.ariver.app.api.ui.fragment.IFragmentManager;
import com.alibaba.ariver.app.api.ui.fragment.RVFragment;
import com.alibaba.ariver.app.api.ui.titlebar.TitleBar;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.DimensionUtil;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alipay.mobile.antui.basic.AUTextView;
import com.mpaas.mriver.base.util.MREngineUtils;
import com.mpaas.mriver.base.view.title.ITitleView;
import com.mpaas.mriver.integration.MriverStringResources;
import com.mpaas.mriver.integration.api.HalfScreenNavUtils;
import com.mpaas.mriver.integration.config.ConfigUtils;
import com.mpaas.mriver.integration.halfscreen.slideuppanel.SlidingUpPanelLayout;
import com.mpaas.mriver.integration.halfscreen.slideuppanel.SpecialTouchCallback;
import com.mpaas.mriver.integration.halfscreen.titlebar.RoundedRelativeLayout;
import com.mpaas.mriver.integration.view.titlebar.MRTitleView;
import com.mpaas.mriver.integration.view.titlebar.NebulaTitleBar;

import java.util.Set;

/**
 * 半屏容器相关的 UI 操作
 *
 */
public final class HalfscreenUIUtils {

    /**
     * Callback run when the panel reaches COLLAPSED in any mode; every call site null-checks it,
     * so callers may pass null to skip finishing the Activity.
     */
    public interface FinishActivityDirectly {
        void finish(Activity activity);
    }

    /**
     * All members are static, so instances are never needed.
     */
    private HalfscreenUIUtils() {

    }

    /**
     * 设置半屏页面背景
     *
     * @param context
     * @param parentView
     * @param app         可以为空
     */
    public static void setHalfscreenBackground(Activity context, ViewGroup parentView, App app) {
        // A null App leaves the mask view untouched, because the style and the cached bitmap both
        // come from the App.
        if (app == null) {
            return;
        }
        // If the layout has no mask view, nothing is changed.
        FrameLayout shadowView = findViewById(context, parentView, MriverStringResources.id.halfscreen_mask_view);
        if (shadowView != null) {
            // A missing "halfscreenStyle" start param counts as GAUSS_BG.
            int style = BundleUtils.getInt(app.getStartParams(), "halfscreenStyle",
                    HalfScreenNavUtils.HalfScreenBGStyle.GAUSS_BG.getStyle());
            if (style == HalfScreenNavUtils.HalfScreenBGStyle.GAUSS_BG.getStyle()) {
                // The blurred bitmap is cached per appId in HalfscreenCacheManager; when none is
                // cached the background stays as it was, but the foreground below is still
                // applied.
                Bitmap bitmap = HalfscreenCacheManager.getInstance().getBlurImage(app.getAppId());
                if (bitmap != null) {
                    shadowView.setBackgroundDrawable(new BitmapDrawable(bitmap));
                }
            }
            // The foreground colour is layered for every style except NONE, GAUSS_BG included, so
            // it sits on top of the blurred bitmap.
            if (style != HalfScreenNavUtils.HalfScreenBGStyle.NONE.getStyle()) {
                shadowView.setForeground(new ColorDrawable(-1728053248));
            }
        }
    }

    /**
     * 设置半屏页面标题
     *
     * @param context
     * @param app
     * @param title
     * @param titleText
     * @param macro
     * @param closeIcon
     */
    public static void setHalfScreenTitleText(Context context, App app, AUTextView title, String titleText,
                                               String macro, Drawable closeIcon) {
        // A null or empty title text leaves the label unchanged; otherwise the label shows the
        // title, a space, then macro.
        if (!TextUtils.isEmpty(titleText)) {
            title.setText(titleText + " " + macro);
        }
    }

    /**
     * 查找 View，优先在 viewGroup 中查找
     *
     * @param context
     * @param viewGroup
     * @param viewId
     * @param <T>
     * @return
     */
    public static <T extends View> T findViewById(Activity context, ViewGroup viewGroup, int viewId) {
        // The parent view is searched first, so views in a detached or embedded container are
        // found; with no parent the Activity's content is used. Either path returns null when the
        // id is absent.
        if (viewGroup != null) {
            return viewGroup.findViewById(viewId);
        } else {
            return context.findViewById(viewId);
        }
    }

    /**
     * 处理滑动状态
     *
     * @param context
     * @param parentView
     * @param app
     * @param finishOp
     */
    public static void handleSlideStatus(Activity context, ViewGroup parentView, App app,
                                         FinishActivityDirectly finishOp) {
        // Without an App there is no mode or start params, so no panel behaviour is wired and no
        // open broadcast is sent.
        if (app == null) {
            return;
        }
        View mainTitle = findViewById(context, parentView, MriverStringResources.id.halfscreen_main_title);
        View wrapperView = findViewById(context, parentView, MriverStringResources.id.nebulax_wrapper_view);
        RoundedRelativeLayout rootView = findViewById(context, parentView, MriverStringResources.id.fragment_container);
        SlidingUpPanelLayout slidingUpPanelLayout = findViewById(context, parentView, MriverStringResources.id.nebulax_root_view);

        // All four views are needed by every mode branch; if any is missing the method returns
        // before the open broadcast.
        if (mainTitle == null || wrapperView == null || rootView == null || slidingUpPanelLayout == null) {
            return;
        }

        // Only modes 0, 3 and 1 get a setup. Any other stored value wires nothing, but the open
        // broadcast below is still sent.
        int mode = HalfscreenUtils.getHalfScreenMode(app);
        if (mode == 0) {
            handleNormalMode(context, mainTitle, wrapperView, rootView, slidingUpPanelLayout, app, finishOp);
        } else if (mode == 3) {
            handleFirstScreenMode(context, mainTitle, wrapperView, rootView, slidingUpPanelLayout, app, finishOp);
        } else if (mode == 1) {
            handleLiveMode(context, parentView, mainTitle, wrapperView, rootView, slidingUpPanelLayout, app, finishOp);
        }
        // Sent after the listeners are attached, so a close can only be reported after an open.
        sendOpenAndCloseBroadcast(context, app, "halfscreen_Open");
    }

    /**
     * Sets up the plain half-screen: rounded corners, the title as drag handle, the wrapper pushed
     * down to the half-screen top, and a listener that finishes on collapse. The 40dp drag offset
     * matches the 40dp subtracted in getHalfScreenMarginY.
     */
    private static void handleNormalMode(final Activity context,
                                         final View mainTitle,
                                         final View wrapperView,
                                         final RoundedRelativeLayout rootView,
                                         final SlidingUpPanelLayout slidingUpPanelLayout,
                                         final App app,
                                         final FinishActivityDirectly finishOp) {
        //设置圆角,默认打开圆角
        rootView.setRounded(true);
        //将半屏页面标题设置为可拖拽View
        slidingUpPanelLayout.addDragView(mainTitle);
        //修改半屏容器H5页面顶部Margin
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) wrapperView.getLayoutParams();
        // Example: halfscreenHeight 60, screen 2000px plus 80px status bar, density 3: (1 − 0.6) ×
        // 2080 = 832, minus 120 gives a 712px top margin.
        marginLayoutParams.topMargin = getHalfScreenMarginY(context, app.getStartParams());
        wrapperView.setLayoutParams(marginLayoutParams);
        //添加滑动监听，关闭页面
        slidingUpPanelLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState,
                                            SlidingUpPanelLayout.PanelState newState, SlidingUpPanelLayout.PanelState blockStart) {
                // Collapse means the user dragged the sheet away: the Activity is finished first,
                // then the close broadcast carries the appId.
                if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    if (null != finishOp) {
                        finishOp.finish(context);
                    }
                    // 和半屏容器有关的广播，不区分容器类型
                    sendOpenAndCloseBroadcast(context, app, "halfscreen_Close");
                }
            }
        });
        //针对titlebar增加了偏移量40dp，拖拽增加偏移量
        slidingUpPanelLayout.addDragViewOffsetY(DimensionUtil.dip2px(context, 40F));
    }

    /**
     * Same setup as handleNormalMode, but reaching EXPANDED also hooks the first fragment so that
     * the half-screen layout can be restored or dropped as that fragment's view is created or
     * destroyed.
     */
    private static void handleFirstScreenMode(final Activity context,
                                              final View mainTitle,
                                              final View wrapperView,
                                              final RoundedRelativeLayout rootView,
                                              final SlidingUpPanelLayout slidingUpPanelLayout,
                                              final App app,
                                              final FinishActivityDirectly finishOp) {
        //设置圆角,默认打开圆角
        rootView.setRounded(true);
        //将半屏页面标题设置为可拖拽View
        slidingUpPanelLayout.addDragView(mainTitle);
        //修改半屏容器H5页面顶部Margin
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) wrapperView.getLayoutParams();
        marginLayoutParams.topMargin = getHalfScreenMarginY(context, app.getStartParams());
        wrapperView.setLayoutParams(marginLayoutParams);
        //添加滑动监听，关闭页面
        slidingUpPanelLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {

            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState,
                                            SlidingUpPanelLayout.PanelState newState, SlidingUpPanelLayout.PanelState blockStart) {
                if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    if (null != finishOp) {
                        finishOp.finish(context);
                    }
                    // 和半屏容器有关的广播，不区分容器类型
                    sendOpenAndCloseBroadcast(context, app, "halfscreen_Close");
                } else if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    // Runs on every EXPANDED event; the App flag inside makes the listener
                    // registration happen once.
                    handleFirstScreenModeExpandedState(context, mainTitle, wrapperView, slidingUpPanelLayout, app);
                }
            }
        });
        //针对titlebar增加了偏移量40dp，拖拽增加偏移量
        slidingUpPanelLayout.addDragViewOffsetY(DimensionUtil.dip2px(context, 40F));
    }

    /**
     * Registers at most one lifecycle listener on the first fragment. The
     * "addFirstFragmentLifeCycle" key is the same one used by the live-mode ANCHORED path, so
     * whichever path runs first blocks the other.
     */
    private static void handleFirstScreenModeExpandedState(final Activity context, final View mainTitle,
                                                           final View wrapperView, final SlidingUpPanelLayout
                                                                   slidingUpPanelLayout, final App app) {
        final RVFragment firstFragment = getFirstFragment(app);
        // The flag is set before the listener is added, so a second EXPANDED event cannot register
        // a duplicate.
        if (firstFragment != null && !app.getBooleanValue("addFirstFragmentLifeCycle")) {
            app.putBooleanValue("addFirstFragmentLifeCycle", true);
            firstFragment.addLifeCycleListener(new RVFragment.FragmentLifecycleListener() {
                @Override
                public void onCreateView(FragmentManager fm, Fragment f) {
                    super.onCreateView(fm, f);
                    if (f == firstFragment) {
                        //修改半屏容器H5页面顶部Margin
                        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) wrapperView.getLayoutParams();
                        // When the first page's view comes back, the half-screen top margin is
                        // recomputed from the start params, the title is shown again and dragging
                        // is re-enabled.
                        marginLayoutParams.topMargin = getHalfScreenMarginY(context, app.getStartParams());
                        wrapperView.setLayoutParams(marginLayoutParams);
                        mainTitle.setVisibility(View.VISIBLE);

                        // Mode 3 is written back so that a later handleSlideStatus picks the
                        // first-screen branch again.
                        HalfscreenUtils.setHalfScreenMode(app, 3);
                        slidingUpPanelLayout.addDragView(mainTitle);
                        slidingUpPanelLayout.setTouchEnabled(true);

                    }
                }
                @Override
                public void onDestroyView(FragmentManager fm, Fragment f) {
                    super.onDestroyView(fm, f);
                    if (f == firstFragment) {
                        //还原顶部Margin并禁止拖拽
                        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) wrapperView.getLayoutParams();
                        // With the first page's view gone, the wrapper fills from the top, the
                        // title is hidden and panel touches are turned off; mode 4 is stored,
                        // which handleSlideStatus does not wire.
                        marginLayoutParams.topMargin = 0;
                        wrapperView.setLayoutParams(marginLayoutParams);
                        HalfscreenUtils.setHalfScreenMode(app, 4);
                        mainTitle.setVisibility(View.GONE);
                        slidingUpPanelLayout.setTouchEnabled(false);
                    }
                }
            });
        }
    }

    /**
     * Sets up the live mode, where the panel rests at an anchor and can grow to full screen.
     * Touches at the anchor expand the panel, the fragment container scrolls inside the panel, and
     * every slide and state change is passed to the two live-mode handlers below.
     */
    private static void handleLiveMode(final Activity context,
                                       ViewGroup parentView,
                                       final View mainTitle,
                                       final View wrapperView,
                                       final RoundedRelativeLayout rootView,
                                       final SlidingUpPanelLayout slidingUpPanelLayout,
                                       final App app,
                                       final FinishActivityDirectly finishOp) {
        //设置圆角,默认打开圆角
        rootView.setRounded(true);
        // Returns false in every case, so the touch is never consumed. While mode is 1 it also
        // posts an expand to the panel's queue rather than changing state during touch handling.
        // The app used here is the callback's own parameter.
        slidingUpPanelLayout.setSpecialTouchCallback(new SpecialTouchCallback() {
            @Override
            public boolean interceptTouchEvent(float dx, float dy, float baseX, float baseY, App app) {
                //半屏状态下触摸时切换为全屏模式
                if (HalfscreenUtils.getHalfScreenMode(app) == 1) {
                    slidingUpPanelLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                        }
                    });
                }
                return false;
            }
        });
        // attachApp gives the panel the App that the special touch callback receives.
        slidingUpPanelLayout.attachApp(app);
        slidingUpPanelLayout.setScrollableView(findViewById(context, parentView, MriverStringResources.id.fragment_container));
        // The anchor is the fraction of the panel height shown in the half state; see
        // getHalfScreenAnchor for a worked value.
        slidingUpPanelLayout.setAnchorPoint(getHalfScreenAnchor(context, app.getStartParams()));

        slidingUpPanelLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            // −1 while the offset grows, 1 while it shrinks; an unchanged offset keeps the last
            // direction.
            private int direction = 0;
            // Kept per listener instance, so the first slide event compares against 0.
            private float lastSlideOffset = 0;

            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                // Example: offsets 0.70 then 0.75 give a positive delta, so direction becomes −1.
                if (slideOffset - lastSlideOffset > 0) {
                    this.direction = -1;
                } else if (slideOffset - lastSlideOffset < 0) {
                    this.direction = 1;
                }
                lastSlideOffset = slideOffset;
                handleLiveModePanelSlide(app, context, mainTitle, wrapperView, rootView,
                        slidingUpPanelLayout, slideOffset, direction);
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState,
                                            SlidingUpPanelLayout.PanelState newState, SlidingUpPanelLayout.PanelState blockStart) {
                // blockStart is passed on so that the ANCHORED branch can tell a settle that
                // started from EXPANDED.
                handleLiveModeSlideStateChanged(app, context, mainTitle, wrapperView, rootView,
                        finishOp, slidingUpPanelLayout, newState, blockStart);
            }
        });
    }

    /**
     * 直播模式下处理面板滑动
     *
     * @param app
     * @param context
     * @param mainTitle
     * @param wrapperView
     * @param rootView
     * @param slidingUpPanelLayout
     * @param slideOffset
     * @param direction
     */
    private static void handleLiveModePanelSlide(App app,
                                                 final Activity context,
                                                 final View mainTitle,
                                                 final View wrapperView,
                                                 final RoundedRelativeLayout rootView,
                                                 final SlidingUpPanelLayout slidingUpPanelLayout,
                                                 float slideOffset,
                                                 int direction) {
        // Above the anchor the sheet is moving toward full screen. The height check avoids work
        // before layout, when getHeight is 0 and the ratios below would divide by zero.
        if (slideOffset > slidingUpPanelLayout.getAnchorPoint() && slidingUpPanelLayout.getHeight() > 0) {
            //向上滑动时同步容器高度
            if (direction == -1) {
                final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) wrapperView.getLayoutParams();
                // The wrapper height grows only on upward moves. Example: offset 0.8 on a 2080px
                // panel gives 1664px; downward moves keep the last height.
                layoutParams.height = (int) (slideOffset * slidingUpPanelLayout.getHeight());
                wrapperView.setLayoutParams(layoutParams);
            }
            //更新titleBar的透明度
            float transitionEnd = (1.0f - ((float) StatusBarUtils.getStatusBarHeight(context) / slidingUpPanelLayout.getHeight()) - slidingUpPanelLayout.getAnchorPoint()) * 2.0f / 3.0f + slidingUpPanelLayout.getAnchorPoint();
            // transitionEnd lies two thirds of the way from the anchor to the top minus the status
            // bar. Example: anchor 0.66, status 80 of 2080px: (1 − 0.0385 − 0.66) × 2/3 + 0.66 ≈
            // 0.861. At offset 0.76 the title alpha is (0.861 − 0.76) / (0.861 − 0.66) ≈ 0.5,
            // reaching 0 at transitionEnd.
            if (slideOffset <= transitionEnd) {
                //1.透明度
                mainTitle.setAlpha((transitionEnd - slideOffset) / (transitionEnd - slidingUpPanelLayout.getAnchorPoint()));
                //2.是否显示
                if (wrapperView.getPaddingTop() != 0) {
                    // Back below transitionEnd the title must be visible again and any padding
                    // added above is removed; the padding check limits this to the first frame
                    // after crossing back.
                    if (mainTitle.getVisibility() != View.VISIBLE) {
                        mainTitle.setVisibility(View.VISIBLE);
                    }
                    wrapperView.setPadding(0, 0, 0, 0);
                }
            } else {
                // Past transitionEnd the title is fully transparent; the zero-padding check makes
                // the layout switch below happen once per crossing.
                mainTitle.setAlpha(0);
                if (wrapperView.getPaddingTop() == 0) {
                    if (mainTitle.getVisibility() == View.VISIBLE) {
                        // First crossing with the title still shown: it is hidden and the wrapper
                        // gets 40dp of top padding, the same height the title took.
                        mainTitle.setVisibility(View.GONE);
                        wrapperView.setPadding(0, DimensionUtil.dip2px(context, 40F), 0, 0);
                    } else {
                        // If the title was already hidden, the top page's status bar adjust view
                        // is turned off and the wrapper is padded by the status bar height; with
                        // no top fragment the padding stays at 0.
                        RVFragment fragment = getTopFragment(app);
                        if (fragment != null) {
                            TitleBar titleBar = fragment.getTitleBar();
                            if (titleBar instanceof NebulaTitleBar) {
                                ITitleView titleView = ((NebulaTitleBar) titleBar).getTitleView();
                                //是否可以遮罩状态栏
                                if (titleView instanceof MRTitleView) {
                                    ((MRTitleView) titleView).showTranslucentStatusBarAdjustView(false);
                                }
                            }
                            wrapperView.setPadding(0, StatusBarUtils.getStatusBarHeight(context), 0, 0);
                        }
                    }
                }
            }
        } else if (slideOffset <= slidingUpPanelLayout.getAnchorPoint()) {
            //进入AnchorPoint,统一圆角
            rootView.setRounded(true);
            // At or below the anchor the sheet is back in the half state: corners are rounded
            // again and the top page's tiny menu and status bar adjust view are hidden.
            RVFragment fragment = getTopFragment(app);
            if (fragment != null) {
                TitleBar titleBar = fragment.getTitleBar();
                if (titleBar instanceof NebulaTitleBar) {
                    NebulaTitleBar nebulaTitleBar = (NebulaTitleBar) titleBar;
                    //更多按钮进行隐藏
                    if (nebulaTitleBar.needTinyPopMenu()) {
                        nebulaTitleBar.hideTinyMenu();
                    }
                    //是否可以遮罩状态栏
                    ITitleView titleView = nebulaTitleBar.getTitleView();
                    if (titleView instanceof MRTitleView) {
                        ((MRTitleView) titleView).showTranslucentStatusBarAdjustView(false);
                    }
                }
            }
        }
    }

    /**
     * Applies the end state of a live-mode move. COLLAPSED finishes and reports close; EXPANDED
     * switches to full screen (mode 2); ANCHORED restores the half layout (mode 1) unless the
     * settle started from EXPANDED, in which case the panel is collapsed instead.
     */
    private static void handleLiveModeSlideStateChanged(App app,
                                                        final Activity context, final View mainTitle,
                                                        final View wrapperView, final RoundedRelativeLayout rootView,
                                                        final FinishActivityDirectly finishOp, final SlidingUpPanelLayout
                                                                slidingUpPanelLayout, SlidingUpPanelLayout.PanelState newState,
                                                        SlidingUpPanelLayout.PanelState blockStart) {
        // Same close sequence as the other modes: finish through the callback, then the close
        // broadcast with the appId.
        if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            //关闭掉应用
            RVLogger.d("HalfscreenUIUtils", "onPanelStateChanged: COLLAPSED");
            if (null != finishOp) {
                finishOp.finish(context);
            }
            // 和半屏容器有关的广播，不区分容器类型
            sendOpenAndCloseBroadcast(context, app, "halfscreen_Close");
        } else if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
            RVLogger.d("HalfscreenUIUtils", "onPanelStateChanged: EXPANDED");
            //隐藏titlebar
            if (mainTitle.getVisibility() != View.GONE) {
                mainTitle.setVisibility(View.GONE);
            }
            //更新为全屏状态
            HalfscreenUtils.setHalfScreenMode(app, 2);
            //清除顶部内边距
            wrapperView.setPadding(0, 0, 0, 0);
            //全屏模式去掉圆角
            rootView.setRounded(false);
            // A true value shows the tiny menu and sends "halfscreenEvent_adjustToFull".
            handleTinyMenu(app, true);
            // The live broadcast carries only the extra params from the start params, not the
            // appId.
            sendBroadcastToLive(context, app, "halfscreen_ToFull");
        } else if (newState == SlidingUpPanelLayout.PanelState.ANCHORED) {
            RVLogger.d("HalfscreenUIUtils", "onPanelStateChanged: ANCHORED");
            // When blockStart is EXPANDED the anchor is skipped: the panel is sent to COLLAPSED,
            // which re-enters this method and closes the app, and none of the half-state setup
            // below runs.
            if (blockStart == SlidingUpPanelLayout.PanelState.EXPANDED) {
                slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                return;
            }

            //配置titlebar状态
            if (mainTitle.getVisibility() != View.VISIBLE) {
                mainTitle.setVisibility(View.VISIBLE);
            }
            // The title may have been faded out by handleLiveModePanelSlide, so full opacity is
            // restored as well as visibility.
            if (mainTitle.getAlpha() < 1.0f) {
                mainTitle.setAlpha(1.0f);
            }
            // Hides the tiny menu and tells every page it is back in half-screen.
            handleTinyMenu(app, false);

            RVFragment firstFragment = getFirstFragment(app);
            // Same App flag as the first-screen path, so the lifecycle listener is registered at
            // most once per App.
            if (firstFragment != null && !app.getBooleanValue("addFirstFragmentLifeCycle")) {
                app.putBooleanValue("addFirstFragmentLifeCycle", true);
                firstFragment.addLifeCycleListener(new RVFragment.FragmentLifecycleListener() {
                    @Override
                    public void onDestroyView(FragmentManager fm, Fragment f) {
                        super.onDestroyView(fm, f);
                        if (f == firstFragment) {
                            //如果首页在销毁时处于半屏状态，则展开为全屏
                            if (HalfscreenUtils.getHalfScreenMode(app) == 1) {
                                // If the first page's view is destroyed while still in the half
                                // state, the panel expands so that later pages open at full
                                // screen.
                                slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                            }
                        }
                    }
                });

            }
            // Mode 1 is what the touch callback and the listener above check before expanding.
            HalfscreenUtils.setHalfScreenMode(app, 1);
            //清除顶部内边距
            wrapperView.setPadding(0, 0, 0, 0);
            //调整容器高度至屏幕AnchorPoint
            final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) wrapperView.getLayoutParams();
            // Example: a 2080px panel with anchor 0.66 gives a wrapper height of 1372px.
            layoutParams.height = (int) (slidingUpPanelLayout.getHeight() * slidingUpPanelLayout.getAnchorPoint());
            wrapperView.setLayoutParams(layoutParams);
            //设置圆角,默认打开圆角
            rootView.setRounded(true);
            if (blockStart == SlidingUpPanelLayout.PanelState.EXPANDED) {
                sendBroadcastToLive(context, app, "halfscreen_ToHalf");
            }
        }
    }

    /**
     * 切换全屏/半屏时，控制tinyMenu的显隐并通知页面
     *
     * @param app
     * @param toFullScreen
     */
    private static void handleTinyMenu(App app, boolean toFullScreen) {
        // Walks every fragment, not just the top one, so pages lower in the stack also match the
        // new state. A null App or fragment set does nothing.
        if (null != app) {
            Set<RVFragment> fragments = getFragments(app);
            if (null != fragments) {
                for (RVFragment fragment : fragments) {
                    TitleBar titleBar = fragment.getTitleBar();
                    if (titleBar instanceof NebulaTitleBar) {
                        //进入全屏模式
                        if (toFullScreen) {
                            NebulaTitleBar nebulaTitleBar = (NebulaTitleBar) titleBar;
                            if (nebulaTitleBar.needTinyPopMenu()) {
                                nebulaTitleBar.showTinyMenu();
                            }
                            //是否可以遮罩状态栏
                            ITitleView titleView = nebulaTitleBar.getTitleView();
                            if (titleView instanceof MRTitleView) {
                                ((MRTitleView) titleView).openTranslucentStatusBarSupport(Color.argb(79, 0, 0, 0));
                            }
                        } else {
                            //进入半屏模式
                            NebulaTitleBar nebulaTitleBar = (NebulaTitleBar) titleBar;
                            if (nebulaTitleBar.needTinyPopMenu()) {
                                nebulaTitleBar.hideTinyMenu();
                            }
                            //是否可以遮罩状态栏
                            ITitleView titleView = nebulaTitleBar.getTitleView();
                            if (titleView instanceof MRTitleView) {
                                ((MRTitleView) titleView).showTranslucentStatusBarAdjustView(false);
                            }
                        }
                    }
                    // Pages are notified even when their title bar is not a NebulaTitleBar.
                    Page page = fragment.getPage();
                    if (page != null) {
                        //通知页面全屏/半屏切换
                        MREngineUtils.sendToRender(page.getRender(), toFullScreen ? "halfscreenEvent_adjustToFull" : "halfscreenEvent_adjustToHalf", null, null);
                    }
                }
            }
        }
    }

    /**
     * Uses LocalBroadcastManager, so only receivers in this process get it. The App must be
     * non-null, because its appId is read directly.
     */
    public static void sendOpenAndCloseBroadcast(Activity context, App app, String action) {
        Intent intent = new Intent(action);
        intent.putExtra("appId", app.getAppId());
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Copies "halfScreenContainerActivityExtraParams" from the start params only when it is a
     * Bundle or a String; any other type, or a missing key, sends the action with no extras.
     */
    private static void sendBroadcastToLive(Activity context, App app, String action) {
        Intent intent = new Intent(action);
        Bundle bundle = app.getStartParams();
        if (null != bundle) {
            final Object object = bundle.get("halfScreenContainerActivityExtraParams");
            if (null != object) {
                if (object instanceof Bundle) {
                    intent.putExtra("halfScreenContainerActivityExtraParams", (Bundle) object);
                } else if (object instanceof String) {
                    intent.putExtra("halfScreenContainerActivityExtraParams", (String) object);
                }
            }
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Looks pageName up in the "ta_halfScreenFullDisableScrollList" config array, with false as
     * the default.
     */
    public static boolean isDisableHalfScreenFullScroll(String pageName) {
        return ConfigUtils.valueInConfigJsonArray("ta_halfScreenFullDisableScrollList", pageName, false);
    }

    /**
     * Treats the AppContext as a BaseAppContext to reach its fragment manager; a null App, context
     * or manager gives null.
     */
    public static RVFragment getTopFragment(App app) {
        if (app != null) {
            AppContext appContext = app.getAppContext();
            if (appContext != null) {
                IFragmentManager fragmentManager = ((BaseAppContext) appContext).getFragmentManager();
                if (fragmentManager != null) {
                    return fragmentManager.getTopFragment();
                }
            }
        }
        return null;
    }

    /**
     * Same lookup path as getTopFragment, returning the manager's first fragment, or null if any
     * link is missing.
     */
    public static RVFragment getFirstFragment(App app) {
        if (app != null) {
            AppContext appContext = app.getAppContext();
            if (appContext != null) {
                IFragmentManager fragmentManager = ((BaseAppContext) appContext).getFragmentManager();
                if (fragmentManager != null) {
                    return fragmentManager.getFirstFragment();
                }
            }
        }
        return null;
    }

    /**
     * Same lookup path again, returning the manager's fragment set, or null if any link is
     * missing.
     */
    public static Set<RVFragment> getFragments(App app) {
        if (app != null) {
            AppContext appContext = app.getAppContext();
            if (appContext != null) {
                IFragmentManager fragmentManager = ((BaseAppContext) appContext).getFragmentManager();
                if (fragmentManager != null) {
                    return fragmentManager.getFragments();
                }
            }
        }
        return null;
    }

    /**
     * 获取半屏显示高度百分比
     *
     * @param extraParam
     * @return
     */
    private static float getHalfScreenOffsetRatio(Bundle extraParam) {
        // "halfscreenHeight" is a percentage of the screen.
        int offset = BundleUtils.getInt(extraParam, "halfscreenHeight",
                HalfScreenNavUtils.HALFSCREEN_HEIGHT_DEFAULT.getHeight());
        // Values outside 0 to 100 fall back to the default percentage, so the ratio always stays
        // within 0 to 1.
        if (offset > 100 || offset < 0) {
            offset = HalfScreenNavUtils.HALFSCREEN_HEIGHT_DEFAULT.getHeight();
        }
        // Example: 60 gives 0.6; 150 is replaced by the default before dividing.
        return (float) offset / 100.0f;
    }

    /**
     * 获取半屏页面顶部Margin
     *
     * @param context
     * @param extraParam
     * @return
     */
    private static int getHalfScreenMarginY(Context context, Bundle extraParam) {
        // The space above the sheet, measured over screen plus status bar height, less 40dp for
        // the title bar that sits above the wrapper.
        return (int) ((1.0f - getHalfScreenOffsetRatio(extraParam)) * (getScreenHeight(context) + StatusBarUtils.getStatusBarHeight(context))) - (int) DimensionUtil.dip2px(context, 40.0f);
    }

    /**
     * 获取半屏高度的比例
     *
     * @param context
     * @param extraParam
     * @return
     */
    private static float getHalfScreenAnchor(Context context, Bundle extraParam) {
        // Unlike the top margin, the anchor adds the 40dp title height to the visible part, so the
        // anchored sheet includes the title.
        float ratio = getHalfScreenOffsetRatio(extraParam);
        float screenHeight = getScreenHeight(context) + StatusBarUtils.getStatusBarHeight(context);
        float titleBarOffset = DimensionUtil.dip2px(context, 40.0f);
        // Rounded to two decimals. Example: ratio 0.6, height 2080px, 40dp = 120px: (1248 + 120) /
        // 2080 ≈ 0.6577, so the anchor is 0.66.
        return Math.round((ratio * screenHeight + titleBarOffset) / screenHeight * 100f) / 100.0f;
    }

    /**
     * Uses the default display's metrics, so the result is the display height in pixels; callers
     * add the status bar height themselves.
     */
    private static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();//通过Metric获取屏幕宽高
        display.getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    /**
     * Same as getHalfScreenMarginY without the 40dp title subtraction. Example: 0.4 × 2080 gives
     * 832.
     */
    public static int getHalfScreenOffsetY(Context context, Bundle extraParam) {
        return (int) ((1 - getHalfScreenOffsetRatio(extraParam)) * (getScreenHeight(context) + StatusBarUtils.getStatusBarHeight(context)));
    }

    /**
     * Non-tiny apps return false. A tiny app with no AppModel returns true.
     */
    public static boolean needShowAppInfo(App app) {
        //仅小程序，根据 extendInfos 中的 usePresetPopmenu 判断
        if (app.isTinyApp()) {
            AppModel appModel = app.getData(AppModel.class);
            if (appModel != null) {
                // Only a "usePresetPopmenu" value of NO, in any letter case, turns it off; any
                // other value shows the app info.
                return !"NO".equalsIgnoreCase(JSONUtils.getString(appModel.getExtendInfos(), "usePresetPopmenu"));
            } else {
                return true;
            }
        } else {
            return false;
        }
    }
}
