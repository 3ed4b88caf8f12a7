// Stand-in backend: an answer sent as it is, without the {code, msg, data} envelope, for the
// callers that parse the whole body themselves (list pages {code, rows, total}, analytics tokens).
package standin;

import com.google.gson.JsonObject;

final class Raw {
    final JsonObject body;

    Raw(JsonObject body) {
        this.body = body;
    }
}
