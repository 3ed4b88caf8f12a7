// Stand-in for org.nanohttpd.util.IHandler (NanoHTTPD 3.x): a handler that turns an input into an output.
package org.nanohttpd.util;

public interface IHandler<I, O> {
    O handle(I input);
}
