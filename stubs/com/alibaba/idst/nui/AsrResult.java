// Stand-in for com.alibaba.idst.nui.AsrResult (Alibaba Cloud NUI speech SDK, native): one recognition result.
package com.alibaba.idst.nui;

public class AsrResult {
    /** The recognised text. */
    public String asrResult;
    /** The service's whole answer, as JSON text. */
    public String allResponse;

    public AsrResult(String asrResult, String allResponse) {
        this.asrResult = asrResult;
        this.allResponse = allResponse;
    }
}
