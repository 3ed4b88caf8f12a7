// Stand-in for com.drabelio.zeta.R2 (Zeta verification SDK): UI values resolved at run time. The session's
// value service (BaseLocalService, found through BioSession) may override a value by its resource name;
// otherwise the resource of that name in com.mpaas.android.verify.zeta.R answers.
package com.drabelio.zeta;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.drabelio.zeta.android.BaseLocalService;
import com.drabelio.zeta.android.ConfigStore;
import com.drabelio.zeta.base.BioSession;
import com.mpaas.android.verify.zeta.R;

public final class R2 {
    private R2() {
    }

    private static BaseLocalService service() {
        return BioSession.getInstance().getService(BaseLocalService.class);
    }

    private static Context context() {
        BaseLocalService service = service();
        return service != null && service.context != null ? service.context : ConfigStore.getInstance().getContext();
    }

    private static boolean boolValue(String key, int resId) {
        BaseLocalService service = service();
        boolean value = context().getResources().getBoolean(resId);
        return service != null && service.checkValue(key, String.valueOf(!value)) ? !value : value;
    }

    private static int colorValue(String key, int resId) {
        int value = context().getColor(resId);
        BaseLocalService service = service();
        return service != null ? service.getColorValue(key, value) : value;
    }

    private static Drawable drawableValue(String key, int resId) {
        BaseLocalService service = service();
        return service != null ? service.getDrawableRes(key, resId) : context().getDrawable(resId);
    }

    private static String stringValue(String key, int resId) {
        BaseLocalService service = service();
        return service != null ? service.getStringValue(key, resId) : context().getString(resId);
    }

    public static final class bool {
        public static boolean show_exit_dialog() { return boolValue("show_exit_dialog", R.bool.show_exit_dialog); }
        public static boolean title_bar_left() { return boolValue("title_bar_left", R.bool.title_bar_left); }
        public static boolean title_bar_title_center_horizontal() { return boolValue("title_bar_title_center_horizontal", R.bool.title_bar_title_center_horizontal); }
        public static boolean title_bar_with_line() { return boolValue("title_bar_with_line", R.bool.title_bar_with_line); }
    }

    public static final class color {
        public static int dialog_cancel() { return colorValue("dialog_cancel", R.color.dialog_cancel); }
        public static int dialog_message() { return colorValue("dialog_message", R.color.dialog_message); }
        public static int dialog_ok() { return colorValue("dialog_ok", R.color.dialog_ok); }
        public static int dialog_title() { return colorValue("dialog_title", R.color.dialog_title); }
        public static int title_back_color() { return colorValue("title_back_color", R.color.title_back_color); }
        public static int title_color() { return colorValue("title_color", R.color.title_color); }
        public static int titlebar_color() { return colorValue("titlebar_color", R.color.titlebar_color); }
        public static int zdoc_frame_tips_color() { return colorValue("zdoc_frame_tips_color", R.color.zdoc_frame_tips_color); }
        public static int zdoc_line_color() { return colorValue("zdoc_line_color", R.color.zdoc_line_color); }
        public static int zdoc_line_color_light() { return colorValue("zdoc_line_color_light", R.color.zdoc_line_color_light); }
        public static int zdoc_line_cornor_color() { return colorValue("zdoc_line_cornor_color", R.color.zdoc_line_cornor_color); }
        public static int zface_progress_bg_color() { return colorValue("zface_progress_bg_color", R.color.zface_progress_bg_color); }
        public static int zface_progress_end_color() { return colorValue("zface_progress_end_color", R.color.zface_progress_end_color); }
        public static int zface_progress_start_color() { return colorValue("zface_progress_start_color", R.color.zface_progress_start_color); }
        public static int zface_top_tip_color() { return colorValue("zface_top_tip_color", R.color.zface_top_tip_color); }
    }

    public static final class drawable {
        public static Drawable title_bar_back() { return drawableValue("title_bar_back", R.drawable.title_bar_back); }
    }

    public static final class string {
        public static String title_back() { return stringValue("title_back", R.string.title_back); }
        public static String zdoc_dialog_close() { return stringValue("zdoc_dialog_close", R.string.zdoc_dialog_close); }
        public static String zdoc_msg_blur() { return stringValue("zdoc_msg_blur", R.string.zdoc_msg_blur); }
        public static String zdoc_msg_integrity() { return stringValue("zdoc_msg_integrity", R.string.zdoc_msg_integrity); }
        public static String zdoc_msg_occlusion() { return stringValue("zdoc_msg_occlusion", R.string.zdoc_msg_occlusion); }
        public static String zdoc_msg_reflection() { return stringValue("zdoc_msg_reflection", R.string.zdoc_msg_reflection); }
        public static String zdoc_msg_shadow() { return stringValue("zdoc_msg_shadow", R.string.zdoc_msg_shadow); }
        public static String zdoc_msg_stack_time() { return stringValue("zdoc_msg_stack_time", R.string.zdoc_msg_stack_time); }
        public static String zdoc_msg_tilting() { return stringValue("zdoc_msg_tilting", R.string.zdoc_msg_tilting); }
        public static String zdoc_msg_too_close() { return stringValue("zdoc_msg_too_close", R.string.zdoc_msg_too_close); }
        public static String zdoc_msg_too_far() { return stringValue("zdoc_msg_too_far", R.string.zdoc_msg_too_far); }
        public static String zdoc_scan_tips_detail() { return stringValue("zdoc_scan_tips_detail", R.string.zdoc_scan_tips_detail); }
        public static String zdoc_title() { return stringValue("zdoc_title", R.string.zdoc_title); }
        public static String zface_bad_brightness() { return stringValue("zface_bad_brightness", R.string.zface_bad_brightness); }
        public static String zface_bad_eye_openness() { return stringValue("zface_bad_eye_openness", R.string.zface_bad_eye_openness); }
        public static String zface_bad_pitch() { return stringValue("zface_bad_pitch", R.string.zface_bad_pitch); }
        public static String zface_bad_quality() { return stringValue("zface_bad_quality", R.string.zface_bad_quality); }
        public static String zface_bad_yaw() { return stringValue("zface_bad_yaw", R.string.zface_bad_yaw); }
        public static String zface_blink_openness() { return stringValue("zface_blink_openness", R.string.zface_blink_openness); }
        public static String zface_camera_without_permission_go_settings() { return stringValue("zface_camera_without_permission_go_settings", R.string.zface_camera_without_permission_go_settings); }
        public static String zface_camera_without_permission_msg() { return stringValue("zface_camera_without_permission_msg", R.string.zface_camera_without_permission_msg); }
        public static String zface_camera_without_permission_quit() { return stringValue("zface_camera_without_permission_quit", R.string.zface_camera_without_permission_quit); }
        public static String zface_camera_without_permission_title() { return stringValue("zface_camera_without_permission_title", R.string.zface_camera_without_permission_title); }
        public static String zface_distance_too_close() { return stringValue("zface_distance_too_close", R.string.zface_distance_too_close); }
        public static String zface_distance_too_far() { return stringValue("zface_distance_too_far", R.string.zface_distance_too_far); }
        public static String zface_head_down() { return stringValue("zface_head_down", R.string.zface_head_down); }
        public static String zface_head_left() { return stringValue("zface_head_left", R.string.zface_head_left); }
        public static String zface_head_right() { return stringValue("zface_head_right", R.string.zface_head_right); }
        public static String zface_head_up() { return stringValue("zface_head_up", R.string.zface_head_up); }
        public static String zface_interrupt_close() { return stringValue("zface_interrupt_close", R.string.zface_interrupt_close); }
        public static String zface_interrupt_msg() { return stringValue("zface_interrupt_msg", R.string.zface_interrupt_msg); }
        public static String zface_interrupt_retry() { return stringValue("zface_interrupt_retry", R.string.zface_interrupt_retry); }
        public static String zface_interrupt_title() { return stringValue("zface_interrupt_title", R.string.zface_interrupt_title); }
        public static String zface_is_moving() { return stringValue("zface_is_moving", R.string.zface_is_moving); }
        public static String zface_mouth_open() { return stringValue("zface_mouth_open", R.string.zface_mouth_open); }
        public static String zface_no_face() { return stringValue("zface_no_face", R.string.zface_no_face); }
        public static String zface_not_in_center() { return stringValue("zface_not_in_center", R.string.zface_not_in_center); }
        public static String zface_retry_max_got_it() { return stringValue("zface_retry_max_got_it", R.string.zface_retry_max_got_it); }
        public static String zface_retry_max_msg() { return stringValue("zface_retry_max_msg", R.string.zface_retry_max_msg); }
        public static String zface_retry_max_title() { return stringValue("zface_retry_max_title", R.string.zface_retry_max_title); }
        public static String zface_stack_time() { return stringValue("zface_stack_time", R.string.zface_stack_time); }
        public static String zface_time_out_msg() { return stringValue("zface_time_out_msg", R.string.zface_time_out_msg); }
        public static String zface_time_out_quit() { return stringValue("zface_time_out_quit", R.string.zface_time_out_quit); }
        public static String zface_time_out_retry() { return stringValue("zface_time_out_retry", R.string.zface_time_out_retry); }
        public static String zface_time_out_title() { return stringValue("zface_time_out_title", R.string.zface_time_out_title); }
        public static String zface_title() { return stringValue("zface_title", R.string.zface_title); }
        public static String zface_user_cancel_msg() { return stringValue("zface_user_cancel_msg", R.string.zface_user_cancel_msg); }
        public static String zface_user_cancel_quit() { return stringValue("zface_user_cancel_quit", R.string.zface_user_cancel_quit); }
        public static String zface_user_cancel_stay() { return stringValue("zface_user_cancel_stay", R.string.zface_user_cancel_stay); }
        public static String zface_user_cancel_title() { return stringValue("zface_user_cancel_title", R.string.zface_user_cancel_title); }
    }
}
