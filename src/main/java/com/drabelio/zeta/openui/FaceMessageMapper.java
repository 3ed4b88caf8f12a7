/*
 * Turns a face-tracking hint into the text shown to the user. Each known ZetaFaceMessage is
 * compared with equals and mapped to a matching R2.string lookup, such as no face, too far, bad
 * pitch or head up. A null or unmatched message gives an empty string.
 */
package com.drabelio.zeta.openui;

import com.drabelio.zeta.R2;
import com.drabelio.zeta.zface.ui.ZetaFaceMessage;

public class FaceMessageMapper {

    /**
     * Checks run from top to bottom, and the first equal constant decides the text.
     */
    public static String toMessageText(ZetaFaceMessage faceMessage) {
        String message = null;
        // A null message is handled here, before any equals call is made on it.
        if (faceMessage == null) {
            message = "";
        } else if (faceMessage.equals(ZetaFaceMessage.Zeta_TG_Message_No_Face)) {
            message = R2.string.zface_no_face();
        } else if (faceMessage.equals(ZetaFaceMessage.Zeta_TG_Message_Distance_Too_Far)){
            message = R2.string.zface_distance_too_far();
        } else if (faceMessage.equals(ZetaFaceMessage.Zeta_TG_Message_Distance_Too_Close)) {
            message = R2.string.zface_distance_too_close();
        } else if (faceMessage.equals(ZetaFaceMessage.Zeta_TG_Message_Face_Not_In_Center)) {
            message = R2.string.zface_not_in_center();
        } else if (faceMessage.equals(ZetaFaceMessage.Zeta_TG_Message_Bad_Pitch)) {
            message = R2.string.zface_bad_pitch();
        } else if (faceMessage.equals(ZetaFaceMessage.Zeta_TG_Message_Bad_Yaw)) {
            message = R2.string.zface_bad_yaw();
        } else if (faceMessage.equals(ZetaFaceMessage.Zeta_TG_Message_Is_Moving)) {
            message = R2.string.zface_is_moving();
        } else if (faceMessage.equals(ZetaFaceMessage.Zeta_TG_Message_Bad_Brightness)) {
            message = R2.string.zface_bad_brightness();
        } else if (faceMessage.equals(ZetaFaceMessage.Zeta_TG_Message_Bad_Quality)) {
            message = R2.string.zface_bad_quality();
        } else if (faceMessage.equals(ZetaFaceMessage.Zeta_TG_Message_Bad_Eye_Openness)) {
            message = R2.string.zface_bad_eye_openness();
        } else if (faceMessage.equals(ZetaFaceMessage.Zeta_TG_Message_Blink_Openness)) {
            message = R2.string.zface_blink_openness();
        } else if (faceMessage.equals(ZetaFaceMessage.Zeta_TG_Message_Stack_Time)) {
            message = R2.string.zface_stack_time();
        } else if (faceMessage.equals(ZetaFaceMessage.Zeta_TG_Message_Head_Up)) {
            message = R2.string.zface_head_up();
        } else if (faceMessage.equals(ZetaFaceMessage.Zeta_TG_Message_Head_Right)) {
            message = R2.string.zface_head_right();
        } else if (faceMessage.equals(ZetaFaceMessage.Zeta_TG_Message_Head_Down)) {
            message = R2.string.zface_head_down();
        } else if (faceMessage.equals(ZetaFaceMessage.Zeta_TG_Message_Head_Left)) {
            message = R2.string.zface_head_left();
        } else if (faceMessage.equals(ZetaFaceMessage.Zeta_TG_Message_Mouth_Open)) {
            message = R2.string.zface_mouth_open();
        } else {
            message = "";
        }

        return message;
    }
}
