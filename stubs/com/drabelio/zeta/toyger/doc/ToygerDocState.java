// Stand-in for com.drabelio.zeta.toyger.doc.ToygerDocState (Zeta verification SDK, Toyger engine): the
// document engine's per-frame state: whether a document is seen, its corner points and a message code.
package com.drabelio.zeta.toyger.doc;

public class ToygerDocState {
    public static final int TG_MESSAGE_NO_CARD = 1;
    public static final int TG_MESSAGE_WRONG_CARD = 2;
    public static final int TG_MESSAGE_INTEGRITY = 3;
    public static final int TG_MESSAGE_TOO_FAR = 4;
    public static final int TG_MESSAGE_TOO_CLOSE = 5;
    public static final int TG_MESSAGE_TILTING = 6;
    public static final int TG_MESSAGE_BLUR = 7;
    public static final int TG_MESSAGE_REFLECTION = 8;
    public static final int TG_MESSAGE_SHADOW = 9;
    public static final int TG_MESSAGE_OCCLUSION = 10;
    public static final int TG_MESSAGE_STACK_TIME = 11;

    public boolean hasDoc;
    public int messageCode;
    /** Corner points as x,y pairs in camera-surface coordinates, or null when no document is seen. */
    public float[] points;

    public ToygerDocState(boolean hasDoc, int messageCode, float[] points) {
        this.hasDoc = hasDoc;
        this.messageCode = messageCode;
        this.points = points;
    }
}
