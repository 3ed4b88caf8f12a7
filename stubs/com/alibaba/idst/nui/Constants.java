// Stand-in for com.alibaba.idst.nui.Constants (Alibaba Cloud NUI speech SDK, native): the enums callers use.
package com.alibaba.idst.nui;

public final class Constants {
    private Constants() {
    }

    public enum NuiEvent {
        EVENT_ASR_PARTIAL_RESULT,
        EVENT_ASR_RESULT,
        EVENT_SENTENCE_END,
        EVENT_MIC_ERROR,
        EVENT_DIALOG_ERROR,
        EVENT_ASR_ERROR
    }

    public enum AudioState {
        STATE_OPEN,
        STATE_PAUSE,
        STATE_CLOSE
    }

    public enum NuiVprEvent {
    }

    public enum VadMode {
        TYPE_P2T
    }

    public enum LogLevel {
        LOG_LEVEL_INFO
    }
}
