/*
 * Builds a title bar from XML attributes by inflating its layout into itself, reading text, color,
 * background and back-icon attributes, and applying them through the public setters. Two boolean
 * values read through R2 decide whether the title is centered or placed after the separator, and
 * whether the back control uses the left or the right slot. The unused slot is hidden.
 * configureBack stores the chosen slot in backButton, which setClickListener and
 * setBackContentDescription then act on.
 */
package com.drabelio.zeta.zdoc.ui.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.drabelio.zeta.ResourceIds;
import com.drabelio.zeta.R2;

/**
 * Title bar with a title and one back control, placed either left or right. Only the one- and
 * two-argument constructors inflate the layout, so the three-argument one leaves every field null.
 */
public class ZDocTitleBar extends RelativeLayout {

    /**
     * Container of whichever back slot configureBack picked; the click listener and content
     * description go on this container, not on the icon or label inside it.
     */
    private View backButton;
    private TextView title;

    public ZDocTitleBar(Context context) {
        this(context, null);
    }

    public ZDocTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        View titleView = inflate(context, ResourceIds.layout.zeta_view_titile_bar, this);
        TypedArray ta = context.obtainStyledAttributes(attrs, ResourceIds.styleable.TitleBar);
        String text = ta.getString(ResourceIds.styleable.TitleBar_z_text);
        // -1 marks an attribute as not set. For the two colors, -1 is also the ARGB value
        // 0xFFFFFFFF (opaque white), so an explicit white text color is treated the same as no
        // color.
        int backSrc = ta.getResourceId(ResourceIds.styleable.TitleBar_z_left_src, -1);
        int bgColor = ta.getColor(ResourceIds.styleable.TitleBar_z_background, -1);
        int bgRes = ta.getResourceId(ResourceIds.styleable.TitleBar_z_bg, -1);
        int textColor = ta.getColor(ResourceIds.styleable.TitleBar_z_text_color, -1);
        boolean separateVisibility = ta.getBoolean(ResourceIds.styleable.TitleBar_z_separate_visibility,
                true);
        // Every attribute is read before recycling, since a TypedArray must not be read after
        // recycle().
        ta.recycle();
        title = findViewById(ResourceIds.id.tv_title);
        // A drawable background takes precedence over a color; with neither attribute set, bgColor
        // stays -1 and the bar is painted opaque white.
        if (bgRes != -1) {
            titleView.setBackgroundResource(bgRes);
        } else {
            titleView.setBackgroundColor(bgColor);
        }
        title = findViewById(ResourceIds.id.tv_title);
        if (text != null) {
            setText(text);
        }
        if (textColor != -1) {
            setTextColor(textColor);
        }
        if (backSrc != -1) {
            // setBackDrawable fills both the left and right icons, so the drawable shows whichever
            // side is chosen further down.
            setBackDrawable(getResources().getDrawable(backSrc));
        }
        if (!separateVisibility) {
            findViewById(ResourceIds.id.iv_separate).setVisibility(GONE);
        }
        // Stays false, meaning the title sits after the separator, if reading the flag throws.
        boolean isTitleCenterHorizontal=false;
        try {
            isTitleCenterHorizontal=R2.bool.title_bar_title_center_horizontal();
        }catch (Exception e){

        }
        if(isTitleCenterHorizontal) {
            LayoutParams params= (LayoutParams) title.getLayoutParams();
            params.addRule(CENTER_HORIZONTAL);
        }else {
            LayoutParams params= (LayoutParams) title.getLayoutParams();
            // END_OF and RIGHT_OF are both added so the title follows the separator in either
            // layout direction.
            params.addRule(RelativeLayout.END_OF, ResourceIds.id.iv_separate);
            params.addRule(RelativeLayout.RIGHT_OF, ResourceIds.id.iv_separate);
        }
        // Passing the same params object back makes the view request a new layout, so the rules
        // added above take effect.
        title.setLayoutParams(title.getLayoutParams());
        // Defaults to the left-hand back control if reading the flag throws.
        boolean isLeftLayout=true;
        try {
            isLeftLayout=R2.bool.title_bar_left();
        }catch (Exception e){

        }
        if(isLeftLayout) {
            configureBack(ResourceIds.id.btn_left, ResourceIds.id.iv_left, ResourceIds.id.tv_left);
            hideViews(ResourceIds.id.btn_right);
        }else {
            configureBack(ResourceIds.id.btn_right, ResourceIds.id.iv_right, ResourceIds.id.tv_right);
            // In the right-hand variant, the separator is hidden together with the left slot.
            hideViews(ResourceIds.id.btn_left, ResourceIds.id.iv_separate);
        }
    }

    public ZDocTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A non-empty back string wins: the label is shown with the back text color and the icon is
     * hidden. A null or empty string shows the icon instead.
     */
    private void configureBack(int layoutId, int imgId, int textId) {

        backButton = findViewById(layoutId);

        TextView backName = findViewById(textId);

        String name = R2.string.title_back();

        if (!TextUtils.isEmpty(name)) {

            hideViews(imgId);
            showViews(textId);
            backName.setText(name);
            backName.setTextColor(R2.color.title_back_color());
        } else {

            hideViews(textId);
            showViews(imgId);
        }

    }

    /**
     * hide views in the title bar
     */
    private void hideViews(int... hideViews) {
        // Each id must exist in the inflated layout; otherwise findViewById returns null and
        // setVisibility throws.
        for (int view : hideViews) {
            findViewById(view).setVisibility(View.GONE);
        }
    }

    /**
     * show hidden views in the title bar
     */
    private void showViews(int... showViews) {
        for (int view : showViews) {
            findViewById(view).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Valid only after the one- or two-argument constructor has set backButton.
     */
    public void setBackContentDescription(String text) {
        backButton.setContentDescription(text);
    }

    public void setBackDrawable(Drawable drawable) {
        // A null drawable is ignored, so both icons keep their current images.
        if (drawable == null) {
            return;
        }
        ImageView leftIcon = findViewById(ResourceIds.id.iv_left);
        ImageView rightIcon = findViewById(ResourceIds.id.iv_right);
        leftIcon.setImageDrawable(drawable);
        rightIcon.setImageDrawable(drawable);

    }

    public void setClickListener(OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }

    public void setText(String text) {
        // The title text is also used as its content description, so screen readers announce the
        // same words.
        title.setText(text);
        title.setContentDescription(text);
    }

    public void setTextColor(@ColorInt int color) {
        title.setTextColor(color);
    }
}
