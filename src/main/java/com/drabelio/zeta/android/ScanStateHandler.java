/*
 * Base for one step in the document scan chain: each handler links to the next through
 * nextHandler, shares the scan task's parameter map, and turns algorithm state into hint text and
 * mask colours. updateHint restyles the mask and message wrapper when the message code changes and
 * then calls the subclass's applyState. showMessage maps the code to text.
 */
package com.drabelio.zeta.android;

import com.drabelio.zeta.R2;
import com.drabelio.zeta.toyger.doc.ToygerDocState;
import com.drabelio.zeta.zdoc.ui.hint.MaskAndMessageViewWrapper;

import java.util.HashMap;

public abstract class ScanStateHandler {

    /**
     * MIN_VALUE matches no real message code, so the first updateHint always runs.
     */
    private int lastMessageCode = Integer.MIN_VALUE;
    public ScanStateHandler nextHandler;
    public HashMap<String, Object> params;
    public ScanStateHandler(final HashMap<String, Object> params) {
        this.params = params;
    }

    public abstract String getLabel();
    public abstract void applyState(ToygerDocState state);
    public void updateHint(ToygerDocState state, String tag, int flip) {

        // Repeated codes are skipped, so styling and applyState run once per change of message.
        if (lastMessageCode == state.messageCode) {
            return;
        }

        // Both views are looked up in params by class name; they must be present, as they are used
        // without null checks.
        DocMaskHolder maskView = (DocMaskHolder) params.get(DocMaskHolder.class.getName());
        MaskAndMessageViewWrapper wrapper = (MaskAndMessageViewWrapper) params.get(MaskAndMessageViewWrapper.class.getName());
        if (state.messageCode != ToygerDocState.TG_MESSAGE_STACK_TIME) {
            wrapper.applyRemindStyle();
            int cachedErrorCode = lastMessageCode;
            // Leaving the stack-time state restores the normal frame colour and rewrites the
            // message, which stack time had replaced.
            if (cachedErrorCode == ToygerDocState.TG_MESSAGE_STACK_TIME) {
                showMessage(wrapper, state, tag, flip);
                maskView.setFrameColor(R2.color.zdoc_line_color());
                if (lastMessageCode == ToygerDocState.TG_MESSAGE_NO_CARD) {
                    maskView.setCornerColor(R2.color.zdoc_line_cornor_color());
                }
            } else {
                maskView.setFrameColor(R2.color.zdoc_line_color());
                // Corners turn light while a document is detected and use the corner colour
                // otherwise.
                if (state.hasDoc) {
                    maskView.setCornerColor(R2.color.zdoc_line_color_light());
                } else {
                    maskView.setCornerColor(R2.color.zdoc_line_cornor_color());
                }
            }
        } else {
            // Stack time highlights the wrapper and lights up both frame and corners.
            wrapper.applyHighlightStyle();
            wrapper.setCenterTip(R2.string.zdoc_msg_stack_time());
            maskView.setFrameColor(R2.color.zdoc_line_color_light());
            maskView.setCornerColor(R2.color.zdoc_line_color_light());
        }

        applyState(state);
        lastMessageCode = state.messageCode;
    }

    public void showMessage(MaskAndMessageViewWrapper wrapper, ToygerDocState state, String mode, int flip) {
        wrapper.setCenterTip(getMessageText(state.messageCode, mode, flip));
    }
    public void onReset() {

    }
    /**
     * Codes not listed here give an empty tip; no-card and wrong-card text also depend on the tag
     * and the flip value.
     */
    private String getMessageText(int messageCode, String tag, int flip) {
        String text = "";
        if (messageCode == ToygerDocState.TG_MESSAGE_BLUR) {
            text = R2.string.zdoc_msg_blur();
        } else if (messageCode == ToygerDocState.TG_MESSAGE_INTEGRITY) {
            text = R2.string.zdoc_msg_integrity();
        } else if (messageCode == ToygerDocState.TG_MESSAGE_NO_CARD) {
            text = DocMessageHelper.noCardMessage(tag, flip);
        } else if (messageCode == ToygerDocState.TG_MESSAGE_WRONG_CARD) {
            text = DocMessageHelper.wrongCardMessage(tag, flip);
        } else if (messageCode == ToygerDocState.TG_MESSAGE_OCCLUSION) {
            text = R2.string.zdoc_msg_occlusion();
        } else if (messageCode == ToygerDocState.TG_MESSAGE_REFLECTION) {
            text = R2.string.zdoc_msg_reflection();
        } else if (messageCode == ToygerDocState.TG_MESSAGE_SHADOW) {
            text = R2.string.zdoc_msg_shadow();
        } else if (messageCode == ToygerDocState.TG_MESSAGE_STACK_TIME) {
            text = R2.string.zdoc_msg_stack_time();
        } else if (messageCode == ToygerDocState.TG_MESSAGE_TILTING) {
            text = R2.string.zdoc_msg_tilting();
        } else if (messageCode == ToygerDocState.TG_MESSAGE_TOO_CLOSE) {
            text = R2.string.zdoc_msg_too_close();
        } else if (messageCode == ToygerDocState.TG_MESSAGE_TOO_FAR) {
            text = R2.string.zdoc_msg_too_far();
        }
        return text;
    }
    public abstract void release();
}
