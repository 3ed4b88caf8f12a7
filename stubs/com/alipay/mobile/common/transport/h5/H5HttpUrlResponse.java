// Stand-in for com.alipay.mobile.common.transport.h5.H5HttpUrlResponse: status, headers and body stream of an
// answered request.
package com.alipay.mobile.common.transport.h5;

import com.alipay.mobile.common.transport.http.HttpUrlHeader;

import java.io.InputStream;

public class H5HttpUrlResponse {
    private final int code;
    private final HttpUrlHeader header;
    private final InputStream inputStream;

    public H5HttpUrlResponse(int code, HttpUrlHeader header, InputStream inputStream) {
        this.code = code;
        this.header = header;
        this.inputStream = inputStream;
    }

    public int getCode() {
        return code;
    }

    public HttpUrlHeader getHeader() {
        return header;
    }

    public InputStream getInputStream() {
        return inputStream;
    }
}
