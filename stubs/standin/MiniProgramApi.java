// Stand-in backend: the mini-program server the container stand-in asks for the published version of
// its installed mini programs (seed "miniPrograms": appId and version).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.List;

final class MiniProgramApi {
    private MiniProgramApi() {
    }

    /** The published {appId, version} of each app asked for (appIds); apps the server doesn't publish are left out. */
    static Object publishedApps(Request r) {
        List<String> appIds = r.params("appIds");
        JsonArray out = new JsonArray();
        for (JsonElement e : r.store.list("miniPrograms")) {
            if (Store.matches(e.getAsJsonObject(), appIds, "appId")) out.add(e.deepCopy());
        }
        return out;
    }
}
