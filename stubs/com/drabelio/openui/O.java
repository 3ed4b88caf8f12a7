// Stand-in for com.drabelio.openui.O (Zeta verification SDK): the resource ids of the default face UI and its dialogs; the ids are those aapt makes in
// com.mpaas.android.verify.zeta.R from src/main/res.
package com.drabelio.openui;

import com.mpaas.android.verify.zeta.R;

public final class O {
    private O() {
    }

    public static final class dimen {
        public static final int toyger_circle_surfaceview_layout_width = R.dimen.toyger_circle_surfaceview_layout_width;
        public static final int z_text_size_18 = R.dimen.z_text_size_18;
    }

    public static final class id {
        public static final int btn_x = R.id.btn_x;
        public static final int dialog_btn_cancel = R.id.dialog_btn_cancel;
        public static final int dialog_btn_cancel_center = R.id.dialog_btn_cancel_center;
        public static final int dialog_btn_confirm = R.id.dialog_btn_confirm;
        public static final int dialog_content_sub_title = R.id.dialog_content_sub_title;
        public static final int dialog_content_title = R.id.dialog_content_title;
        public static final int dialog_protocol = R.id.dialog_protocol;
        public static final int rootView = R.id.rootView;
        public static final int zface_algorithm_schedule_progressbar = R.id.zface_algorithm_schedule_progressbar;
        public static final int zface_arrow = R.id.zface_arrow;
        public static final int zface_ball_end = R.id.zface_ball_end;
        public static final int zface_ball_start = R.id.zface_ball_start;
        public static final int zface_ball_success = R.id.zface_ball_success;
        public static final int zface_brand_tv = R.id.zface_brand_tv;
        public static final int zface_circle_framelayout = R.id.zface_circle_framelayout;
        public static final int zface_titlebar = R.id.zface_titlebar;
        public static final int zface_top_tip_tv = R.id.zface_top_tip_tv;
    }

    public static final class layout {
        public static final int customize_zeta_view_general_dialog = R.layout.customize_zeta_view_general_dialog;
        public static final int customize_zeta_view_zface = R.layout.customize_zeta_view_zface;
    }

    public static final class style {
        public static final int customize_zeta_dialog_style = R.style.customize_zeta_dialog_style;
    }

    public static final class styleable {
        public static final int[] zface_tips_text = R.styleable.zface_tips_text;
        public static final int zface_tips_text_zface_tips_photinus_text_color = R.styleable.zface_tips_text_zface_tips_photinus_text_color;
        public static final int zface_tips_text_zface_tips_photinus_text_size = R.styleable.zface_tips_text_zface_tips_photinus_text_size;
        public static final int zface_tips_text_zface_tips_text_color = R.styleable.zface_tips_text_zface_tips_text_color;
        public static final int zface_tips_text_zface_tips_text_size = R.styleable.zface_tips_text_zface_tips_text_size;
    }
}
