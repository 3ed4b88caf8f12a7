// Stand-in for com.mpaas.mriver.integration.MriverStringResources (mPaaS mini-program integration): the
// integration's resource ids, those of the R package com.mpaas.mriver.
package com.mpaas.mriver.integration;

public final class MriverStringResources {
    private MriverStringResources() {
    }

    public static final class string {
        public static final int mriver_textstyle_empty = com.mpaas.mriver.R.string.mriver_textstyle_empty;
        public static final int mriver_textstyle_not_support = com.mpaas.mriver.R.string.mriver_textstyle_not_support;
        public static final int mriver_half_app_open_err = com.mpaas.mriver.R.string.mriver_half_app_open_err;
        public static final int mriver_half_app_open_target_err = com.mpaas.mriver.R.string.mriver_half_app_open_target_err;
        public static final int mriver_half_app_open_downgrade = com.mpaas.mriver.R.string.mriver_half_app_open_downgrade;
        public static final int mriver_half_app_open_downgrade1 = com.mpaas.mriver.R.string.mriver_half_app_open_downgrade1;
    }

    public static final class id {
        public static final int fragment_container = com.mpaas.mriver.R.id.fragment_container;
        public static final int tab_container = com.mpaas.mriver.R.id.tab_container;
        public static final int h5_bt_image = com.mpaas.mriver.R.id.h5_bt_image;
        public static final int h5_bt_image1 = com.mpaas.mriver.R.id.h5_bt_image1;
        public static final int h5_h_divider_intitle = com.mpaas.mriver.R.id.h5_h_divider_intitle;
        public static final int h5_nav_options = com.mpaas.mriver.R.id.h5_nav_options;
        public static final int h5_nav_options1 = com.mpaas.mriver.R.id.h5_nav_options1;
        public static final int h5_rl_title = com.mpaas.mriver.R.id.h5_rl_title;
        public static final int h5_status_bar_adjust_view = com.mpaas.mriver.R.id.h5_status_bar_adjust_view;
        public static final int h5_tv_nav_back = com.mpaas.mriver.R.id.h5_tv_nav_back;
        public static final int h5_tv_nav_back_to_home = com.mpaas.mriver.R.id.h5_tv_nav_back_to_home;
        public static final int h5_tv_title = com.mpaas.mriver.R.id.h5_tv_title;
        public static final int h5_tv_title_img = com.mpaas.mriver.R.id.h5_tv_title_img;
        public static final int halfscreen_main_title = com.mpaas.mriver.R.id.halfscreen_main_title;
        public static final int halfscreen_mask_view = com.mpaas.mriver.R.id.halfscreen_mask_view;
        public static final int mr_nav_loading = com.mpaas.mriver.R.id.mr_nav_loading;
        public static final int mr_nav_loading_stub = com.mpaas.mriver.R.id.mr_nav_loading_stub;
        public static final int nebulax_root_view = com.mpaas.mriver.R.id.nebulax_root_view;
        public static final int nebulax_wrapper_view = com.mpaas.mriver.R.id.nebulax_wrapper_view;
    }

    public static final class layout {
        public static final int mriver_title_bar = com.mpaas.mriver.R.layout.mriver_title_bar;
    }

    public static final class drawable {
        public static final int mriver_title_bar_progress = com.mpaas.mriver.R.drawable.mriver_title_bar_progress;
        public static final int mriver_title_bar_progress_white = com.mpaas.mriver.R.drawable.mriver_title_bar_progress_white;
    }
}
