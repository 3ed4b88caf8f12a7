/*
 * Recolours the face screen for the colour-flash liveness step. On each update, a hex colour from
 * ZetaColorState is parsed and applied to the root view, the circle frame and the title bar. The
 * tip text also switches between its normal and flash styles, which are read from theme attributes
 * in bindViews. When the state is not shown, the colour is white and the title bar gets back the
 * background it had when this view was built.
 */
package com.drabelio.zeta.openui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.drabelio.openui.R;
import com.drabelio.openui.view.ZTitleBar;
import com.drabelio.zeta.R2;
import com.drabelio.zeta.zface.activity.ZFaceGroupActivity;
import com.drabelio.zeta.zface.ui.ZetaColorState;

public class ColorLivenessView extends BaseLivenessView {
    /**
     * Captured once in the constructor so update can restore the title bar after a flash.
     */
    private final Drawable defaultTitleBarBackground;
    private View rootView;
    private ZTitleBar titleBar;
    private View circleFrameLayout;
    private TextView topTipText;
    private int tipTextColor;
    private int photinusTextColor;
    private int tipTextSize;
    private int photinusTextSize;

    public ColorLivenessView(ZTitleBar titleBar) {
        this.titleBar = titleBar;
        defaultTitleBarBackground = titleBar.getTitleBarBackground();
    }

    /**
     * Returns defaultColor for empty input or when Color.parseColor rejects the string; for
     * example, "#FF0000" yields opaque red.
     */
    private int parseColorOr(String colorHexStr, int defaultColor) {
        if (TextUtils.isEmpty(colorHexStr)) {
            return defaultColor;
        }
        try {
            return Color.parseColor(colorHexStr);
        } catch (Throwable ignored) {
        }
        return defaultColor;
    }

    /**
     * Uses a null attribute set and no default style, so values come only from the context's
     * theme, with the R2 colour and 18-size dimension as fallbacks. The TypedArray must be
     * recycled after reading.
     */
    private void readStyleAttributes(Context context) {
        TypedArray a = context.obtainStyledAttributes(null, R.styleable.zface_tips_text, 0, 0);
        tipTextColor = a.getColor(R.styleable.zface_tips_text_zface_tips_text_color, R2.color.zface_top_tip_color());
        photinusTextColor = a.getColor(R.styleable.zface_tips_text_zface_tips_photinus_text_color, R2.color.zface_top_tip_color());
        tipTextSize = a.getDimensionPixelSize(R.styleable.zface_tips_text_zface_tips_text_size, context.getResources().getDimensionPixelSize(R.dimen.z_text_size_18));
        photinusTextSize = a.getDimensionPixelSize(R.styleable.zface_tips_text_zface_tips_photinus_text_size, context.getResources().getDimensionPixelSize(R.dimen.z_text_size_18));
        a.recycle();
    }

    /**
     * Whitens only the backgrounds; the title bar and tip text keep whatever update last gave
     * them.
     */
    @Override
    public void hide() {
        rootView.setBackgroundColor(Color.WHITE);
        circleFrameLayout.setBackgroundColor(Color.WHITE);
    }

    @Override
    public void bindViews(ZFaceGroupActivity activity) {
        rootView = activity.findViewById(R.id.rootView);
        circleFrameLayout = activity.findViewById(R.id.zface_circle_framelayout);
        topTipText = (TextView)activity.findViewById(R.id.zface_top_tip_tv);
        readStyleAttributes(activity);
    }

    /**
     * The tip text is first reset to its normal colour and size, and then overridden when the
     * flash is shown. A null or bad colour string gives white.
     */
    @Override
    public void update(Object o) {
        ZetaColorState colorState = (ZetaColorState) o;

        topTipText.setTextColor(tipTextColor);
        topTipText.setTextSize(TypedValue.COMPLEX_UNIT_PX, tipTextSize);

        int parseColor = Color.WHITE;
        if (colorState.needShow) {
            parseColor = parseColorOr(colorState.color, Color.WHITE);
            topTipText.setTextColor(photinusTextColor);
            topTipText.setTextSize(TypedValue.COMPLEX_UNIT_PX, photinusTextSize);
            titleBar.setTitleBarBackgroundColor(parseColor);
        } else {
            titleBar.setTitleBarBackgroundDrawable(defaultTitleBarBackground);
        }

        rootView.setBackgroundColor(parseColor);
        circleFrameLayout.setBackgroundColor(parseColor);
    }
}
