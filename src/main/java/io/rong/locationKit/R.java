package io.rong.locationKit;

public final class R {

    private R() {}
    public static final class color {
        private color() {}
        public static final int rc_divider_color = 2131100853;
        public static final int rc_map_list_divider_color = 2131100866;
        public static final int rc_map_list_text_color = 2131100867;
        public static final int rc_map_list_text_grey_color = 2131100868;
        public static final int rc_map_search_highlight_color = 2131100869;
        public static final int rc_map_send_enabled = 2131100870;
        public static final int rc_map_send_not_enabled = 2131100871;

        public static final int rc_secondary_color = 2131100890;
    }
    public static final class dimen {
        private dimen() {}
        public static final int rc_margin_size_12 = 2131166548;
        public static final int rc_location_nearby_list_min_height = 2131166546;
        public static final int rc_location_nearby_list_max_height = 2131166545;
    }
    public static final class drawable {
        private drawable() {}

        public static final int rc_action_bar_back_icon = 2131231636;
        public static final int rc_action_bar_search_icon = 2131231639;
        public static final int rc_ext_bg_edit_text_white = 2131231735;
        public static final int rc_ext_plugin_location_selector = 2131231748;
        public static final int rc_ext_search_cancel = 2131231754;
        public static final int rc_ext_search_loading = 2131231755;
        public static final int rc_loading = 2131231837;
        public static final int rc_location_bubble = 2131231838;
        public static final int rc_location_locator = 2131231839;
        public static final int rc_location_marker = 2131231840;
        public static final int rc_location_my_locator = 2131231841;
        public static final int rc_location_plugin = 2131231842;
        public static final int rc_location_plugin_pressed = 2131231843;
        public static final int rc_location_realtime_default_avatar = 2131231844;
        public static final int rc_location_rt_arrow = 2131231845;
        public static final int rc_location_rt_bar = 2131231846;
        public static final int rc_location_rt_loc_myself = 2131231847;
        public static final int rc_location_rt_loc_other = 2131231848;
        public static final int rc_location_tip = 2131231849;
        public static final int rc_location_white_bg = 2131231850;
        public static final int rc_nearby_checked = 2131231855;
        public static final int rc_progress_sending_style = 2131231923;
        public static final int rc_real_time_location_exit = 2131231928;
        public static final int rc_real_time_location_hide = 2131231929;
    }
    public static final class id {
        private id() {}

        public static final int ac_iv_search_loading = 2131296324;
        public static final int ac_ll_filter_view = 2131296325;
        public static final int map_container = 2131297528;
        public static final int rc_et_search = 2131297914;
        public static final int rc_ext_loading = 2131297920;
        public static final int rc_ext_location_marker = 2131297921;
        public static final int rc_ext_my_location = 2131297922;
        public static final int rc_filtered_location_list = 2131297927;
        public static final int rc_iv_press_back = 2131297936;
        public static final int rc_list_nearby = 2131297943;
        public static final int rc_location_marker_title = 2131297947;
        public static final int rc_nearby_address = 2131297968;
        public static final int rc_nearby_checked = 2131297969;
        public static final int rc_nearby_name = 2131297970;
        public static final int rc_search_address = 2131297997;
        public static final int rc_search_name = 2131297999;
        public static final int rc_toolbar = 2131298032;
        public static final int rc_toolbar_close = 2131298033;
        public static final int rc_toolbar_hide = 2131298034;
        public static final int rc_tv_search_no_results = 2131298036;
        public static final int rc_user_icons = 2131298039;
        public static final int rc_user_text = 2131298042;
        public static final int real_time_location_bar = 2131298085;
        public static final int real_time_location_text = 2131298086;
    }

    public static final class layout {
        private layout() {}
        public static final int rc_location_map_nearby_info_item = 2131493512;
        public static final int rc_location_marker_info_window = 2131493513;
        public static final int rc_location_nearby_info_item = 2131493514;
        public static final int rc_location_preview_activity = 2131493515;
        public static final int rc_location_real_time_activity = 2131493516;
        public static final int rc_location_realtime_marker_icon = 2131493517;
        public static final int rc_location_search_activity = 2131493518;
        public static final int rc_location_search_item = 2131493519;
        public static final int rc_location_search_title_bar = 2131493520;
        public static final int rc_notification_realtime_location = 2131493526;
        public static final int rc_plugin_location_activity = 2131493565;
    }
    public static final class string {
        private string() {}
        public static final int rc_location_fetching = 2131822458;
        public static final int rc_location_network_unavailable = 2131822459;
        public static final int rc_search = 2131822629;
    }
    public static final class style {
        private style() {}
        public static final int EditTextStyle_Alignment = 2131886422;
        public static final int TextStyle_Alignment = 2131886776;
    }
}
