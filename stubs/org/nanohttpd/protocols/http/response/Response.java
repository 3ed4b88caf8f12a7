// Stand-in for org.nanohttpd.protocols.http.response.Response (NanoHTTPD 3.x): wraps a response of the served
// NanoHTTPD 2.3.1, which writes it to the socket.
package org.nanohttpd.protocols.http.response;

import fi.iki.elonen.NanoHTTPD;

import java.io.InputStream;

public class Response {
    private final NanoHTTPD.Response served;

    private Response(NanoHTTPD.Response served) {
        this.served = served;
    }

    public static Response newChunkedResponse(Status status, String mimeType, InputStream data) {
        return new Response(NanoHTTPD.newChunkedResponse(status.served(), mimeType, data));
    }

    public static Response newFixedLengthResponse(Status status, String mimeType, String txt) {
        return new Response(NanoHTTPD.newFixedLengthResponse(status.served(), mimeType, txt));
    }

    public void addHeader(String name, String value) {
        served.addHeader(name, value);
    }

    /**
     * Not in NanoHTTPD 3.x; gives the wrapped 2.3.1 response.
     */
    public NanoHTTPD.Response served() {
        return served;
    }
}
