// Stand-in for com.drabelio.openui.OpenUiResourceIds (Zeta verification SDK): the resource ids of the default face UI's title bar and progress ring; the ids are those aapt makes in
// com.mpaas.android.verify.zeta.R from src/main/res.
package com.drabelio.openui;

import com.mpaas.android.verify.zeta.R;

public final class OpenUiResourceIds {
    private OpenUiResourceIds() {
    }

    public static final class id {
        public static final int btn_left = R.id.btn_left;
        public static final int btn_right = R.id.btn_right;
        public static final int iv_left = R.id.iv_left;
        public static final int iv_right = R.id.iv_right;
        public static final int iv_separate = R.id.iv_separate;
        public static final int tv_left = R.id.tv_left;
        public static final int tv_right = R.id.tv_right;
        public static final int tv_title = R.id.tv_title;
    }

    public static final class layout {
        public static final int customize_zeta_view_titile_bar = R.layout.customize_zeta_view_titile_bar;
    }

    public static final class styleable {
        public static final int[] TitleBar = R.styleable.TitleBar;
        public static final int TitleBar_z_background = R.styleable.TitleBar_z_background;
        public static final int TitleBar_z_bg = R.styleable.TitleBar_z_bg;
        public static final int TitleBar_z_left_src = R.styleable.TitleBar_z_left_src;
        public static final int TitleBar_z_separate_visibility = R.styleable.TitleBar_z_separate_visibility;
        public static final int TitleBar_z_text = R.styleable.TitleBar_z_text;
        public static final int TitleBar_z_text_color = R.styleable.TitleBar_z_text_color;
        public static final int[] zface_round_progressBar = R.styleable.zface_round_progressBar;
        public static final int zface_round_progressBar_zface_background_color = R.styleable.zface_round_progressBar_zface_background_color;
        public static final int zface_round_progressBar_zface_color_bg_width = R.styleable.zface_round_progressBar_zface_color_bg_width;
        public static final int zface_round_progressBar_zface_end_angle = R.styleable.zface_round_progressBar_zface_end_angle;
        public static final int zface_round_progressBar_zface_max = R.styleable.zface_round_progressBar_zface_max;
        public static final int zface_round_progressBar_zface_progress_shader = R.styleable.zface_round_progressBar_zface_progress_shader;
        public static final int zface_round_progressBar_zface_round_color = R.styleable.zface_round_progressBar_zface_round_color;
        public static final int zface_round_progressBar_zface_round_progress_color = R.styleable.zface_round_progressBar_zface_round_progress_color;
        public static final int zface_round_progressBar_zface_round_progress_end_color = R.styleable.zface_round_progressBar_zface_round_progress_end_color;
        public static final int zface_round_progressBar_zface_round_progress_start_color = R.styleable.zface_round_progressBar_zface_round_progress_start_color;
        public static final int zface_round_progressBar_zface_round_width = R.styleable.zface_round_progressBar_zface_round_width;
        public static final int zface_round_progressBar_zface_start_angle = R.styleable.zface_round_progressBar_zface_start_angle;
        public static final int zface_round_progressBar_zface_style = R.styleable.zface_round_progressBar_zface_style;
        public static final int zface_round_progressBar_zface_text_color = R.styleable.zface_round_progressBar_zface_text_color;
        public static final int zface_round_progressBar_zface_text_is_displayable = R.styleable.zface_round_progressBar_zface_text_is_displayable;
        public static final int zface_round_progressBar_zface_text_size = R.styleable.zface_round_progressBar_zface_text_size;
    }
}
