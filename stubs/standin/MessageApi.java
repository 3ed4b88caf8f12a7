// Stand-in backend: the message tab and the chat screens: system message groups of the logged-in
// user (read, read all, delete change state), IM users' names and portraits, the project a chat is
// about, the quick-reply phrases and a project's house types (sent as chat cards).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

final class MessageApi {
    private MessageApi() {
    }

    /** The groups of a channel, each with its unread count and latest message for the user; none when logged out. */
    static Object groups(Request r) {
        JsonObject user;
        try {
            user = r.store.user(r);
        } catch (ApiException e) {
            return new JsonArray();
        }
        String channel = r.param("channel", "");
        JsonArray out = new JsonArray();
        for (JsonElement e : r.store.list("messageGroups")) {
            JsonObject g = e.getAsJsonObject().deepCopy();
            if (!channel.isEmpty() && !channel.equals(g.get("channel").getAsString())) continue;
            int unread = 0;
            JsonObject latest = null;
            for (JsonObject m : messages(r, user, List.of(g.get("id").getAsString()))) {
                if (!m.get("read").getAsBoolean()) unread++;
                if (latest == null || m.get("create_time").getAsString().compareTo(latest.get("create_time").getAsString()) > 0) latest = m;
            }
            g.addProperty("un_read_num", unread);
            if (latest != null) {
                JsonObject l = latest.deepCopy();
                l.addProperty("group_name", g.get("group_name").getAsString());
                g.add("latest_message", l);
            }
            out.add(g);
        }
        return out;
    }

    /** Marks the user's messages of the groups in group_ids read. */
    static Object read(Request r) throws ApiException {
        for (JsonObject m : messages(r, r.store.user(r), groupIds(r))) m.addProperty("read", true);
        return new JsonObject();
    }

    static Object readAll(Request r) throws ApiException {
        for (JsonObject m : messages(r, r.store.user(r), List.of())) m.addProperty("read", true);
        return new JsonObject();
    }

    /** Deletes the user's messages of the groups in group_ids. */
    static Object delete(Request r) throws ApiException {
        List<JsonObject> gone = messages(r, r.store.user(r), groupIds(r));
        r.store.list("userMessages").asList().removeIf(gone::contains);
        return new JsonObject();
    }

    /** Name and portrait of an IM user (user_id): an app user or one of the IM-only users (agents). */
    static Object userInfo(Request r) throws ApiException {
        String id = r.param("user_id", "");
        JsonObject out = new JsonObject();
        JsonObject user = Store.find(r.store.list("users"), "id", id);
        JsonObject im = Store.find(r.store.list("imUsers"), "id", id);
        if (user != null) {
            out.addProperty("user_name", user.get("nickName").getAsString());
            out.addProperty("user_portrait", user.get("custIcon").getAsString());
            out.addProperty("create_time", user.get("createTime").getAsString());
        } else if (im != null) {
            out = im.deepCopy();
            out.remove("id");
        } else {
            throw new ApiException(500, "用户不存在");
        }
        out.addProperty("code", 200);
        out.addProperty("request_id", Long.toHexString(System.nanoTime()));
        return out;
    }

    /** The project record of a chat (imId) of a user (userId), or null. */
    static Object chatProject(Request r) {
        JsonObject p = chatRecord(r, r.param("imId", ""), r.param("userId", ""));
        return p == null ? null : p.deepCopy();
    }

    /** Records (or updates) which project a chat of a user is about; answers the record's id. */
    static Object recordChatProject(Request r) {
        String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        String userId = r.param("userId", "");
        JsonObject p = chatRecord(r, r.param("imId", ""), userId);
        if (p == null) {
            p = new JsonObject();
            p.addProperty("id", String.valueOf(r.store.list("imProjects").size() + 1));
            p.addProperty("createBy", userId);
            p.addProperty("createTime", now);
            p.addProperty("remark", "");
            r.store.list("imProjects").add(p);
        }
        for (String k : new String[]{"imId", "userId", "customId", "customName", "customPhone", "projectId", "projectName", "imType", "deleted"}) {
            p.addProperty(k, r.param(k, ""));
        }
        p.addProperty("updateBy", userId);
        p.addProperty("updateTime", now);
        return p.get("id").getAsString();
    }

    /** Quick-reply phrases of an application type and message type. */
    static Object phrases(Request r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : r.store.list("imPhrases")) {
            JsonObject p = e.getAsJsonObject();
            if (Store.matches(p, one(r.param("applicationType", "")), "applicationType")
                    && Store.matches(p, one(r.param("messageType", "")), "messageType")) out.add(p.deepCopy());
        }
        return out;
    }

    /** The house types of a project (xmdjh). */
    static Object houseTypes(Request r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : r.store.list("houseTypes")) {
            if (Store.matches(e.getAsJsonObject(), one(r.param("xmdjh", "")), "projectId")) list.add(e.deepCopy());
        }
        JsonObject out = new JsonObject();
        out.add("houseTypeList", list);
        return out;
    }

    /** The user's stored messages of the groups (all groups when none are named), live. */
    private static List<JsonObject> messages(Request r, JsonObject user, List<String> groupIds) {
        List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonElement e : r.store.list("userMessages")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("userId").getAsString().equals(user.get("id").getAsString())
                    && Store.matches(m, groupIds, "groupId")) out.add(m);
        }
        return out;
    }

    private static List<String> groupIds(Request r) throws ApiException {
        List<String> ids = r.params("group_ids");
        if (ids.isEmpty()) throw new ApiException(500, "缺少group_ids");
        return ids;
    }

    private static JsonObject chatRecord(Request r, String imId, String userId) {
        for (JsonElement e : r.store.list("imProjects")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("imId").getAsString().equals(imId) && p.get("userId").getAsString().equals(userId)) return p;
        }
        return null;
    }

    private static List<String> one(String value) {
        return value.isEmpty() ? List.of() : List.of(value);
    }
}
