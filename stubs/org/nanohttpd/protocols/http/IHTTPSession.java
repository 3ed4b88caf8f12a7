// Stand-in for org.nanohttpd.protocols.http.IHTTPSession (NanoHTTPD 3.x): the parts of a request the handlers read.
package org.nanohttpd.protocols.http;

import org.nanohttpd.protocols.http.request.Method;

import java.util.Map;

/**
 * Only four request accessors here; NanoHTTPD 3.x sessions also give body, parameters and cookies.
 */
public interface IHTTPSession {
    Map<String, String> getHeaders();

    Method getMethod();

    String getQueryParameterString();

    String getUri();
}
