// Stand-in for com.alipay.multimedia.network.IMusicHttpHandler (music proxy request handler): the NanoHTTPD
// handler plus the per-stream controls HttpServer hands on.
package com.alipay.multimedia.network;

import org.nanohttpd.protocols.http.IHTTPSession;
import org.nanohttpd.protocols.http.response.Response;
import org.nanohttpd.util.IHandler;

public interface IMusicHttpHandler extends IHandler<IHTTPSession, Response> {
    int getErrorCode(String streamUrl);

    void stopMusicFile(String streamUrl, boolean throwError);

    void release(String streamUrl);
}
