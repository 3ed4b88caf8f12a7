/*
 * Re-exports Android resource identifiers from the imported R class under this package, grouped
 * into nested classes that match R's own groups: attr, string, drawable, id, layout, color, style,
 * dimen, bool, integer and styleable. Each field copies the R field of the same name in the same
 * group, so callers can reach any resource here without importing R. Every value is only an ID, or
 * an array of IDs for styleable entries. Turning it into text, a view, a color or a size still
 * goes through Resources, Context, LayoutInflater or View APIs. There is no logic and no state
 * shared across groups, and each nested class is initialized on its own the first time one of its
 * fields is read.
 */
package com.drabelio.saas.zeta.build.biz;

import com.mpaas.android.verify.zeta.R;

/**
 * Declares no members of its own; every lookup names a nested group, as in
 * ZetaResourceIds.string.app_name, and final only stops subclassing.
 */
public final class ZetaResourceIds {

  /**
   * Raw attribute IDs, the same identifiers the styleable arrays below are built from. Use them to
   * compare against or build attribute sets. To read a value out of a TypedArray, use the
   * styleable index fields instead, since the raw ID is not a position in that array.
   */
  public static final class attr {

    /**
     * Fields here and in every group are static but not final, so Java does not treat them as
     * compile-time constants. They cannot be switch case labels or annotation values. An
     * assignment to one from anywhere changes what every later reader sees.
     */
    public static int z_background = R.attr.z_background;
    public static int z_bg = R.attr.z_bg;
    /**
     * Each z_ attribute belongs to exactly one styleable below. z_button_font goes to CustomButton
     * and z_textview_font to CustomTextView. z_showPress and z_message_view_custom go to
     * TakePictureBottomView, and the other eight go to TitleBar.
     */
    public static int z_button_font = R.attr.z_button_font;
    public static int z_custom = R.attr.z_custom;
    public static int z_left_src = R.attr.z_left_src;
    public static int z_message_view_custom = R.attr.z_message_view_custom;
    public static int z_position = R.attr.z_position;
    public static int z_separate_visibility = R.attr.z_separate_visibility;
    public static int z_showPress = R.attr.z_showPress;
    public static int z_text = R.attr.z_text;
    public static int z_text_color = R.attr.z_text_color;
    public static int z_textview_font = R.attr.z_textview_font;
    /**
     * The zface_ attributes from here down to zface_style pair with zface_round_progressBar. The
     * four zface_tips_ ones after it pair with zface_tips_text, matching the index names in
     * styleable.
     */
    public static int zface_background_color = R.attr.zface_background_color;
    public static int zface_round_color = R.attr.zface_round_color;
    public static int zface_round_progress_color = R.attr.zface_round_progress_color;
    public static int zface_round_progress_start_color = R.attr.zface_round_progress_start_color;
    public static int zface_round_progress_end_color = R.attr.zface_round_progress_end_color;
    public static int zface_round_width = R.attr.zface_round_width;
    public static int zface_text_color = R.attr.zface_text_color;
    public static int zface_text_size = R.attr.zface_text_size;
    public static int zface_color_bg_width = R.attr.zface_color_bg_width;
    public static int zface_max = R.attr.zface_max;
    public static int zface_text_is_displayable = R.attr.zface_text_is_displayable;
    public static int zface_start_angle = R.attr.zface_start_angle;
    public static int zface_end_angle = R.attr.zface_end_angle;
    public static int zface_progress_shader = R.attr.zface_progress_shader;
    public static int zface_style = R.attr.zface_style;
    public static int zface_tips_photinus_text_color = R.attr.zface_tips_photinus_text_color;
    public static int zface_tips_photinus_text_size = R.attr.zface_tips_photinus_text_size;
    public static int zface_tips_text_color = R.attr.zface_tips_text_color;
    public static int zface_tips_text_size = R.attr.zface_tips_text_size;
  }

  /**
   * Text IDs, resolved with Context.getString or Resources.getString. The text and any
   * translations live in the string resources, so the same ID can give different text per device
   * locale.
   */
  public static final class string {
    public static int app_name = R.string.app_name;

    public static int drabelio_brand = R.string.drabelio_brand;
    public static int title_back = R.string.title_back;
    public static int main_message_default = R.string.main_message_default;
    public static int zdoc_capture = R.string.zdoc_capture;
    public static int zdoc_title = R.string.zdoc_title;
    public static int zdoc_processing = R.string.zdoc_processing;
    public static int zdoc_success = R.string.zdoc_success;
    public static int zdoc_confirm = R.string.zdoc_confirm;
    public static int zdoc_submit = R.string.zdoc_submit;
    public static int zdoc_dialog_close = R.string.zdoc_dialog_close;
    public static int zdoc_dialog_retry = R.string.zdoc_dialog_retry;

    /**
     * Each cancel prompt is a set of four strings: a title, a message and two button labels. One
     * set exists for the zdoc flow and one for the zface flow. Taking all four from one prefix
     * keeps a dialog's texts from the same set.
     */
    public static int zdoc_user_cancel_title = R.string.zdoc_user_cancel_title;
    public static int zdoc_user_cancel_msg = R.string.zdoc_user_cancel_msg;
    public static int zdoc_user_cancel_quit = R.string.zdoc_user_cancel_quit;
    public static int zdoc_user_cancel_stay = R.string.zdoc_user_cancel_stay;
    public static int zface_user_cancel_title = R.string.zface_user_cancel_title;
    public static int zface_user_cancel_msg = R.string.zface_user_cancel_msg;
    public static int zface_user_cancel_quit = R.string.zface_user_cancel_quit;
    public static int zface_user_cancel_stay = R.string.zface_user_cancel_stay;

    /**
     * Title and message pairs for zdoc capture failures. zdoc_retry is a single label with no
     * prefix pair of its own, so one retry text serves each of these pairs.
     */
    public static int zdoc_no_document_title = R.string.zdoc_no_document_title;
    public static int zdoc_no_document_msg = R.string.zdoc_no_document_msg;
    public static int zdoc_blur_title = R.string.zdoc_blur_title;
    public static int zdoc_blur_msg = R.string.zdoc_blur_msg;
    public static int zdoc_unknow_title = R.string.zdoc_unknow_title;
    public static int zdoc_unknow_msg = R.string.zdoc_unknow_msg;
    public static int zdoc_retry = R.string.zdoc_retry;

    /**
     * Retry-limit dialogs come as three strings per flow: a title, a message and one acknowledge
     * label. That is one button fewer than the four-string cancel and permission sets.
     */
    public static int zdoc_retry_max_title = R.string.zdoc_retry_max_title;
    public static int zdoc_retry_max_msg = R.string.zdoc_retry_max_msg;
    public static int zdoc_retry_max_got_it = R.string.zdoc_retry_max_got_it;
    public static int zface_retry_max_title = R.string.zface_retry_max_title;
    public static int zface_retry_max_msg = R.string.zface_retry_max_msg;
    public static int zface_retry_max_got_it = R.string.zface_retry_max_got_it;

    /**
     * The interrupt set exists only with the zface prefix. A zdoc screen that needs similar text
     * has to use a different group, such as the unknown-error pair above.
     */
    public static int zface_interrupt_title = R.string.zface_interrupt_title;
    public static int zface_interrupt_msg = R.string.zface_interrupt_msg;
    public static int zface_interrupt_retry = R.string.zface_interrupt_retry;
    public static int zface_interrupt_close = R.string.zface_interrupt_close;

    /**
     * These three carry neither prefix, so the same system-error texts are shared by any screen
     * that uses them.
     */
    public static int system_error_title = R.string.system_error_title;
    public static int system_error_msg = R.string.system_error_msg;
    public static int system_error_got_it = R.string.system_error_got_it;

    /**
     * Device-unsupported entries have only a message and a button label per flow; no title ID
     * exists for them here.
     */
    public static int zdoc_device_unsupport_msg = R.string.zdoc_device_unsupport_msg;
    public static int zdoc_device_unsupport_got_it = R.string.zdoc_device_unsupport_got_it;
    public static int zface_device_unsupport_msg = R.string.zface_device_unsupport_msg;
    public static int zface_device_unsupport_got_it = R.string.zface_device_unsupport_got_it;

    /**
     * Camera-init errors follow the same message-plus-label shape as the unsupported-device
     * entries, with no title field.
     */
    public static int zdoc_camera_init_error_msg = R.string.zdoc_camera_init_error_msg;
    public static int zdoc_camera_init_error_got_it = R.string.zdoc_camera_init_error_got_it;
    public static int zface_camera_init_error_msg = R.string.zface_camera_init_error_msg;
    public static int zface_camera_init_error_got_it = R.string.zface_camera_init_error_got_it;

    /**
     * Permission prompts have four strings per flow. The go_settings label and the quit label are
     * separate IDs, so each button can be labeled on its own.
     */
    public static int zdoc_camera_without_permission_title = R.string.zdoc_camera_without_permission_title;
    public static int zdoc_camera_without_permission_msg = R.string.zdoc_camera_without_permission_msg;
    public static int zdoc_camera_without_permission_go_settings = R.string.zdoc_camera_without_permission_go_settings;
    public static int zdoc_camera_without_permission_quit = R.string.zdoc_camera_without_permission_quit;
    public static int zface_camera_without_permission_title = R.string.zface_camera_without_permission_title;
    public static int zface_camera_without_permission_msg = R.string.zface_camera_without_permission_msg;
    public static int zface_camera_without_permission_go_settings = R.string.zface_camera_without_permission_go_settings;
    public static int zface_camera_without_permission_quit = R.string.zface_camera_without_permission_quit;

    /**
     * Strings for the zface screen itself. zface_time_out_ is another four-string set like the
     * cancel ones. The two zdoc_wrong_document entries placed at the end are still zdoc strings
     * despite sitting in this run.
     */
    public static int zface_title = R.string.zface_title;
    public static int zface_processing = R.string.zface_processing;
    public static int zface_blink_openness = R.string.zface_blink_openness;
    public static int zface_mouth_open = R.string.zface_mouth_open;
    public static int zface_challenge_end = R.string.zface_challenge_end;
    public static int zface_drabelio_brand = R.string.zface_drabelio_brand;
    public static int zface_time_out_title = R.string.zface_time_out_title;
    public static int zface_time_out_msg = R.string.zface_time_out_msg;
    public static int zface_time_out_retry = R.string.zface_time_out_retry;
    public static int zface_time_out_quit = R.string.zface_time_out_quit;
    public static int zdoc_wrong_document_title = R.string.zdoc_wrong_document_title;
    public static int zdoc_wrong_document_msg = R.string.zdoc_wrong_document_msg;

    /**
     * Short zdoc_msg_ hints are single strings with no title pair. They differ from the title and
     * message dialog pairs above, even where a topic such as blur appears in both groups.
     */
    public static int zdoc_msg_blur = R.string.zdoc_msg_blur;
    public static int zdoc_msg_occlusion = R.string.zdoc_msg_occlusion;
    public static int zdoc_msg_shadow = R.string.zdoc_msg_shadow;
    public static int zdoc_msg_tilting = R.string.zdoc_msg_tilting;
    public static int zdoc_msg_integrity = R.string.zdoc_msg_integrity;
    public static int zdoc_msg_no_card = R.string.zdoc_msg_no_card;
    public static int zdoc_msg_stack_time = R.string.zdoc_msg_stack_time;
    public static int zdoc_msg_too_close = R.string.zdoc_msg_too_close;
    public static int zdoc_msg_too_far = R.string.zdoc_msg_too_far;
    public static int zdoc_msg_reflection = R.string.zdoc_msg_reflection;

    /**
     * zdoc_imperfect_title and zdoc_scan_tips_detail stand alone, while exposure, expired-document
     * and no-face each come as a title and message pair.
     */
    public static int zdoc_exposure_title = R.string.zdoc_exposure_title;
    public static int zdoc_exposure_msg = R.string.zdoc_exposure_msg;
    public static int zdoc_imperfect_title = R.string.zdoc_imperfect_title;
    public static int zdoc_scan_tips_detail = R.string.zdoc_scan_tips_detail;
    public static int zdoc_expired_document_title = R.string.zdoc_expired_document_title;
    public static int zdoc_expired_document_msg = R.string.zdoc_expired_document_msg;

    public static int zdoc_noface_title = R.string.zdoc_noface_title;
    public static int zdoc_noface_msg = R.string.zdoc_noface_msg;

    /**
     * Single-line zface hints with no title pairs, much like the zdoc_msg_ run. The four
     * zface_head_ entries form one direction set.
     */
    public static int zface_distance_too_far = R.string.zface_distance_too_far;
    public static int zface_distance_too_close = R.string.zface_distance_too_close;
    public static int zface_no_face = R.string.zface_no_face;
    public static int zface_is_moving = R.string.zface_is_moving;
    public static int zface_not_in_center = R.string.zface_not_in_center;
    public static int zface_bad_yaw = R.string.zface_bad_yaw;
    public static int zface_bad_pitch = R.string.zface_bad_pitch;
    public static int zface_bad_eye_openness = R.string.zface_bad_eye_openness;
    public static int zface_bad_brightness = R.string.zface_bad_brightness;
    public static int zface_bad_quality = R.string.zface_bad_quality;
    public static int zface_head_left = R.string.zface_head_left;
    public static int zface_head_right = R.string.zface_head_right;
    public static int zface_head_up = R.string.zface_head_up;
    public static int zface_head_down = R.string.zface_head_down;
    /**
     * Another four-string zface set, with a title, a message, a retry label and a quit label.
     * zface_stack_time after it is a lone hint string.
     */
    public static int zface_scan_fail_title = R.string.zface_scan_fail_title;
    public static int zface_scan_fail_msg = R.string.zface_scan_fail_msg;
    public static int zface_scan_fail_retry = R.string.zface_scan_fail_retry;
    public static int zface_scan_fail_quit = R.string.zface_scan_fail_quit;
    public static int zface_stack_time = R.string.zface_stack_time;

  }

  /**
   * Drawable IDs, loaded with ContextCompat.getDrawable or Resources.getDrawable, or handed
   * straight to setImageResource or setBackgroundResource on a view.
   */
  public static final class drawable {
    public static int ic_launcher_background = R.drawable.ic_launcher_background;
    public static int ic_launcher_foreground = R.drawable.ic_launcher_foreground; 

    /**
     * The zeta_ drawables each resolve on their own. Sharing a name with an id entry, as
     * zeta_ball_start and zface_ball_start do, does not connect a drawable to a view.
     */
    public static int title_bar_back = R.drawable.title_bar_back;
    public static int zeta_zdoc_take_photo_btn_bg = R.drawable.zeta_zdoc_take_photo_btn_bg;
    public static int zeta_arrow = R.drawable.zeta_arrow;
    public static int zeta_ball_end = R.drawable.zeta_ball_end;
    public static int zeta_ball_start = R.drawable.zeta_ball_start;
    public static int zeta_ball_success = R.drawable.zeta_ball_success;
    public static int zeta_dialog_white_bg = R.drawable.zeta_dialog_white_bg;
    public static int zeta_icon_success = R.drawable.zeta_icon_success;
    public static int zeta_simple_toast_bg = R.drawable.zeta_simple_toast_bg;
    public static int zeta_view_separate = R.drawable.zeta_view_separate;
    public static int zeta_zdoc_bg_remind_title = R.drawable.zeta_zdoc_bg_remind_title;
    public static int zeta_zdoc_confirm_bg = R.drawable.zeta_zdoc_confirm_bg;
    public static int zeta_zdoc_hightlight_bg_remind_title = R.drawable.zeta_zdoc_hightlight_bg_remind_title;
    public static int zeta_zdoc_retake_bg = R.drawable.zeta_zdoc_retake_bg;
  }

  /**
   * View IDs for findViewById on an inflated view tree. The lookup returns null when the tree has
   * no view with that ID, so an ID only works against a layout that declares it.
   */
  public static final class id {
    public static int btn_right = R.id.btn_right;
    public static int btn_left = R.id.btn_left;
    public static int btn_ok = R.id.btn_ok;
    /**
     * btn_X and btn_x further down are two distinct fields with two distinct IDs. Swapping them
     * looks up a different view or none.
     */
    public static int btn_X = R.id.btn_X;
    public static int btn_X_label = R.id.btn_X_label;
    public static int btn_press = R.id.btn_press;
    public static int message = R.id.message;
    public static int message_opt_layout = R.id.message_opt_layout;
    /**
     * Lower-case partner of btn_X above; the two are not interchangeable.
     */
    public static int btn_x = R.id.btn_x;
    public static int rootView = R.id.rootView;
    public static int body = R.id.body;
    public static int layout_root = R.id.layout_root;
    public static int layout_titlebar = R.id.layout_titlebar;
    public static int iv_left = R.id.iv_left;
    public static int tv_left = R.id.tv_left;
    public static int tv_title = R.id.tv_title;
    public static int iv_right = R.id.iv_right;
    public static int tv_right = R.id.tv_right;
    public static int iv_separate = R.id.iv_separate;
    /**
     * textCenterInFrame and textTopAtFrame are two separate text views. Code that updates one does
     * not touch the other.
     */
    public static int textCenterInFrame = R.id.textCenterInFrame;
    public static int textTopAtFrame = R.id.textTopAtFrame;
    public static int maskViewRoot = R.id.maskViewRoot;
    public static int cover_photo_img = R.id.cover_photo_img;
    public static int zdoc_scan_ok_tag = R.id.zdoc_scan_ok_tag;
    public static int zdoc_capture_tips = R.id.zdoc_capture_tips;
    public static int zdoc_submit_text = R.id.zdoc_submit_text;
    public static int capureBottomView = R.id.capureBottomView;
    public static int btnFrameLayout = R.id.btnFrameLayout;
    public static int protocol = R.id.protocol;
    public static int surface = R.id.surface;
    public static int zface_top_tip_tv = R.id.zface_top_tip_tv;
    public static int zface_titlebar = R.id.zface_titlebar;
    public static int zface_circle = R.id.zface_circle;
    public static int zface_arrow = R.id.zface_arrow;

    public static int zface_ball_end = R.id.zface_ball_end;
    public static int zface_ball_start = R.id.zface_ball_start;
    public static int zface_ball_success = R.id.zface_ball_success;
    /**
     * Upper-case names are still ordinary int IDs from R.id, used the same way as the lower-case
     * entries around them.
     */
    public static int ZFACE_STROKE = R.id.ZFACE_STROKE;
    public static int ZFACE_FILL = R.id.ZFACE_FILL;
    public static int zface_algorithm_schedule_progressbar = R.id.zface_algorithm_schedule_progressbar;
    public static int zface_circle_framelayout = R.id.zface_circle_framelayout;
    public static int zface_brand_tv = R.id.zface_brand_tv;
    /**
     * The dialog_ IDs can only be found in a layout that declares them. dialog_btn_cancel and
     * dialog_btn_cancel_center are separate views, so showing one does not hide the other.
     */
    public static int dialog_content = R.id.dialog_content;
    public static int dialog_protocol = R.id.dialog_protocol;
    public static int dialog_content_title = R.id.dialog_content_title;
    public static int dialog_content_sub_title = R.id.dialog_content_sub_title;
    public static int tv_branding = R.id.tv_branding;
    public static int dialog_btn_cancel = R.id.dialog_btn_cancel;
    public static int dialog_btn_confirm = R.id.dialog_btn_confirm;
    public static int dialog_buttons = R.id.dialog_buttons;
    public static int dialog_btn_cancel_center = R.id.dialog_btn_cancel_center;
  }

  /**
   * Layout IDs, passed to LayoutInflater.inflate, View.inflate or setContentView. Which layout
   * gets inflated decides which id entries findViewById can resolve afterwards.
   */
  public static final class layout {

    public static int zeta_activity_zdoc = R.layout.zeta_activity_zdoc;
    public static int zeta_view_wrapper_mask_and_message = R.layout.zeta_view_wrapper_mask_and_message;
    public static int zeta_view_capture_hint_message = R.layout.zeta_view_capture_hint_message;
    public static int customize_zeta_view_zface = R.layout.customize_zeta_view_zface;
    public static int customize_zeta_view_collect_success = R.layout.customize_zeta_view_collect_success;

    /**
     * The general dialog exists as both a customize_zeta_ layout and a zeta_ layout, and the title
     * bar does too. Each pair is two separate resources, and picking one does not load the other.
     */
    public static int customize_zeta_view_general_dialog = R.layout.customize_zeta_view_general_dialog;

    public static int customize_zeta_view_titile_bar = R.layout.customize_zeta_view_titile_bar;

    public static int zeta_view_titile_bar = R.layout.zeta_view_titile_bar;

    public static int zeta_view_general_dialog = R.layout.zeta_view_general_dialog;

    public static int customize_zeta_dialog_layout_progress_dialog = R.layout.customize_zeta_dialog_layout_progress_dialog;

  }

  /**
   * Color IDs have to be resolved with ContextCompat.getColor or Resources.getColor before use.
   * Setters such as TextView.setTextColor take the resolved color value, and passing this ID to
   * them would be read as a color number.
   */
  public static final class color {

    public static int dialog_ok = R.color.dialog_ok;
    public static int dialog_cancel = R.color.dialog_cancel;
    public static int dialog_message = R.color.dialog_message;
    public static int dialog_title = R.color.dialog_title;
    public static int title_back_color = R.color.title_back_color;
    public static int title_color = R.color.title_color;
    public static int gcash_pinkblue = R.color.gcash_pinkblue;
    /**
     * titlebar_start_color and titlebar_end_color are separate IDs from titlebar_color. Code that
     * draws the bar with a start and end pair reads the two of them, not the single one.
     */
    public static int titlebar_color = R.color.titlebar_color;
    public static int titlebar_end_color = R.color.titlebar_end_color;
    public static int titlebar_split_line_color = R.color.titlebar_split_line_color;
    public static int titlebar_start_color = R.color.titlebar_start_color;
    public static int z_blue = R.color.z_blue;
    public static int z_blue_50 = R.color.z_blue_50;
    public static int brand_text_color = R.color.brand_text_color;
    public static int z_black = R.color.z_black;
    public static int z_black_60 = R.color.z_black_60;
    public static int z_white = R.color.z_white;
    public static int z_white_50 = R.color.z_white_50;
    public static int z_grey_2 = R.color.z_grey_2;
    public static int z_grey = R.color.z_grey;
    public static int z_grey_3 = R.color.z_grey_3;

    /**
     * The zdoc_ colors come in normal and pressed, bg and border, and text groups. Each is
     * resolved on its own, and nothing here ties a pressed color to its normal one.
     */
    public static int zdoc_confirm_btn_normal_color = R.color.zdoc_confirm_btn_normal_color;
    public static int zdoc_confirm_btn_press_color = R.color.zdoc_confirm_btn_press_color;
    public static int zdoc_frame_bg_color = R.color.zdoc_frame_bg_color;
    public static int zdoc_frame_tips_color = R.color.zdoc_frame_tips_color;
    public static int zdoc_line_color = R.color.zdoc_line_color;
    public static int zdoc_line_color_light = R.color.zdoc_line_color_light;
    public static int zdoc_line_cornor_color = R.color.zdoc_line_cornor_color;
    public static int zdoc_message_tips_color = R.color.zdoc_message_tips_color;
    public static int zdoc_message_view_bg_color = R.color.zdoc_message_view_bg_color;
    public static int zdoc_retake_bg = R.color.zdoc_retake_bg;
    public static int zdoc_retake_border_color = R.color.zdoc_retake_border_color;
    public static int zdoc_retake_text_color = R.color.zdoc_retake_text_color;
    public static int zdoc_submit_bg = R.color.zdoc_submit_bg;
    public static int zdoc_submit_border_color = R.color.zdoc_submit_border_color;
    public static int zdoc_submit_text_color = R.color.zdoc_submit_text_color;

    public static int zface_progress_start_color = R.color.zface_progress_start_color;
    public static int zface_progress_end_color = R.color.zface_progress_end_color;
    public static int zface_progress_bg_color = R.color.zface_progress_bg_color;
    public static int zface_title_text_color = R.color.zface_title_text_color;
    public static int zface_top_tip_color = R.color.zface_top_tip_color;
  }

  /**
   * Style IDs, passed as a theme resource to a Dialog constructor or to setTheme. setTheme only
   * affects views created after it, so it has to run before setContentView.
   */
  public static final class style {

    public static int customize_zeta_dialog_style = R.style.customize_zeta_dialog_style;
    public static int toyger_general_dialog_style = R.style.toyger_general_dialog_style;
    public static int zeta_process_style = R.style.zeta_process_style;
    public static int FaceTranslucentNoAnimationTheme = R.style.FaceTranslucentNoAnimationTheme;
    public static int FaceNoAnimation = R.style.FaceNoAnimation;

  }

  /**
   * Dimension IDs. Resources.getDimension returns a float in pixels, getDimensionPixelSize rounds
   * to a whole pixel and keeps any nonzero size at least one pixel, and getDimensionPixelOffset
   * truncates. Read the size from the resource rather than from the name.
   */
  public static final class dimen {

    public static int z_dimen_5 = R.dimen.z_dimen_5;
    public static int z_dimen_10 = R.dimen.z_dimen_10;
    public static int z_dimen_15 = R.dimen.z_dimen_15;
    public static int z_dimen_20 = R.dimen.z_dimen_20;
    public static int z_dimen_24 = R.dimen.z_dimen_24;
    public static int z_dimen_30 = R.dimen.z_dimen_30;
    public static int z_dimen_32 = R.dimen.z_dimen_32;
    public static int z_dimen_35 = R.dimen.z_dimen_35;

    /**
     * When applying one of these with TextView.setTextSize, the one-argument form reads its value
     * as sp. A pixel value from getDimension therefore needs setTextSize with
     * TypedValue.COMPLEX_UNIT_PX, or the text is scaled twice.
     */
    public static int z_text_size_12 = R.dimen.z_text_size_12;
    public static int z_text_size_15 = R.dimen.z_text_size_15;
    public static int z_text_size_16 = R.dimen.z_text_size_16;
    public static int z_text_size_18 = R.dimen.z_text_size_18;
    public static int z_text_size_23 = R.dimen.z_text_size_23;
    public static int z_text_size_24 = R.dimen.z_text_size_24;
    public static int z_dimen_48 = R.dimen.z_dimen_48;
    public static int z_dimen_56 = R.dimen.z_dimen_56;
    public static int z_dimen_60 = R.dimen.z_dimen_60;
    public static int z_dimen_80 = R.dimen.z_dimen_80;
    public static int z_dimen_132 = R.dimen.z_dimen_132;
    public static int z_dimen_144 = R.dimen.z_dimen_144;
    public static int z_dimen_300 = R.dimen.z_dimen_300;
    public static int drabelio_container_height = R.dimen.drabelio_container_height;
    public static int drabelio_container_margin_top = R.dimen.drabelio_container_margin_top;
    public static int drabelio_container_width = R.dimen.drabelio_container_width;
    public static int drabelio_back_progress_height = R.dimen.drabelio_back_progress_height;
    public static int drabelio_back_progress_width = R.dimen.drabelio_back_progress_width;

    /**
     * The four take_photo_ sizes are separate resources; nothing here keeps the border, inset and
     * center sizes consistent with each other.
     */
    public static int take_photo_border_size = R.dimen.take_photo_border_size;
    public static int take_photo_center_inset_size = R.dimen.take_photo_center_inset_size;
    public static int take_photo_center_size = R.dimen.take_photo_center_size;
    public static int take_photo_size = R.dimen.take_photo_size;

    public static int font_large = R.dimen.font_large;
    public static int font_large_17 = R.dimen.font_large_17;
    public static int font_large_18 = R.dimen.font_large_18;
    public static int font_x_large = R.dimen.font_x_large;
    public static int message_view_text_content_padding = R.dimen.message_view_text_content_padding;
    public static int operation_height = R.dimen.operation_height;

    /**
     * The dialog_ dimensions are read one by one. Changing a margin resource does not change the
     * matching size resource.
     */
    public static int dialog_btn_height = R.dimen.dialog_btn_height;
    public static int dialog_btn_margin_left = R.dimen.dialog_btn_margin_left;
    public static int dialog_btn_margin_top = R.dimen.dialog_btn_margin_top;
    public static int dialog_btn_text_size = R.dimen.dialog_btn_text_size;
    public static int dialog_title_size = R.dimen.dialog_title_size;
    public static int dialog_title_margin_top = R.dimen.dialog_title_margin_top;
    public static int dialog_subtitle_size = R.dimen.dialog_subtitle_size;
    public static int dialog_subtitle_margin_top = R.dimen.dialog_subtitle_margin_top;
    public static int dialog_count_size = R.dimen.dialog_count_size;
    public static int dialog_count_margin_top = R.dimen.dialog_count_margin_top;
    public static int dialog_protocal_size = R.dimen.dialog_protocal_size;

    public static int toyger_circle_surfaceview_layout_height = R.dimen.toyger_circle_surfaceview_layout_height;
    public static int toyger_circle_surfaceview_layout_width = R.dimen.toyger_circle_surfaceview_layout_width;
    public static int toyger_circle_round_width = R.dimen.toyger_circle_round_width;
    public static int toyger_circle_round_processbar_layout_height = R.dimen.toyger_circle_round_processbar_layout_height;
    public static int toyger_circle_round_processbar_layout_width = R.dimen.toyger_circle_round_processbar_layout_width;
    public static int dialog_btn_divide = R.dimen.dialog_btn_divide;
    public static int dialog_close_btn = R.dimen.dialog_close_btn;
    public static int dialog_close_btn_margin_top = R.dimen.dialog_close_btn_margin_top;
    public static int tv_brand_text_size = R.dimen.tv_brand_text_size;

  }

  /**
   * Read with Resources.getBoolean at runtime. Because the value comes from resources, it can
   * differ by configuration qualifier, unlike a Java constant.
   */
  public static final class bool {

    public static int show_exit_dialog = R.bool.show_exit_dialog;
    public static int title_bar_left = R.bool.title_bar_left;
    public static int title_bar_title_center_horizontal = R.bool.title_bar_title_center_horizontal;
    public static int title_bar_with_line = R.bool.title_bar_with_line;

    public static int zdoc_frame_corner = R.bool.zdoc_frame_corner;
    public static int zface_page_can_click_back = R.bool.zface_page_can_click_back;

  }

  public static final class integer {

    /**
     * Read with Resources.getInteger; the resolved int comes from the integer resource, not from
     * this ID.
     */
    public static int titlebar_bg_angle = R.integer.titlebar_bg_angle;

  }

  /**
   * Each int[] lists attribute IDs, and each Name_attr int is a position in the array named Name.
   * For example, obtainStyledAttributes(attrs, TitleBar) returns a TypedArray in TitleBar's order,
   * and getString(TitleBar_z_text) then reads z_text from it. Pairing an index with a different
   * array reads whatever attribute sits at that position. The TypedArray should be recycled after
   * reading.
   */
  public static final class styleable {

    /**
     * Assigning an array copies only the reference, so this field and the R field point to the
     * same int[], and a write into either is seen through both.
     */
    public static int[] CustomButton = R.styleable.CustomButton;
    public static int CustomButton_z_button_font = R.styleable.CustomButton_z_button_font;

    public static int[] CustomTextView = R.styleable.CustomTextView;
    public static int CustomTextView_z_textview_font = R.styleable.CustomTextView_z_textview_font;

    /**
     * TakePictureBottomView has two index fields here, z_showPress and z_message_view_custom, both
     * for use only with this array.
     */
    public static int[] TakePictureBottomView = R.styleable.TakePictureBottomView;
    public static int TakePictureBottomView_z_showPress = R.styleable.TakePictureBottomView_z_showPress;
    public static int TakePictureBottomView_z_message_view_custom = R.styleable.TakePictureBottomView_z_message_view_custom;

    public static int[] TitleBar = R.styleable.TitleBar;
    public static int TitleBar_z_background = R.styleable.TitleBar_z_background;
    public static int TitleBar_z_bg = R.styleable.TitleBar_z_bg;
    public static int TitleBar_z_text = R.styleable.TitleBar_z_text;
    public static int TitleBar_z_text_color = R.styleable.TitleBar_z_text_color;
    public static int TitleBar_z_position = R.styleable.TitleBar_z_position;
    public static int TitleBar_z_left_src = R.styleable.TitleBar_z_left_src;
    public static int TitleBar_z_separate_visibility = R.styleable.TitleBar_z_separate_visibility;
    public static int TitleBar_z_custom = R.styleable.TitleBar_z_custom;

    /**
     * Index fields for this array are the fourteen that follow plus
     * zface_round_progressBar_zface_background_color, listed separately after the tips entries.
     */
    public static int[] zface_round_progressBar = R.styleable.zface_round_progressBar;
    public static int zface_round_progressBar_zface_round_progress_color = R.styleable.zface_round_progressBar_zface_round_progress_color;
    public static int zface_round_progressBar_zface_round_progress_start_color = R.styleable.zface_round_progressBar_zface_round_progress_start_color;
    public static int zface_round_progressBar_zface_round_progress_end_color = R.styleable.zface_round_progressBar_zface_round_progress_end_color;
    public static int zface_round_progressBar_zface_round_color = R.styleable.zface_round_progressBar_zface_round_color;
    public static int zface_round_progressBar_zface_round_width = R.styleable.zface_round_progressBar_zface_round_width;
    public static int zface_round_progressBar_zface_text_color = R.styleable.zface_round_progressBar_zface_text_color;
    public static int zface_round_progressBar_zface_text_size = R.styleable.zface_round_progressBar_zface_text_size;
    public static int zface_round_progressBar_zface_color_bg_width = R.styleable.zface_round_progressBar_zface_color_bg_width;
    public static int zface_round_progressBar_zface_max = R.styleable.zface_round_progressBar_zface_max;
    public static int zface_round_progressBar_zface_text_is_displayable = R.styleable.zface_round_progressBar_zface_text_is_displayable;
    public static int zface_round_progressBar_zface_start_angle = R.styleable.zface_round_progressBar_zface_start_angle;
    public static int zface_round_progressBar_zface_end_angle = R.styleable.zface_round_progressBar_zface_end_angle;
    public static int zface_round_progressBar_zface_progress_shader = R.styleable.zface_round_progressBar_zface_progress_shader;
    public static int zface_round_progressBar_zface_style = R.styleable.zface_round_progressBar_zface_style;

    /**
     * The four indices below it belong to this array only. Reading them from a TypedArray obtained
     * with zface_round_progressBar gives different attributes.
     */
    public static int[] zface_tips_text = R.styleable.zface_tips_text;
    public static int zface_tips_text_zface_tips_text_size = R.styleable.zface_tips_text_zface_tips_text_size;
    public static int zface_tips_text_zface_tips_photinus_text_size = R.styleable.zface_tips_text_zface_tips_photinus_text_size;
    public static int zface_tips_text_zface_tips_text_color = R.styleable.zface_tips_text_zface_tips_text_color;
    public static int zface_tips_text_zface_tips_photinus_text_color = R.styleable.zface_tips_text_zface_tips_photinus_text_color;
    /**
     * It sits after the tips entries but is an index into zface_round_progressBar, as its prefix
     * shows, and is not an index into zface_tips_text.
     */
    public static int zface_round_progressBar_zface_background_color = R.styleable.zface_round_progressBar_zface_background_color;
  }

}
