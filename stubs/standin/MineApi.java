// Stand-in backend: what the 我的 (mine) tab and its pages ask for: the member card, the user
// record, addresses, favourites (collections: rental projects, house types, rooms), browse
// history and the confirmation of a scanned login QR code.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

final class MineApi {
    private MineApi() {
    }

    /** The member card: level from the growth thresholds, points and the rights of that level. */
    static Object memberInfo(Request r) throws ApiException {
        JsonObject user = r.store.user(r);
        int growth = user.has("growth") ? user.get("growth").getAsInt() : 0;
        JsonObject level = null;
        JsonObject next = null;
        for (JsonElement e : r.store.list("memberLevels")) {
            JsonObject l = e.getAsJsonObject();
            if (l.get("growth").getAsInt() <= growth) level = l;
            else if (next == null) next = l;
        }
        if (level == null) throw new ApiException(500, "会员等级未配置");
        JsonArray rights = new JsonArray();
        for (JsonElement e : r.store.list("memberRights")) {
            if (e.getAsJsonObject().get("level").getAsInt() <= level.get("level").getAsInt()) rights.add(e.deepCopy());
        }
        JsonObject out = new JsonObject();
        out.add("userId", user.get("id"));
        out.add("mobile", user.get("mobile"));
        out.add("nickName", user.get("nickName"));
        out.add("realName", user.get("custName"));
        out.add("avatar", user.get("custIcon"));
        out.addProperty("growth", growth);
        out.addProperty("point", user.has("point") ? user.get("point").getAsInt() : 0);
        out.add("level", level.get("level"));
        out.add("levelName", level.get("levelName"));
        out.add("levelIcon", level.get("levelIcon"));
        out.add("levelGrowth", level.get("growth"));
        out.add("nextLevel", next == null ? level.get("level") : next.get("level"));
        out.add("nextLevelName", next == null ? level.get("levelName") : next.get("levelName"));
        out.add("nextLevelGrowth", next == null ? level.get("growth") : next.get("growth"));
        out.add("rightInfos", rights);
        return out;
    }

    /** {userInfo: the user record}. */
    static Object userInfo(Request r) throws ApiException {
        JsonObject out = new JsonObject();
        out.add("userInfo", r.store.user(r).deepCopy());
        return out;
    }

    /** The user's addresses, the default one first. */
    static Object addresses(Request r) throws ApiException {
        String me = r.store.user(r).get("id").getAsString();
        JsonArray out = new JsonArray();
        for (JsonElement e : r.store.list("addresses")) {
            JsonObject a = e.getAsJsonObject();
            if (!a.get("memberId").getAsString().equals(me)) continue;
            if (a.get("isDefault").getAsInt() == 1) {
                JsonArray first = new JsonArray();
                first.add(a.deepCopy());
                first.addAll(out);
                out = first;
            } else {
                out.add(a.deepCopy());
            }
        }
        return out;
    }

    /** Deletes the user's address id. */
    static Object deleteAddress(Request r) throws ApiException {
        JsonObject a = ownAddress(r, r.param("id", ""));
        r.store.list("addresses").remove(a);
        return null;
    }

    /**
     * Adds (id "") or changes one of the user's addresses; isDefault "1" takes the default from
     * the others. addressDetail is the region followed by addressInfo.
     */
    static Object saveAddress(Request r) throws ApiException {
        String me = r.store.user(r).get("id").getAsString();
        String id = r.param("id", "");
        JsonObject a;
        if (id.isEmpty() || id.equals("null")) {
            int next = 1;
            for (JsonElement e : r.store.list("addresses")) next = Math.max(next, e.getAsJsonObject().get("id").getAsInt() + 1);
            a = new JsonObject();
            a.addProperty("id", String.valueOf(next));
            a.addProperty("memberId", me);
            a.addProperty("isDeleted", 0);
            r.store.list("addresses").add(a);
        } else {
            a = ownAddress(r, id);
        }
        for (String f : new String[]{"consignee", "consigneeMobile", "province", "city", "district", "addressInfo"}) {
            a.addProperty(f, r.param(f, ""));
        }
        a.addProperty("addressDetail", r.param("province", "") + r.param("city", "") + r.param("district", "") + r.param("addressInfo", ""));
        boolean isDefault = r.param("isDefault", "0").equals("1");
        if (isDefault) {
            for (JsonElement e : r.store.list("addresses")) {
                if (e.getAsJsonObject().get("memberId").getAsString().equals(me)) e.getAsJsonObject().addProperty("isDefault", 0);
            }
        }
        a.addProperty("isDefault", isDefault ? 1 : 0);
        return null;
    }

    private static JsonObject ownAddress(Request r, String id) throws ApiException {
        JsonObject a = Store.find(r.store.list("addresses"), "id", id);
        if (a == null || !a.get("memberId").getAsString().equals(r.store.user(r).get("id").getAsString())) {
            throw new ApiException(500, "地址不存在");
        }
        return a;
    }

    /** Favourite rental projects (collection type 1), pageNum and pageSize, as {rows, total}. */
    static Object caredProjects(Request r) throws ApiException {
        return cared(r, "1", "rentalProjects");
    }

    /** Favourite house types (collection type 2, rows of the rentals list). */
    static Object caredHouseTypes(Request r) throws ApiException {
        return cared(r, "2", "rentals");
    }

    /** Favourite rooms (collection type 3). */
    static Object caredRooms(Request r) throws ApiException {
        return cared(r, "3", "rooms");
    }

    private static Object cared(Request r, String type, String from) throws ApiException {
        JsonArray ids = collection(r, type);
        JsonArray hits = new JsonArray();
        for (JsonElement e : r.store.list(from)) {
            if (ids.contains(e.getAsJsonObject().get("id"))) hits.add(e);
        }
        return Store.paged(hits, r.intParam("pageNum", 1), r.intParam("pageSize", 10), "rows");
    }

    /**
     * json{type, goodIds}: each id already among the user's favourites of that type is taken out,
     * any other one is added.
     */
    static Object updateCollection(Request r) throws ApiException {
        String type = r.param("type", "");
        if (!List.of("1", "2", "3").contains(type)) throw new ApiException(500, "收藏类型错误");
        JsonArray ids = collection(r, type);
        for (String id : r.params("goodIds")) {
            JsonElement e = new com.google.gson.JsonPrimitive(id);
            if (!ids.remove(e)) ids.add(e);
        }
        return null;
    }

    /** The user's favourite ids of one type (0 = followed new homes), live. */
    static JsonArray collection(Request r, String type) throws ApiException {
        JsonObject user = r.store.user(r);
        if (!user.has("collections")) user.add("collections", new JsonObject());
        JsonObject all = user.getAsJsonObject("collections");
        if (!all.has(type)) all.add(type, new JsonArray());
        return all.getAsJsonArray(type);
    }

    /** Browsed rental projects (browseType 1) or house types (2), pageNum and pageSize, as {rows, total}. */
    static Object browsed(Request r) throws ApiException {
        JsonArray hits = new JsonArray();
        for (JsonElement e : browse(r, r.param("browseType", ""))) {
            JsonObject row = Store.find(r.store.list("browseRows"), "linkId", e.getAsString());
            if (row != null) hits.add(row);
        }
        return Store.paged(hits, r.intParam("pageNum", 1), r.intParam("pageSize", 10), "rows");
    }

    /** Browsed new-home projects (browse type 0), pageNum and pageSize, as a plain list. */
    static Object browsedNewHouses(Request r) throws ApiException {
        JsonArray hits = new JsonArray();
        for (JsonElement e : browse(r, "0")) {
            JsonObject h = Store.find(r.store.list("newHouses"), "xmdjh", e.getAsString());
            if (h != null) hits.add(h);
        }
        return Store.page(hits, r.intParam("pageNum", 1), r.intParam("pageSize", 10));
    }

    private static JsonArray browse(Request r, String type) throws ApiException {
        JsonObject user = r.store.user(r);
        JsonElement ids = user.has("browsed") ? user.getAsJsonObject("browsed").get(type) : null;
        return ids == null ? new JsonArray() : ids.getAsJsonArray();
    }

    /** Confirms a scanned login QR code for the user; the code is then used up. */
    static Object confirmQrLogin(Request r) throws ApiException {
        JsonObject user = r.store.user(r);
        String code = r.param("qrCode", "");
        JsonObject pending = r.store.obj("qrLogins");
        if (!pending.has(code) || !pending.get(code).isJsonNull()) throw new ApiException(500, "二维码已失效");
        pending.add(code, user.get("id"));
        return "已授权";
    }

    static void addTo(JsonObject user, String field, int amount) {
        user.addProperty(field, (user.has(field) ? user.get(field).getAsInt() : 0) + amount);
    }
}
