// Stand-in for com.iflytek.cloud.SpeechError (iFlytek speech SDK, native): an error with its description.
package com.iflytek.cloud;

public class SpeechError extends Exception {
    public SpeechError(String description) {
        super(description);
    }

    public String getErrorDescription() {
        return getMessage();
    }
}
