// Stand-in backend: one request as the handlers see it. Query, form, multipart and JSON body
// parameters are read through one lookup, since the app sends the same fields in either form;
// the files of a multipart body are kept apart.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Request {
    public final String method;
    public final String host;
    public final String path;
    public final Store store;
    private final Map<String, List<String>> params = new LinkedHashMap<>();
    private final List<Part> files = new ArrayList<>();
    private JsonObject json = new JsonObject();
    private final String authorization;

    Request(HttpExchange exchange, Store store) throws IOException {
        this.store = store;
        method = exchange.getRequestMethod();
        String h = exchange.getRequestHeaders().getFirst("Host");
        host = h == null ? "" : h.replaceFirst(":\\d+$", "");
        path = exchange.getRequestURI().getPath();
        authorization = exchange.getRequestHeaders().getFirst("Authorization");
        addPairs(exchange.getRequestURI().getRawQuery());
        byte[] raw = exchange.getRequestBody().readAllBytes();
        String body = new String(raw, StandardCharsets.UTF_8);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.contains("multipart/")) {
            addParts(raw, type);
        } else if (body.trim().startsWith("{")) {
            json = JsonParser.parseString(body).getAsJsonObject();
        } else if (type != null && type.contains("x-www-form-urlencoded")) {
            addPairs(body);
        }
    }

    /** A file sent in a multipart body: its field name, file name and bytes. */
    public static final class Part {
        public final String field;
        public final String fileName;
        public final byte[] bytes;

        Part(String field, String fileName, byte[] bytes) {
            this.field = field;
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    /** Splits a multipart body at its boundary: parts with a filename are files, the others parameters. */
    private void addParts(byte[] raw, String type) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (!b.find()) return;
        byte[] delimiter = ("--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(raw, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length + 2;
            int next = indexOf(raw, delimiter, start);
            if (next < 0) break;
            int headEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) break;
            String head = new String(raw, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(raw, headEnd + 4, next - 2);
            Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(head);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            String field = name.find() ? name.group(1) : "";
            if (file.find()) {
                files.add(new Part(field, file.group(1), content));
            } else {
                params.computeIfAbsent(field, x -> new ArrayList<>()).add(new String(content, StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    private static int indexOf(byte[] data, byte[] wanted, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - wanted.length; i++) {
            for (int j = 0; j < wanted.length; j++) {
                if (data[i + j] != wanted[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    /** The files of a multipart body, in the order sent. */
    public List<Part> files() {
        return files;
    }

    private void addPairs(String raw) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            params.computeIfAbsent(k.endsWith("[]") ? k.substring(0, k.length() - 2) : k, x -> new ArrayList<>()).add(v);
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /** The JSON body, empty when the request had none. */
    public JsonObject json() {
        return json;
    }

    /** A parameter from the JSON body, the form or the query, or null. */
    public String param(String name) {
        List<String> all = params(name);
        return all.isEmpty() ? null : all.get(0);
    }

    public String param(String name, String otherwise) {
        String v = param(name);
        return v == null || v.isEmpty() ? otherwise : v;
    }

    public int intParam(String name, int otherwise) {
        try {
            return Integer.parseInt(param(name, String.valueOf(otherwise)).trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** Every value of a parameter: a JSON array, repeated "name" / "name[]" fields, or one value. */
    public List<String> params(String name) {
        List<String> out = new ArrayList<>();
        JsonElement e = json.get(name);
        if (e instanceof JsonArray) {
            for (JsonElement item : e.getAsJsonArray()) out.add(item.getAsString());
        } else if (e != null && e.isJsonPrimitive()) {
            out.add(e.getAsString());
        } else if (e == null && params.containsKey(name)) {
            out.addAll(params.get(name));
        }
        return out;
    }

    /** The bearer token the app sends once logged in, or null. */
    public String token() {
        if (authorization == null || !authorization.startsWith("Bearer ")) return null;
        String t = authorization.substring(7).trim();
        return t.isEmpty() ? null : t;
    }
}
