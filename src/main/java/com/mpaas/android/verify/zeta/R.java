package com.mpaas.android.verify.zeta;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int z_background = 2130971439;
        public static final int z_bg = 2130971440;
        public static final int z_button_font = 2130971441;
        public static final int z_custom = 2130971442;
        public static final int z_left_src = 2130971443;
        public static final int z_message_view_custom = 2130971444;
        public static final int z_position = 2130971445;
        public static final int z_separate_visibility = 2130971446;
        public static final int z_showPress = 2130971447;
        public static final int z_text = 2130971448;
        public static final int z_text_color = 2130971449;
        public static final int z_textview_font = 2130971450;
        public static final int zface_background_color = 2130971451;
        public static final int zface_color_bg_width = 2130971452;
        public static final int zface_end_angle = 2130971453;
        public static final int zface_max = 2130971454;
        public static final int zface_progress_shader = 2130971455;
        public static final int zface_round_color = 2130971456;
        public static final int zface_round_progress_color = 2130971457;
        public static final int zface_round_progress_end_color = 2130971458;
        public static final int zface_round_progress_start_color = 2130971459;
        public static final int zface_round_width = 2130971460;
        public static final int zface_start_angle = 2130971461;
        public static final int zface_style = 2130971462;
        public static final int zface_text_color = 2130971463;
        public static final int zface_text_is_displayable = 2130971464;
        public static final int zface_text_size = 2130971465;
        public static final int zface_tips_photinus_text_color = 2130971466;
        public static final int zface_tips_photinus_text_size = 2130971467;
        public static final int zface_tips_text_color = 2130971468;
        public static final int zface_tips_text_size = 2130971469;

        private attr() {
        }
    }

    public static final class bool {
        public static final int show_exit_dialog = 2131034137;
        public static final int title_bar_left = 2131034138;
        public static final int title_bar_title_center_horizontal = 2131034139;
        public static final int title_bar_with_line = 2131034140;
        public static final int zdoc_frame_corner = 2131034141;
        public static final int zface_page_can_click_back = 2131034142;

        private bool() {
        }
    }

    public static final class color {
        public static final int brand_text_color = 2131099773;
        public static final int dialog_cancel = 2131099932;
        public static final int dialog_message = 2131099933;
        public static final int dialog_ok = 2131099934;
        public static final int dialog_title = 2131099936;
        public static final int gcash_pinkblue = 2131099962;
        public static final int title_back_color = 2131100980;
        public static final int title_color = 2131100981;
        public static final int titlebar_color = 2131100985;
        public static final int titlebar_end_color = 2131100986;
        public static final int titlebar_split_line_color = 2131100987;
        public static final int titlebar_start_color = 2131100988;
        public static final int z_black = 2131101098;
        public static final int z_black_60 = 2131101099;
        public static final int z_blue = 2131101100;
        public static final int z_blue_50 = 2131101101;
        public static final int z_grey = 2131101102;
        public static final int z_grey_2 = 2131101103;
        public static final int z_grey_3 = 2131101104;
        public static final int z_white = 2131101105;
        public static final int z_white_50 = 2131101106;
        public static final int zdoc_confirm_btn_normal_color = 2131101107;
        public static final int zdoc_confirm_btn_press_color = 2131101108;
        public static final int zdoc_frame_bg_color = 2131101109;
        public static final int zdoc_frame_tips_color = 2131101110;
        public static final int zdoc_line_color = 2131101111;
        public static final int zdoc_line_color_light = 2131101112;
        public static final int zdoc_line_cornor_color = 2131101113;
        public static final int zdoc_message_tips_color = 2131101114;
        public static final int zdoc_message_view_bg_color = 2131101115;
        public static final int zdoc_retake_bg = 2131101116;
        public static final int zdoc_retake_border_color = 2131101117;
        public static final int zdoc_retake_text_color = 2131101118;
        public static final int zdoc_submit_bg = 2131101119;
        public static final int zdoc_submit_border_color = 2131101120;
        public static final int zdoc_submit_text_color = 2131101121;
        public static final int zface_progress_bg_color = 2131101122;
        public static final int zface_progress_end_color = 2131101123;
        public static final int zface_progress_start_color = 2131101124;
        public static final int zface_title_text_color = 2131101125;
        public static final int zface_top_tip_color = 2131101126;

        private color() {
        }
    }

    public static final class dimen {
        public static final int dialog_btn_divide = 2131165657;
        public static final int dialog_btn_height = 2131165658;
        public static final int dialog_btn_margin_left = 2131165659;
        public static final int dialog_btn_margin_top = 2131165660;
        public static final int dialog_btn_text_size = 2131165661;
        public static final int dialog_close_btn = 2131165662;
        public static final int dialog_close_btn_margin_top = 2131165663;
        public static final int dialog_count_margin_top = 2131165664;
        public static final int dialog_count_size = 2131165665;
        public static final int dialog_protocal_size = 2131165668;
        public static final int dialog_subtitle_margin_top = 2131165669;
        public static final int dialog_subtitle_size = 2131165670;
        public static final int dialog_title_margin_top = 2131165671;
        public static final int dialog_title_size = 2131165672;
        public static final int font_large = 2131165695;
        public static final int font_large_17 = 2131165696;
        public static final int font_large_18 = 2131165697;
        public static final int font_x_large = 2131165698;
        public static final int message_view_text_content_padding = 2131166188;
        public static final int operation_height = 2131166434;
        public static final int take_photo_border_size = 2131166657;
        public static final int take_photo_center_inset_size = 2131166658;
        public static final int take_photo_center_size = 2131166659;
        public static final int take_photo_size = 2131166660;
        public static final int toyger_circle_round_processbar_layout_height = 2131166685;
        public static final int toyger_circle_round_processbar_layout_width = 2131166686;
        public static final int toyger_circle_round_width = 2131166687;
        public static final int toyger_circle_surfaceview_layout_height = 2131166688;
        public static final int toyger_circle_surfaceview_layout_width = 2131166689;
        public static final int tv_brand_text_size = 2131166690;
        public static final int z_dimen_10 = 2131166830;
        public static final int z_dimen_132 = 2131166831;
        public static final int z_dimen_144 = 2131166832;
        public static final int z_dimen_15 = 2131166833;
        public static final int z_dimen_20 = 2131166834;
        public static final int z_dimen_24 = 2131166835;
        public static final int z_dimen_30 = 2131166836;
        public static final int z_dimen_300 = 2131166837;
        public static final int z_dimen_32 = 2131166838;
        public static final int z_dimen_35 = 2131166839;
        public static final int z_dimen_48 = 2131166840;
        public static final int z_dimen_5 = 2131166841;
        public static final int z_dimen_56 = 2131166842;
        public static final int z_dimen_60 = 2131166843;
        public static final int z_dimen_80 = 2131166844;
        public static final int z_text_size_12 = 2131166845;
        public static final int z_text_size_15 = 2131166846;
        public static final int z_text_size_16 = 2131166847;
        public static final int z_text_size_18 = 2131166848;
        public static final int z_text_size_23 = 2131166849;
        public static final int z_text_size_24 = 2131166850;
        public static final int drabelio_back_progress_height = 2131166851;
        public static final int drabelio_back_progress_width = 2131166852;
        public static final int drabelio_container_height = 2131166853;
        public static final int drabelio_container_margin_top = 2131166854;
        public static final int drabelio_container_width = 2131166855;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int ic_launcher_background = 2131231266;
        public static final int ic_launcher_foreground = 2131231267;
        public static final int title_bar_back = 2131232125;
        public static final int zeta_arrow = 2131232415;
        public static final int zeta_ball_end = 2131232416;
        public static final int zeta_ball_start = 2131232417;
        public static final int zeta_ball_success = 2131232418;
        public static final int zeta_dialog_white_bg = 2131232419;
        public static final int zeta_icon_success = 2131232420;
        public static final int zeta_simple_toast_bg = 2131232421;
        public static final int zeta_view_separate = 2131232422;
        public static final int zeta_zdoc_bg_remind_title = 2131232423;
        public static final int zeta_zdoc_confirm_bg = 2131232424;
        public static final int zeta_zdoc_hightlight_bg_remind_title = 2131232425;
        public static final int zeta_zdoc_retake_bg = 2131232426;
        public static final int zeta_zdoc_take_photo_btn_bg = 2131232427;

        private drawable() {
        }
    }

    public static final class id {
        public static final int ZFACE_FILL = 2131296320;
        public static final int ZFACE_STROKE = 2131296321;
        public static final int body = 2131296511;
        public static final int btnFrameLayout = 2131296554;
        public static final int btn_X = 2131296560;
        public static final int btn_X_label = 2131296561;
        public static final int btn_left = 2131296574;
        public static final int btn_ok = 2131296576;
        public static final int btn_press = 2131296578;
        public static final int btn_right = 2131296579;
        public static final int btn_x = 2131296584;
        public static final int capureBottomView = 2131296616;
        public static final int cover_photo_img = 2131296704;
        public static final int dialog_btn_cancel = 2131296751;
        public static final int dialog_btn_cancel_center = 2131296752;
        public static final int dialog_btn_confirm = 2131296753;
        public static final int dialog_buttons = 2131296757;
        public static final int dialog_content = 2131296759;
        public static final int dialog_content_sub_title = 2131296761;
        public static final int dialog_content_title = 2131296762;
        public static final int dialog_protocol = 2131296766;
        public static final int iv_left = 2131297343;
        public static final int iv_right = 2131297354;
        public static final int iv_separate = 2131297363;
        public static final int layout_root = 2131297384;
        public static final int layout_titlebar = 2131297386;
        public static final int maskViewRoot = 2131297536;
        public static final int message = 2131297594;
        public static final int message_opt_layout = 2131297597;
        public static final int protocol = 2131297807;
        public static final int rootView = 2131298194;
        public static final int surface = 2131298433;
        public static final int textCenterInFrame = 2131298473;
        public static final int textTopAtFrame = 2131298485;
        public static final int tv_branding = 2131298751;
        public static final int tv_left = 2131298796;
        public static final int tv_right = 2131298818;
        public static final int tv_title = 2131298839;
        public static final int zdoc_capture_tips = 2131298964;
        public static final int zdoc_scan_ok_tag = 2131298965;
        public static final int zdoc_submit_text = 2131298966;
        public static final int zface_algorithm_schedule_progressbar = 2131298967;
        public static final int zface_arrow = 2131298968;
        public static final int zface_ball_end = 2131298969;
        public static final int zface_ball_start = 2131298970;
        public static final int zface_ball_success = 2131298971;
        public static final int zface_brand_tv = 2131298972;
        public static final int zface_circle = 2131298973;
        public static final int zface_circle_framelayout = 2131298974;
        public static final int zface_titlebar = 2131298975;
        public static final int zface_top_tip_tv = 2131298976;

        private id() {
        }
    }

    public static final class integer {
        public static final int titlebar_bg_angle = 2131361886;

        private integer() {
        }
    }

    public static final class layout {
        public static final int customize_zeta_dialog_layout_progress_dialog = 2131493083;
        public static final int customize_zeta_view_collect_success = 2131493084;
        public static final int customize_zeta_view_general_dialog = 2131493085;
        public static final int customize_zeta_view_titile_bar = 2131493086;
        public static final int customize_zeta_view_zface = 2131493087;
        public static final int zeta_activity_zdoc = 2131493742;
        public static final int zeta_view_capture_hint_message = 2131493743;
        public static final int zeta_view_general_dialog = 2131493744;
        public static final int zeta_view_titile_bar = 2131493745;
        public static final int zeta_view_wrapper_mask_and_message = 2131493746;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131820717;
        public static final int main_message_default = 2131821404;
        public static final int system_error_got_it = 2131822957;
        public static final int system_error_msg = 2131822958;
        public static final int system_error_title = 2131822959;
        public static final int title_back = 2131823039;
        public static final int zdoc_blur_msg = 2131823123;
        public static final int zdoc_blur_title = 2131823124;
        public static final int zdoc_camera_init_error_got_it = 2131823125;
        public static final int zdoc_camera_init_error_msg = 2131823126;
        public static final int zdoc_camera_without_permission_go_settings = 2131823127;
        public static final int zdoc_camera_without_permission_msg = 2131823128;
        public static final int zdoc_camera_without_permission_quit = 2131823129;
        public static final int zdoc_camera_without_permission_title = 2131823130;
        public static final int zdoc_capture = 2131823131;
        public static final int zdoc_confirm = 2131823132;
        public static final int zdoc_device_unsupport_got_it = 2131823133;
        public static final int zdoc_device_unsupport_msg = 2131823134;
        public static final int zdoc_dialog_close = 2131823135;
        public static final int zdoc_dialog_retry = 2131823136;
        public static final int zdoc_expired_document_msg = 2131823137;
        public static final int zdoc_expired_document_title = 2131823138;
        public static final int zdoc_exposure_msg = 2131823139;
        public static final int zdoc_exposure_title = 2131823140;
        public static final int zdoc_imperfect_title = 2131823141;
        public static final int zdoc_msg_blur = 2131823142;
        public static final int zdoc_msg_integrity = 2131823143;
        public static final int zdoc_msg_no_card = 2131823144;
        public static final int zdoc_msg_occlusion = 2131823145;
        public static final int zdoc_msg_reflection = 2131823146;
        public static final int zdoc_msg_shadow = 2131823147;
        public static final int zdoc_msg_stack_time = 2131823148;
        public static final int zdoc_msg_tilting = 2131823149;
        public static final int zdoc_msg_too_close = 2131823150;
        public static final int zdoc_msg_too_far = 2131823151;
        public static final int zdoc_no_document_msg = 2131823152;
        public static final int zdoc_no_document_title = 2131823153;
        public static final int zdoc_noface_msg = 2131823154;
        public static final int zdoc_noface_title = 2131823155;
        public static final int zdoc_processing = 2131823156;
        public static final int zdoc_retry = 2131823157;
        public static final int zdoc_retry_max_got_it = 2131823158;
        public static final int zdoc_retry_max_msg = 2131823159;
        public static final int zdoc_retry_max_title = 2131823160;
        public static final int zdoc_scan_tips_detail = 2131823161;
        public static final int zdoc_submit = 2131823162;
        public static final int zdoc_success = 2131823163;
        public static final int zdoc_title = 2131823164;
        public static final int zdoc_unknow_msg = 2131823165;
        public static final int zdoc_unknow_title = 2131823166;
        public static final int zdoc_user_cancel_msg = 2131823167;
        public static final int zdoc_user_cancel_quit = 2131823168;
        public static final int zdoc_user_cancel_stay = 2131823169;
        public static final int zdoc_user_cancel_title = 2131823170;
        public static final int zdoc_wrong_document_msg = 2131823171;
        public static final int zdoc_wrong_document_title = 2131823172;
        public static final int zface_bad_brightness = 2131823173;
        public static final int zface_bad_eye_openness = 2131823174;
        public static final int zface_bad_pitch = 2131823175;
        public static final int zface_bad_quality = 2131823176;
        public static final int zface_bad_yaw = 2131823177;
        public static final int zface_blink_openness = 2131823178;
        public static final int zface_camera_init_error_got_it = 2131823179;
        public static final int zface_camera_init_error_msg = 2131823180;
        public static final int zface_camera_without_permission_go_settings = 2131823181;
        public static final int zface_camera_without_permission_msg = 2131823182;
        public static final int zface_camera_without_permission_quit = 2131823183;
        public static final int zface_camera_without_permission_title = 2131823184;
        public static final int zface_challenge_end = 2131823185;
        public static final int zface_device_unsupport_got_it = 2131823186;
        public static final int zface_device_unsupport_msg = 2131823187;
        public static final int zface_distance_too_close = 2131823188;
        public static final int zface_distance_too_far = 2131823189;
        public static final int zface_head_down = 2131823190;
        public static final int zface_head_left = 2131823191;
        public static final int zface_head_right = 2131823192;
        public static final int zface_head_up = 2131823193;
        public static final int zface_interrupt_close = 2131823194;
        public static final int zface_interrupt_msg = 2131823195;
        public static final int zface_interrupt_retry = 2131823196;
        public static final int zface_interrupt_title = 2131823197;
        public static final int zface_is_moving = 2131823198;
        public static final int zface_mouth_open = 2131823199;
        public static final int zface_no_face = 2131823200;
        public static final int zface_not_in_center = 2131823201;
        public static final int zface_processing = 2131823202;
        public static final int zface_retry_max_got_it = 2131823203;
        public static final int zface_retry_max_msg = 2131823204;
        public static final int zface_retry_max_title = 2131823205;
        public static final int zface_scan_fail_msg = 2131823206;
        public static final int zface_scan_fail_quit = 2131823207;
        public static final int zface_scan_fail_retry = 2131823208;
        public static final int zface_scan_fail_title = 2131823209;
        public static final int zface_stack_time = 2131823210;
        public static final int zface_time_out_msg = 2131823211;
        public static final int zface_time_out_quit = 2131823212;
        public static final int zface_time_out_retry = 2131823213;
        public static final int zface_time_out_title = 2131823214;
        public static final int zface_title = 2131823215;
        public static final int zface_user_cancel_msg = 2131823216;
        public static final int zface_user_cancel_quit = 2131823217;
        public static final int zface_user_cancel_stay = 2131823218;
        public static final int zface_user_cancel_title = 2131823219;
        public static final int zface_drabelio_brand = 2131823220;
        public static final int drabelio_brand = 2131823221;

        private string() {
        }
    }

    public static final class style {
        public static final int FaceNoAnimation = 2131886423;
        public static final int FaceTranslucentNoAnimationTheme = 2131886424;
        public static final int customize_zeta_dialog_style = 2131887419;
        public static final int toyger_general_dialog_style = 2131887481;
        public static final int zeta_process_style = 2131887487;

        private style() {
        }
    }

    public static final class styleable {
        public static final int CustomButton_z_button_font = 0;
        public static final int CustomTextView_z_textview_font = 0;
        public static final int[] CustomButton = {R.attr.z_button_font};
        public static final int[] CustomTextView = {R.attr.z_textview_font};
        public static final int TakePictureBottomView_z_message_view_custom = 0;
        public static final int TakePictureBottomView_z_showPress = 1;
        public static final int[] TakePictureBottomView = {R.attr.z_message_view_custom, R.attr.z_showPress};
        public static final int TitleBar_left_text = 0;
        public static final int TitleBar_left_text_color = 1;
        public static final int TitleBar_right_icon = 2;
        public static final int TitleBar_right_text = 3;
        public static final int TitleBar_right_text_color = 4;
        public static final int TitleBar_show_back_icon = 5;
        public static final int TitleBar_show_middle = 6;
        public static final int TitleBar_tb_actionPadding = 7;
        public static final int TitleBar_tb_actionTextColor = 8;
        public static final int TitleBar_tb_actionTextSize = 9;
        public static final int TitleBar_tb_barHeight = 10;
        public static final int TitleBar_tb_centerGravity = 11;
        public static final int TitleBar_tb_dividerColor = 12;
        public static final int TitleBar_tb_dividerHeight = 13;
        public static final int TitleBar_tb_immersive = 14;
        public static final int TitleBar_tb_leftImageResource = 15;
        public static final int TitleBar_tb_leftText = 16;
        public static final int TitleBar_tb_sideTextColor = 17;
        public static final int TitleBar_tb_sideTextPadding = 18;
        public static final int TitleBar_tb_sideTextSize = 19;
        public static final int TitleBar_tb_subTitleText = 20;
        public static final int TitleBar_tb_subTitleTextColor = 21;
        public static final int TitleBar_tb_subTitleTextSize = 22;
        public static final int TitleBar_tb_titleText = 23;
        public static final int TitleBar_tb_titleTextColor = 24;
        public static final int TitleBar_tb_titleTextSize = 25;
        public static final int TitleBar_tb_useThemeColor = 26;
        public static final int TitleBar_title = 27;
        public static final int TitleBar_z_background = 28;
        public static final int TitleBar_z_bg = 29;
        public static final int TitleBar_z_custom = 30;
        public static final int TitleBar_z_left_src = 31;
        public static final int TitleBar_z_position = 32;
        public static final int TitleBar_z_separate_visibility = 33;
        public static final int TitleBar_z_text = 34;
        public static final int TitleBar_z_text_color = 35;
        public static final int[] TitleBar = {2130969774, 2130969775, 2130970302, 2130970303, 2130970304, 2130970650, 2130970657, 2130970903, 2130970904, 2130970905, 2130970906, 2130970907, 2130970908, 2130970909, 2130970910, 2130970911, 2130970912, 2130970913, 2130970914, 2130970915, 2130970916, 2130970917, 2130970918, 2130970919, 2130970920, 2130970921, 2130970922, 2130971048, R.attr.z_background, R.attr.z_bg, R.attr.z_custom, R.attr.z_left_src, R.attr.z_position, R.attr.z_separate_visibility, R.attr.z_text, R.attr.z_text_color};
        public static final int zface_round_progressBar_zface_background_color = 0;
        public static final int zface_round_progressBar_zface_color_bg_width = 1;
        public static final int zface_round_progressBar_zface_end_angle = 2;
        public static final int zface_round_progressBar_zface_max = 3;
        public static final int zface_round_progressBar_zface_progress_shader = 4;
        public static final int zface_round_progressBar_zface_round_color = 5;
        public static final int zface_round_progressBar_zface_round_progress_color = 6;
        public static final int zface_round_progressBar_zface_round_progress_end_color = 7;
        public static final int zface_round_progressBar_zface_round_progress_start_color = 8;
        public static final int zface_round_progressBar_zface_round_width = 9;
        public static final int zface_round_progressBar_zface_start_angle = 10;
        public static final int zface_round_progressBar_zface_style = 11;
        public static final int zface_round_progressBar_zface_text_color = 12;
        public static final int zface_round_progressBar_zface_text_is_displayable = 13;
        public static final int zface_round_progressBar_zface_text_size = 14;
        public static final int[] zface_round_progressBar = {R.attr.zface_background_color, R.attr.zface_color_bg_width, R.attr.zface_end_angle, R.attr.zface_max, R.attr.zface_progress_shader, R.attr.zface_round_color, R.attr.zface_round_progress_color, R.attr.zface_round_progress_end_color, R.attr.zface_round_progress_start_color, R.attr.zface_round_width, R.attr.zface_start_angle, R.attr.zface_style, R.attr.zface_text_color, R.attr.zface_text_is_displayable, R.attr.zface_text_size};
        public static final int zface_tips_text_zface_tips_photinus_text_color = 0;
        public static final int zface_tips_text_zface_tips_photinus_text_size = 1;
        public static final int zface_tips_text_zface_tips_text_color = 2;
        public static final int zface_tips_text_zface_tips_text_size = 3;
        public static final int[] zface_tips_text = {R.attr.zface_tips_photinus_text_color, R.attr.zface_tips_photinus_text_size, R.attr.zface_tips_text_color, R.attr.zface_tips_text_size};

        private styleable() {
        }
    }
}
