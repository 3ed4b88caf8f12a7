// Stand-in backend: what the start path, the home tab and the area pages ask for: page layouts
// (splash ad, home banners, icons, hot words, float window, area sub-tabs), news, the house lists
// of the home tabs, spike events, policy videos, service hotlines, cities, version info and
// dictionary rows.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

final class HomeApi {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private HomeApi() {
    }

    /**
     * The page named by pTagEn (default "home"): the base page ("home") with the keys of the area's
     * own page ("home:420115000000") over it, cut down to the elements asked for
     * (element[]=banner,quick,...) when the request names some.
     */
    static Object layoutResource(Request r) {
        String tag = r.param("pTagEn", "home");
        String area = r.param("areaCode", r.param("areaId", ""));
        JsonObject pages = r.store.obj("layout");
        JsonObject page = new JsonObject();
        for (String key : new String[]{tag.split(":")[0], tag, tag + ":" + area}) {
            JsonElement p = pages.get(key);
            if (p == null) continue;
            for (Map.Entry<String, JsonElement> e : p.getAsJsonObject().entrySet()) page.add(e.getKey(), e.getValue().deepCopy());
        }
        List<String> elements = r.params("element");
        if (elements.isEmpty()) return page;
        JsonObject out = new JsonObject();
        for (String e : elements) {
            if (page.has(e)) out.add(e, page.get(e));
        }
        return out;
    }

    /** News entries, pageNumber (or pageNum) and pageSize. */
    static Object news(Request r) {
        return Store.paged(r.store.list("news"), r.intParam("pageNumber", r.intParam("pageNum", 1)), r.intParam("pageSize", 10), "records");
    }

    /**
     * New-home projects in the cities (cityCodes) and districts (areaCodes, region_area_id) asked
     * for, of the projectIds when given; other "follow": the logged-in user's followed ones.
     */
    static Object newHouses(Request r) throws ApiException {
        List<String> cities = nonEmpty(r.params("cityCodes"));
        List<String> areas = nonEmpty(r.params("areaCodes"));
        areas.addAll(nonEmpty(r.params("region_area_id")));
        List<String> ids = nonEmpty(r.params("projectIds"));
        JsonArray followed = "follow".equals(r.param("other")) ? MineApi.collection(r, "0") : null;
        JsonArray hits = new JsonArray();
        for (JsonElement e : r.store.list("newHouses")) {
            JsonObject h = e.getAsJsonObject();
            if (Store.matches(h, cities, "cityCode", "areaCode") && Store.matches(h, areas, "areaCode")
                    && Store.matches(h, ids, "xmdjh") && (followed == null || followed.contains(h.get("xmdjh")))) hits.add(h);
        }
        return Store.paged(hits, r.intParam("pageNum", 1), r.intParam("pageSize", 10), "records");
    }

    /** The promoted new homes of a city: pageType "master" (lead) or "slave" (others). */
    static Object promotedHouses(Request r) {
        List<String> place = one(r.param("cityCode", ""));
        List<String> type = one(r.param("pageType", ""));
        JsonArray out = new JsonArray();
        for (JsonElement e : r.store.list("newHouses")) {
            JsonObject h = e.getAsJsonObject();
            if (Store.matches(h, place, "cityCode", "areaCode") && Store.matches(h, type, "promotion")) out.add(h.deepCopy());
        }
        return out;
    }

    /** The WeChat group entries of an area. */
    static Object chatQrcodes(Request r) {
        List<String> area = one(r.param("areaCode", ""));
        JsonArray out = new JsonArray();
        for (JsonElement e : r.store.list("chats")) {
            if (Store.matches(e.getAsJsonObject(), area, "areaCode")) out.add(e.deepCopy());
        }
        return out;
    }

    /** Rental listings: areaId, productType, goodsIds / projectIds (comma lists), pageNum, pageSize. */
    static Object rentals(Request r) {
        List<String> area = one(r.param("areaId", ""));
        List<String> type = one(r.param("productType", ""));
        List<String> ids = commaList(r.param("goodsIds", r.param("projectIds", "")));
        JsonArray hits = new JsonArray();
        for (JsonElement e : r.store.list("rentals")) {
            JsonObject h = e.getAsJsonObject();
            if (Store.matches(h, area, "areaId", "cityCode") && Store.matches(h, type, "productType")
                    && Store.matches(h, ids, "id", "projectId")) hits.add(h);
        }
        return Store.paged(hits, r.intParam("pageNum", 1), r.intParam("pageSize", 10), "rows");
    }

    /** Shops, offices, parks and land of one asset type (2000-2003), pageNo and pageSize. */
    static Object shops(Request r) {
        List<String> type = one(r.param("assetTypeId", ""));
        JsonArray hits = new JsonArray();
        for (JsonElement e : r.store.list("shops")) {
            if (Store.matches(e.getAsJsonObject(), type, "assetTypeId")) hits.add(e);
        }
        return Store.paged(hits, r.intParam("pageNo", 1), r.intParam("pageSize", 10), "list");
    }

    /** All cities, the hot ones and the cooperating areas. */
    static Object cities(Request r) {
        return r.store.obj("cities").deepCopy();
    }

    /** The latest release (the last one listed) for a platform (platformType, 2 = Android, when sent). */
    static Object latestVersion(Request r) throws ApiException {
        List<String> platform = one(r.param("platformType", ""));
        JsonObject latest = null;
        for (JsonElement e : r.store.list("versions")) {
            if (Store.matches(e.getAsJsonObject(), platform, "platformType")) latest = e.getAsJsonObject();
        }
        if (latest == null) throw new ApiException(500, "暂无版本信息");
        return latest.deepCopy();
    }

    /** The rows of one dictionary type (/system/dict/data/type/{type}); none for an unknown type. */
    static Object dict(Request r) {
        String type = r.path.substring(r.path.lastIndexOf('/') + 1);
        JsonElement rows = r.store.obj("dict").get(type);
        return rows == null ? new JsonArray() : rows.deepCopy();
    }

    /** The spike event on now: the first listed that has not ended (else the last), with the server's time as now. */
    static Object spikeEvent(Request r) throws ApiException {
        String now = LocalDateTime.now().format(TIME);
        JsonObject event = null;
        for (JsonElement e : r.store.list("spikeEvents")) {
            event = e.getAsJsonObject();
            if (event.get("endTime").getAsString().compareTo(now) > 0) break;
        }
        if (event == null) throw new ApiException(500, "暂无秒杀活动");
        JsonObject out = event.deepCopy();
        out.addProperty("now", now);
        return out;
    }

    /** The houses of spike event activeId in areaCode, pageNum and pageSize (query): {code, msg, rows, total}, unwrapped. */
    static Object spikeHouses(Request r) {
        List<String> event = one(r.param("activeId", ""));
        List<String> area = one(r.param("areaCode", ""));
        JsonArray hits = new JsonArray();
        for (JsonElement e : r.store.list("spikeHouses")) {
            if (Store.matches(e.getAsJsonObject(), event, "eventId") && Store.matches(e.getAsJsonObject(), area, "areaCode")) hits.add(e);
        }
        JsonObject out = Store.paged(hits, r.intParam("pageNum", 1), r.intParam("pageSize", 10), "rows");
        out.addProperty("code", 200);
        out.addProperty("msg", "查询成功");
        return new Raw(out);
    }

    /** The policy videos of an area (areaCode), pageNum and pageSize, as {records, total}. */
    static Object newsVideos(Request r) {
        List<String> area = one(r.param("areaCode", ""));
        JsonArray hits = new JsonArray();
        for (JsonElement e : r.store.list("newsVideos")) {
            if (Store.matches(e.getAsJsonObject(), area, "areaCode")) hits.add(e);
        }
        return Store.paged(hits, r.intParam("pageNum", 1), r.intParam("pageSize", 10), "records");
    }

    /** The property dictionary entry code (e.g. service_hotline) for an area: {code, configItemList[{name, value}]}. */
    static Object propertyDict(Request r) {
        String code = r.param("code", "");
        List<String> area = one(r.param("areaCode", ""));
        JsonArray items = new JsonArray();
        JsonElement all = r.store.obj("propertyDict").get(code);
        for (JsonElement e : all == null ? new JsonArray() : all.getAsJsonArray()) {
            if (Store.matches(e.getAsJsonObject(), area, "areaCode")) items.add(e.deepCopy());
        }
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.add("configItemList", items);
        return out;
    }

    private static List<String> nonEmpty(List<String> values) {
        List<String> out = new ArrayList<>(values);
        out.removeIf(String::isEmpty);
        return out;
    }

    private static List<String> one(String value) {
        return value.isEmpty() ? List.of() : List.of(value);
    }

    private static List<String> commaList(String value) {
        List<String> out = new ArrayList<>(Arrays.asList(value.split(",")));
        out.removeIf(String::isEmpty);
        return out;
    }
}
