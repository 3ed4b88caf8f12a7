// Stand-in backend: answers the way a file host gives them: a HEAD gets the headers alone, and "Range: bytes=a-b"
// (or "a-") the part asked for (206 with Content-Range), as media downloaders ask for files piece by piece.
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Ranges {
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    private Ranges() {
    }

    /** Sends body, the whole answer with status, or the part the request's Range asks for. */
    static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        byte[] part = body;
        String range = exchange.getRequestHeaders().getFirst("Range");
        // A suffix (bytes=-n) or multi-range request gets the whole body as 200, where file hosts
        // serve the part.
        Matcher m = range == null || status != 200 ? null : RANGE.matcher(range);
        if (m != null && m.matches()) {
            int from = Integer.parseInt(m.group(1));
            int to = m.group(2).isEmpty() ? body.length - 1 : (int) Math.min(Long.parseLong(m.group(2)), body.length - 1);
            if (from > to) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + body.length);
                exchange.sendResponseHeaders(416, -1);
                return;
            }
            part = Arrays.copyOfRange(body, from, to + 1);
            status = 206;
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
        }
        if (exchange.getRequestMethod().equals("HEAD")) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(part.length));
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        exchange.sendResponseHeaders(status, part.length);
        exchange.getResponseBody().write(part);
    }
}
