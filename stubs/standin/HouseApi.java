// Stand-in backend: what the 我家 (my home) tab asks for: the user's verified community and the
// switch to another one, community detail and tools, property notices and news, activities and
// the browse tasks that reward growth and points.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class HouseApi {
    /** The community a user without one is shown ("请选择"). */
    private static final String PLACEHOLDER_COMMUNITY = "13301312";

    private HouseApi() {
    }

    /**
     * The user's current community and the verified houses there: {code, data{communityId,
     * communityName, jobCommunity, houseList}}, the bean carrying its own code.
     */
    static Object profile(Request r) throws ApiException {
        JsonObject user = r.store.user(r);
        String current = user.has("communityId") ? user.get("communityId").getAsString() : "";
        JsonObject community = Store.find(r.store.list("communities"), "communityId", current);
        JsonArray houses = new JsonArray();
        for (JsonElement e : r.store.list("houses")) {
            JsonObject h = e.getAsJsonObject();
            if (h.get("userId").getAsString().equals(user.get("id").getAsString())
                    && h.get("communityId").getAsString().equals(current)) houses.add(h.deepCopy());
        }
        JsonObject data = new JsonObject();
        data.addProperty("communityId", current);
        data.addProperty("communityName", community == null ? "" : community.get("communityName").getAsString());
        data.addProperty("jobCommunity", PLACEHOLDER_COMMUNITY);
        data.add("houseList", houses);
        return nested(data);
    }

    /** Makes communityId the user's current community. */
    static Object switchCommunity(Request r) throws ApiException {
        JsonObject user = r.store.user(r);
        String id = r.param("communityId", "");
        if (Store.find(r.store.list("communities"), "communityId", id) == null) throw new ApiException(500, "小区不存在");
        user.addProperty("communityId", id);
        return nested(new JsonObject());
    }

    /** One community's detail (background, head image, discovery link). */
    static Object community(Request r) throws ApiException {
        JsonObject c = Store.find(r.store.list("communities"), "communityId", r.param("communityId", ""));
        if (c == null) throw new ApiException(500, "小区不存在");
        return c.deepCopy();
    }

    /** Communities whose name holds communityName, pageNo and pageSize, as {records, total}. */
    static Object communities(Request r) {
        String name = r.param("communityName", "");
        JsonArray hits = new JsonArray();
        for (JsonElement e : r.store.list("communities")) {
            if (e.getAsJsonObject().get("communityName").getAsString().contains(name)) hits.add(e);
        }
        return Store.paged(hits, r.intParam("pageNo", 1), r.intParam("pageSize", 20), "records");
    }

    /** The tools a community has opened ([{title}], titles as the app names them). */
    static Object tools(Request r) {
        JsonObject c = Store.find(r.store.list("communities"), "communityId", r.param("communityId", ""));
        JsonArray out = new JsonArray();
        if (c == null) return out;
        for (JsonElement title : c.getAsJsonArray("tools")) {
            JsonObject t = new JsonObject();
            t.addProperty("id", out.size() + 1);
            t.add("title", title);
            out.add(t);
        }
        return out;
    }

    /** The property notices of a community (communityId, or proId as the tab sends it), nested. */
    static Object notices(Request r) {
        String id = r.param("communityId", r.param("proId", ""));
        JsonArray list = new JsonArray();
        for (JsonElement e : r.store.list("notices")) {
            if (e.getAsJsonObject().get("communityId").getAsString().equals(id)) list.add(e.deepCopy());
        }
        JsonObject data = new JsonObject();
        data.add("infoList", Store.page(list, r.intParam("pageNum", 1), r.intParam("pageSize", 10)));
        JsonObject out = nested(data);
        out.addProperty("message", "");
        return out;
    }

    /** The news labels that are switched on. */
    static Object newsLabels(Request r) {
        return r.store.list("newsLabels").deepCopy();
    }

    /** News of one classifyId and labelId, pageNum and pageSize, as {records, total}. */
    static Object labelNews(Request r) {
        JsonArray hits = new JsonArray();
        for (JsonElement e : r.store.list("labelNews")) {
            JsonObject n = e.getAsJsonObject();
            if (n.get("classifyId").getAsString().equals(r.param("classifyId", ""))
                    && n.get("labelId").getAsString().equals(r.param("labelId", ""))) hits.add(n);
        }
        return Store.paged(hits, r.intParam("pageNum", 1), r.intParam("pageSize", 10), "records");
    }

    /** Activities, pageNo and pageSize, as {records, total}. */
    static Object activities(Request r) {
        return Store.paged(r.store.list("activities"), r.intParam("pageNo", 1), r.intParam("pageSize", 10), "records");
    }

    /**
     * Completes a browse task (memberTaskAcceptanceId) once for the user and adds its growth and
     * points to the user: {growthAdd, pointsAdd}.
     */
    static Object execTask(Request r) throws ApiException {
        JsonObject user = r.store.user(r);
        JsonObject task = Store.find(r.store.list("memberTasks"), "id", r.param("memberTaskAcceptanceId", ""));
        if (task == null) throw new ApiException(500, "任务不存在");
        if (!user.has("doneTasks")) user.add("doneTasks", new JsonArray());
        JsonArray done = user.getAsJsonArray("doneTasks");
        if (done.contains(task.get("id"))) throw new ApiException(500, "任务已完成");
        done.add(task.get("id"));
        MineApi.addTo(user, "growth", task.get("growthAdd").getAsInt());
        MineApi.addTo(user, "point", task.get("pointsAdd").getAsInt());
        JsonObject out = new JsonObject();
        out.add("growthAdd", task.get("growthAdd"));
        out.add("pointsAdd", task.get("pointsAdd"));
        return out;
    }

    /** {code:"200", data}, for beans that carry their own code inside the envelope's data. */
    static JsonObject nested(JsonElement data) {
        JsonObject out = new JsonObject();
        out.addProperty("code", "200");
        out.add("data", data);
        return out;
    }
}
