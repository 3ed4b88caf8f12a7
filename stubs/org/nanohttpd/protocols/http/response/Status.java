// Stand-in for org.nanohttpd.protocols.http.response.Status (NanoHTTPD 3.x): the statuses callers answer with,
// each handing on to the served NanoHTTPD 2.3.1 status of the same name.
package org.nanohttpd.protocols.http.response;

import fi.iki.elonen.NanoHTTPD;

public enum Status {
    /**
     * Only six statuses here; NanoHTTPD 3.x has more.
     */
    OK, PARTIAL_CONTENT, BAD_REQUEST, UNAUTHORIZED, FORBIDDEN, INTERNAL_ERROR;

    NanoHTTPD.Response.Status served() {
        return NanoHTTPD.Response.Status.valueOf(name());
    }
}
