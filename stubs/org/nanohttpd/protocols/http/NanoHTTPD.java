// Stand-in for org.nanohttpd.protocols.http.NanoHTTPD (NanoHTTPD 3.x): a server whose requests go to the handler
// set with setHTTPHandler. The served NanoHTTPD 2.3.1 (fi.iki.elonen) listens and speaks HTTP.
package org.nanohttpd.protocols.http;

import org.nanohttpd.protocols.http.response.Response;
import org.nanohttpd.util.IHandler;

import java.io.IOException;
import java.util.Map;

public class NanoHTTPD {
    private IHandler<IHTTPSession, Response> httpHandler;
    private final fi.iki.elonen.NanoHTTPD server;

    public NanoHTTPD(String hostname, int port) {
        server = new fi.iki.elonen.NanoHTTPD(hostname, port) {
            @Override
            public Response serve(final IHTTPSession session) {
                // With no handler set this throws, unlike NanoHTTPD 3.x, whose default handler
                // calls serve and answers 404.
                return httpHandler.handle(new org.nanohttpd.protocols.http.IHTTPSession() {
                    public Map<String, String> getHeaders() {
                        return session.getHeaders();
                    }

                    public org.nanohttpd.protocols.http.request.Method getMethod() {
                        return org.nanohttpd.protocols.http.request.Method.from(session.getMethod());
                    }

                    public String getQueryParameterString() {
                        return session.getQueryParameterString();
                    }

                    public String getUri() {
                        return session.getUri();
                    }
                }).served();
            }
        };
    }

    public void setHTTPHandler(IHandler<IHTTPSession, Response> handler) {
        httpHandler = handler;
    }

    public void start() throws IOException {
        server.start();
    }

    public int getListeningPort() {
        return server.getListeningPort();
    }

    public void stop() {
        server.stop();
    }
}
