// Stand-in for com.drabelio.zeta.ResourceIds (Zeta verification SDK): the resource ids the document capture screens use; the ids are those aapt makes in
// com.mpaas.android.verify.zeta.R from src/main/res.
package com.drabelio.zeta;

import com.mpaas.android.verify.zeta.R;

public final class ResourceIds {
    private ResourceIds() {
    }

    public static final class color {
        public static final int z_white_50 = R.color.z_white_50;
    }

    public static final class drawable {
        public static final int zeta_zdoc_bg_remind_title = R.drawable.zeta_zdoc_bg_remind_title;
        public static final int zeta_zdoc_hightlight_bg_remind_title = R.drawable.zeta_zdoc_hightlight_bg_remind_title;
    }

    public static final class id {
        public static final int btn_left = R.id.btn_left;
        public static final int btn_right = R.id.btn_right;
        public static final int capureBottomView = R.id.capureBottomView;
        public static final int cover_photo_img = R.id.cover_photo_img;
        public static final int iv_left = R.id.iv_left;
        public static final int iv_right = R.id.iv_right;
        public static final int iv_separate = R.id.iv_separate;
        public static final int layout_titlebar = R.id.layout_titlebar;
        public static final int maskViewRoot = R.id.maskViewRoot;
        public static final int surface = R.id.surface;
        public static final int textCenterInFrame = R.id.textCenterInFrame;
        public static final int textTopAtFrame = R.id.textTopAtFrame;
        public static final int tv_branding = R.id.tv_branding;
        public static final int tv_left = R.id.tv_left;
        public static final int tv_right = R.id.tv_right;
        public static final int tv_title = R.id.tv_title;
    }

    public static final class layout {
        public static final int zeta_view_titile_bar = R.layout.zeta_view_titile_bar;
        public static final int zeta_view_wrapper_mask_and_message = R.layout.zeta_view_wrapper_mask_and_message;
    }

    public static final class styleable {
        public static final int[] TakePictureBottomView = R.styleable.TakePictureBottomView;
        public static final int TakePictureBottomView_z_message_view_custom = R.styleable.TakePictureBottomView_z_message_view_custom;
        public static final int[] TitleBar = R.styleable.TitleBar;
        public static final int TitleBar_z_background = R.styleable.TitleBar_z_background;
        public static final int TitleBar_z_bg = R.styleable.TitleBar_z_bg;
        public static final int TitleBar_z_left_src = R.styleable.TitleBar_z_left_src;
        public static final int TitleBar_z_separate_visibility = R.styleable.TitleBar_z_separate_visibility;
        public static final int TitleBar_z_text = R.styleable.TitleBar_z_text;
        public static final int TitleBar_z_text_color = R.styleable.TitleBar_z_text_color;
    }
}
