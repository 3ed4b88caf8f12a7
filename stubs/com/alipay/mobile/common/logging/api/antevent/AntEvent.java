// Stand-in for the mPaaS event record (com.alipay.mobile.common.logging.api.antevent.AntEvent): built by its
// Builder; send() writes it to android.util.Log, there is no upload.
package com.alipay.mobile.common.logging.api.antevent;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class AntEvent {
    private String eventID;
    private String bizType;
    private int loggerLevel = 2;
    private final Map<String, String> extParams = new HashMap<String, String>();

    public void send() {
        Log.i("AntEvent", eventID + " " + bizType + " level=" + loggerLevel + " " + extParams);
    }

    public static class Builder {
        private final AntEvent event = new AntEvent();

        public Builder setEventID(String eventID) {
            event.eventID = eventID;
            return this;
        }

        public Builder setBizType(String bizType) {
            event.bizType = bizType;
            return this;
        }

        public Builder setLoggerLevel(int loggerLevel) {
            event.loggerLevel = loggerLevel;
            return this;
        }

        public Builder addExtParam(String key, String value) {
            event.extParams.put(key, value);
            return this;
        }

        public AntEvent build() {
            return event;
        }
    }
}
