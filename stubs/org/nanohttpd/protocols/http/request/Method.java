// Stand-in for org.nanohttpd.protocols.http.request.Method (NanoHTTPD 3.x): the request methods of the served
// NanoHTTPD 2.3.1, by the same names.
package org.nanohttpd.protocols.http.request;

public enum Method {
    GET, PUT, POST, DELETE, HEAD, OPTIONS, TRACE, CONNECT, PATCH, PROPFIND, PROPPATCH, MKCOL, MOVE, COPY, LOCK, UNLOCK;

    public static Method from(fi.iki.elonen.NanoHTTPD.Method m) {
        return m == null ? null : valueOf(m.name());
    }
}
