// Stand-in for com.drabelio.zeta.zface.ui.ZetaFaceMessage (Zeta verification SDK, face UI API): the face
// prompts the engine reports, by message code.
package com.drabelio.zeta.zface.ui;

public enum ZetaFaceMessage {
    Zeta_TG_Message_No_Face(1), Zeta_TG_Message_Distance_Too_Far(2), Zeta_TG_Message_Distance_Too_Close(3),
    Zeta_TG_Message_Face_Not_In_Center(4), Zeta_TG_Message_Bad_Pitch(5), Zeta_TG_Message_Bad_Yaw(6),
    Zeta_TG_Message_Is_Moving(7), Zeta_TG_Message_Bad_Brightness(8), Zeta_TG_Message_Bad_Quality(9),
    Zeta_TG_Message_Bad_Eye_Openness(10), Zeta_TG_Message_Blink_Openness(11), Zeta_TG_Message_Stack_Time(12),
    Zeta_TG_Message_Head_Up(13), Zeta_TG_Message_Head_Down(14), Zeta_TG_Message_Head_Left(15),
    Zeta_TG_Message_Head_Right(16), Zeta_TG_Message_Mouth_Open(17);

    private final int messageCode;

    ZetaFaceMessage(int messageCode) {
        this.messageCode = messageCode;
    }

    public int getMessageCode() {
        return messageCode;
    }

    /** The prompt of that code, or null. */
    public static ZetaFaceMessage getEnum(int messageCode) {
        for (ZetaFaceMessage value : values()) {
            if (value.messageCode == messageCode) {
                return value;
            }
        }
        return null;
    }
}
