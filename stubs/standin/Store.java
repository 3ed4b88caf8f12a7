// Stand-in backend: the state the stand-in server answers from. It starts as a copy of
// standin/seed.json and is kept in memory; SMS codes, tokens issued and uploaded files live here too.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Store {
    private final JsonObject data;
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    Store() throws IOException {
        try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
            if (in == null) throw new IOException("standin/seed.json is not on the class path");
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** A top-level array of the state, live (changes stay); empty if the seed has none. */
    public synchronized JsonArray list(String name) {
        if (!data.has(name)) data.add(name, new JsonArray());
        return data.getAsJsonArray(name);
    }

    /** A top-level object of the state, live; empty if the seed has none. */
    public synchronized JsonObject obj(String name) {
        if (!data.has(name)) data.add(name, new JsonObject());
        return data.getAsJsonObject(name);
    }

    /** Uploaded files by the path they are served at, live. */
    synchronized Map<String, byte[]> files() {
        return files;
    }

    /** The latest SMS code sent to a phone and not yet used (for tests standing in for the phone). */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    synchronized String newSmsCode(String phone) {
        int length = data.has("smsCodeLength") ? data.get("smsCodeLength").getAsInt() : 6;
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < length; i++) code.append(random.nextInt(10));
        smsCodes.put(phone, code.toString());
        return code.toString();
    }

    /** Uses up the code sent to the phone; false if none was sent or it differs. */
    synchronized boolean takeSmsCode(String phone, String code) {
        if (code == null || !code.equals(smsCodes.get(phone))) return false;
        smsCodes.remove(phone);
        return true;
    }

    synchronized String issueToken(int userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userId);
        return token;
    }

    /** The logged-in user of the request; answers code 412 when the token is missing or unknown. */
    public synchronized JsonObject user(Request request) throws ApiException {
        Integer id = request.token() == null ? null : tokens.get(request.token());
        JsonObject user = id == null ? null : find(list("users"), "id", String.valueOf(id));
        if (user == null) throw new ApiException(412, "登录已失效，请重新登录");
        return user;
    }

    /** The first item whose field reads as the value, or null. */
    public static JsonObject find(JsonArray items, String field, String value) {
        for (JsonElement e : items) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value)) return o;
        }
        return null;
    }

    /** True when wanted is empty or one of the item's fields holds one of the wanted values. */
    public static boolean matches(JsonObject item, Collection<String> wanted, String... fields) {
        if (wanted.isEmpty()) return true;
        for (String f : fields) {
            if (item.has(f) && !item.get(f).isJsonNull() && wanted.contains(item.get(f).getAsString())) return true;
        }
        return false;
    }

    /** Copies of the items on page pageNum (from 1) of pageSize items. */
    public static JsonArray page(JsonArray items, int pageNum, int pageSize) {
        JsonArray out = new JsonArray();
        int from = Math.max(0, (pageNum - 1) * pageSize);
        for (int i = from; i < items.size() && i < from + pageSize; i++) out.add(items.get(i).deepCopy());
        return out;
    }

    /** {key: [page pageNum of items], total: all items}, the shape of the app's list beans. */
    public static JsonObject paged(JsonArray items, int pageNum, int pageSize, String key) {
        JsonObject out = new JsonObject();
        out.add(key, page(items, pageNum, pageSize));
        out.addProperty("total", items.size());
        return out;
    }
}
