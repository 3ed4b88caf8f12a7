/*
 * Overlays tip text and a brand label on a capture screen and places the tips relative to the
 * capture rectangle of a DocMaskHolder child, which it finds by tag. bindConfig is the entry
 * point: it sets brand visibility, locates the mask, chooses the top tip's text by capture mode,
 * and positions both tips from the mask's rectangle. Later calls such as updateTopTipVisibility,
 * setCenterTip and the two style methods adjust the tips as scanning goes on. getDocFrame depends
 * on bindConfig having found the mask.
 */
package com.drabelio.zeta.zdoc.ui.hint;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.drabelio.zeta.ResourceIds;
import com.drabelio.zeta.R2;
import com.drabelio.zeta.android.DocUiConfig;
import com.drabelio.zeta.android.ScanStatus;
import com.drabelio.zeta.android.DocMaskHolder;
import com.drabelio.zeta.api.CaptureModeEnum;
import com.drabelio.zeta.api.ZetaDocConfig;

public class MaskAndMessageViewWrapper extends RelativeLayout {
    private TextView brandView;
    private TextView centerTipView;
    private TextView topTipView;
    /**
     * Set only by bindConfig; it stays null until a descendant tagged with the DocMaskHolder class
     * name is found.
     */
    private DocMaskHolder captureView;

    public MaskAndMessageViewWrapper(Context context) {
        this(context, null);
    }

    public MaskAndMessageViewWrapper(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public void initViews(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        TypedArray ta = context.obtainStyledAttributes(attrs, ResourceIds.styleable.TakePictureBottomView);
        ta.getBoolean(ResourceIds.styleable.TakePictureBottomView_z_message_view_custom, false);
        brandView = findViewById(ResourceIds.id.tv_branding);
        centerTipView = findViewById(ResourceIds.id.textCenterInFrame);
        topTipView = findViewById(ResourceIds.id.textTopAtFrame);
    }

    /**
     * Public and non-final, so a subclass can inflate a different layout, as long as that layout
     * keeps the same view ids.
     */
    public int getLayoutId() {
        return ResourceIds.layout.zeta_view_wrapper_mask_and_message;
    }

    public void updateTopTipVisibility(ScanStatus status) {
        // Only CAPTURE and USER_CONFIRM change the tip; every other status leaves its visibility
        // as it was. INVISIBLE keeps the tip's space in the layout.
        switch (status) {
            case CAPTURE:
                topTipView.setVisibility(VISIBLE);
                break;
            case USER_CONFIRM:
                topTipView.setVisibility(INVISIBLE);
                break;
            default:
                break;
        }
    }

    public void bindConfig(ZetaDocConfig config) {
        brandView.setVisibility(config.needShowBrand ? View.VISIBLE : View.GONE);
        // findViewWithTag checks this view and all its descendants for a tag equal to the
        // DocMaskHolder class name.
        captureView = findViewWithTag(DocMaskHolder.class.getName());
        if (captureView == null) {
            return;
        }
        RectF rect = captureView.getCaptureRect();
        updateTopTip(config, rect);
        layoutCenterTip(config, rect);
    }

    private void updateTopTip(ZetaDocConfig config, final RectF rect) {
        // Take-picture mode shows a page-specific capture tip, scan-without-frame mode hides the
        // tip, and every other mode shows the generic scan detail text.
        if (config.captureMode == CaptureModeEnum.TAKE_PICTURE.getCaptureModeNum()) {
            topTipView.setText(DocUiConfig.getCaptureTip(config.uiType, config.page));
            topTipView.setVisibility(VISIBLE);
        } else if (config.captureMode == CaptureModeEnum.SCAN_NO_FRAME.getCaptureModeNum()) {
            topTipView.setVisibility(GONE);
        } else {
            topTipView.setText(R2.string.zdoc_scan_tips_detail());
            topTipView.setVisibility(VISIBLE);
        }
        // Posted so the margin is computed after layout, when getHeight is real. For example, with
        // rect.top 300 and a tip height of 60, topMargin becomes 240 and the tip's bottom edge
        // meets the frame's top edge.
        topTipView.post(new Runnable() {
            @Override
            public void run() {
                topTipView.setTextColor(R2.color.zdoc_frame_tips_color());
                LayoutParams layoutParams = (LayoutParams) topTipView.getLayoutParams();
                layoutParams.topMargin = (int) (rect.top - topTipView.getHeight());
                topTipView.setLayoutParams(layoutParams);
            }
        });
    }

    public void setCenterTip(String tip) {
        // A null or empty tip makes the view INVISIBLE rather than GONE, so its slot in the layout
        // is kept.
        if (!TextUtils.isEmpty(tip)) {
            centerTipView.setVisibility(VISIBLE);
            centerTipView.setText(tip);
        } else {
            centerTipView.setVisibility(INVISIBLE);
        }
    }

    private void layoutCenterTip(ZetaDocConfig config, RectF rect) {
        LayoutParams layoutParams = (LayoutParams) centerTipView.getLayoutParams();
        layoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // Centers the tip vertically on the frame. With top 200, bottom 600 and height 40, the
        // margin is (800 − 40) / 2 = 380, which puts the tip's middle at 400. This runs right away
        // rather than posted, so before the first layout the height is 0 and the tip's top edge,
        // not its middle, lands on the center.
        layoutParams.topMargin = (int) ((rect.top + rect.bottom - centerTipView.getHeight()) / 2);
        centerTipView.setLayoutParams(layoutParams);
        centerTipView.setVisibility(config.captureMode == CaptureModeEnum.TAKE_PICTURE.getCaptureModeNum() ? GONE : VISIBLE);
    }

    public void applyRemindStyle() {
        centerTipView.setBackgroundResource(ResourceIds.drawable.zeta_zdoc_bg_remind_title);
        centerTipView.setTextColor(R2.color.zdoc_frame_tips_color());
    }

    public void applyHighlightStyle() {
        // Only the background changes; the text color set earlier, for example by
        // applyRemindStyle, is kept.
        centerTipView.setBackgroundResource(ResourceIds.drawable.zeta_zdoc_hightlight_bg_remind_title);
    }

    public Rect getDocFrame() {
        // captureView is null until bindConfig finds the tagged mask, so this throws if it is
        // called before that.
        return captureView.getDocFrame();
    }
}
