// Stand-in for the mPaaS log line record (com.alipay.mobile.common.logging.api.LogEvent).
package com.alipay.mobile.common.logging.api;

public class LogEvent {
    public enum Level {
        VERBOSE, DEBUG, INFO, WARN, ERROR
    }

    private final String category;
    private final String tag;
    private final Level level;
    private final String message;

    public LogEvent(String category, String tag, Level level, String message) {
        this.category = category;
        this.tag = tag;
        this.level = level;
        this.message = message;
    }

    @Override
    public String toString() {
        return category + "/" + level + "/" + tag + ": " + message;
    }
}
