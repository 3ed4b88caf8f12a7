/*
 * A title bar that inflates its own layout. It applies the TitleBar attributes: title text,
 * background, text colour, back icon and separator visibility. It then reads R2 flags to centre
 * the title or place it after the separator, and to put the back button on the left or the right.
 * configureBackButton decides between a text label and an icon, and records the chosen container
 * as backButton, which the click and content-description setters use.
 */
package com.drabelio.openui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabelio.openui.OpenUiResourceIds;
import com.drabelio.zeta.R2;

public class ZTitleBar extends RelativeLayout {

    /**
     * Whichever button container configureBackButton picked, left or right.
     */
    private View backButton;

    private TextView titleView;

    /**
     * The one- and two-argument constructors inflate the layout. After the three-argument
     * constructor, titleView and backButton stay null, and the setters that use them throw.
     */
    public ZTitleBar(Context context) { this(context, null); }

    public ZTitleBar(Context context, AttributeSet attributeSet, int defStyleAttr) { super(context, attributeSet, defStyleAttr); }

    public ZTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A root is passed, so the returned view is this bar itself. The background calls below
        // therefore style the bar, while the setTitleBarBackground methods style its first child.
        View view = inflate(context, OpenUiResourceIds.layout.customize_zeta_view_titile_bar, this);
        TypedArray titleBarStyle = context.obtainStyledAttributes(attrs, OpenUiResourceIds.styleable.TitleBar);

        String titleText = titleBarStyle.getString(OpenUiResourceIds.styleable.TitleBar_z_text);
        // A value of -1 marks an absent attribute here and for the background drawable.
        int leftImgSrc = titleBarStyle.getResourceId(OpenUiResourceIds.styleable.TitleBar_z_left_src, -1);
        int titleBarBg = titleBarStyle.getColor(OpenUiResourceIds.styleable.TitleBar_z_background, Color.WHITE);
        int titleBarBgDrawable = titleBarStyle.getResourceId(OpenUiResourceIds.styleable.TitleBar_z_bg, -1);
        int textColor = titleBarStyle.getColor(OpenUiResourceIds.styleable.TitleBar_z_text_color, Color.WHITE);
        boolean separateVisibility = titleBarStyle.getBoolean(OpenUiResourceIds.styleable.TitleBar_z_separate_visibility, true);
        titleBarStyle.recycle();
        // Must be found before setText, which writes to titleView.
        titleView = findViewById(OpenUiResourceIds.id.tv_title);
        if(titleText != null) {
            setText(titleText);
        }
        if(titleBarBgDrawable != -1) {
            view.setBackgroundResource(titleBarBgDrawable);
        }else {
            view.setBackgroundColor(titleBarBg);
        }

        titleView = findViewById(OpenUiResourceIds.id.tv_title);
        // The white default, and an explicit white, both skip this call.
        if(textColor != Color.WHITE) {
            setTextColor(textColor);
        }
        if(leftImgSrc != -1) {
            // setBackDrawable puts the same image on both the left and right icons, so either side
            // shows it.
            setBackDrawable(getResources().getDrawable(leftImgSrc));
        }
        if(!separateVisibility) {
            findViewById(OpenUiResourceIds.id.iv_separate).setVisibility(GONE);
        }

        boolean centerTitle = false;
        // If the R2 lookup throws, the title keeps its default of not centred.
        try {
            centerTitle = R2.bool.title_bar_title_center_horizontal();
        } catch (Exception e) {
            // ignore
        }

        LayoutParams textViewParams;
        // Centred, or placed after the separator; both END_OF and RIGHT_OF are added so that
        // left-to-right and right-to-left layouts both position it.
        if(centerTitle) {
            textViewParams = (LayoutParams) titleView.getLayoutParams();
            textViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }else {
            textViewParams = (LayoutParams) titleView.getLayoutParams();
            textViewParams.addRule(RelativeLayout.END_OF, OpenUiResourceIds.id.iv_separate);
            textViewParams.addRule(RelativeLayout.RIGHT_OF, OpenUiResourceIds.id.iv_separate);
        }
        titleView.setLayoutParams(textViewParams);

        boolean isLeft = true;
        try {
            // If the lookup throws, isLeft stays true and the back button goes on the left.
            isLeft = R2.bool.title_bar_left();
        } catch (Exception e) {
            // ignore
        }
        if(isLeft) {
            configureBackButton(OpenUiResourceIds.id.btn_left, OpenUiResourceIds.id.iv_left, OpenUiResourceIds.id.tv_left);
            hideViews(OpenUiResourceIds.id.btn_right);
        }else {
            configureBackButton(OpenUiResourceIds.id.btn_right, OpenUiResourceIds.id.iv_right, OpenUiResourceIds.id.tv_right);
            // On the right side, the left container and the separator are both hidden.
            hideViews(OpenUiResourceIds.id.btn_left, OpenUiResourceIds.id.iv_separate);
        }
    }

    /**
     * A non-empty R2 back title shows as coloured text, with the icon hidden. An empty one shows
     * the icon instead. layoutId becomes the target for click listeners.
     */
    private void configureBackButton(int layoutId, int viewId, int textViewId) {
        backButton = findViewById(layoutId);
        TextView backText = findViewById(textViewId);
        String title = R2.string.title_back();
        if(!TextUtils.isEmpty(title)) {
            hideViews(viewId);
            showViews(textViewId);
            backText.setText(title);
            backText.setTextColor(R2.color.title_back_color());
        }else {
            hideViews(textViewId);
            showViews(viewId);
        }
    }

    /**
     * Each id must exist in the inflated layout, because the result of findViewById is used
     * directly.
     */
    private void hideViews(int ...ids) {
        for (int id : ids) {
            findViewById(id).setVisibility(GONE);
        }
    }

    private void showViews(int ...ids) {
        for (int id : ids) {
            findViewById(id).setVisibility(VISIBLE);
        }
    }

    /**
     * Child 0 is the root of the inflated layout, which all the setTitleBarBackground methods also
     * target.
     */
    public Drawable getTitleBarBackground() { return this.getChildAt(0).getBackground(); }

    public void setBackContentDescription(String description) { this.backButton.setContentDescription(description); }

    /**
     * A null drawable is ignored, and the current icons stay as they are.
     */
    public void setBackDrawable(Drawable drawable) {
        if(drawable == null) {
            return;
        }
        ImageView leftBackImageView = findViewById(OpenUiResourceIds.id.iv_left);
        ImageView rightBackImageView = findViewById(OpenUiResourceIds.id.iv_right);
        leftBackImageView.setImageDrawable(drawable);
        rightBackImageView.setImageDrawable(drawable);
    }

    /**
     * backButton is set only by configureBackButton. That runs only in the one- and
     * two-argument constructors.
     */
    public void setClickListener(View.OnClickListener listener) { this.backButton.setOnClickListener(listener); }

    /**
     * The content description mirrors the text, so accessibility services read the same title.
     */
    public void setText(String text) {
        titleView.setText(text);
        titleView.setContentDescription(text);
    }

    public void setTextColor(int color) { this.titleView.setTextColor(color); }

    public void setTitleBarBackgroundColor(int color) { this.getChildAt(0).setBackgroundColor(color); }

    public void setTitleBarBackgroundDrawable(Drawable drawable) {
        this.getChildAt(0).setBackground(drawable);
    }

    public void setTitleBarBackgroundResource(int resId) { this.getChildAt(0).setBackgroundResource(resId); }
}
