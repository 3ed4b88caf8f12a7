// Stand-in backend: what the start path and the home tab ask for: page layouts (splash ad, home
// banners, icons, hot words, float window), news, the house lists of the home tabs, cities,
// version info and dictionary rows.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class HomeApi {
    private HomeApi() {
    }

    /**
     * The page named by pTagEn (default "home"), the area's own page first ("home:420115000000"),
     * cut down to the elements asked for (element[]=banner,quick,...) when the request names some.
     */
    static Object layoutResource(Request r) {
        String tag = r.param("pTagEn", "home");
        String area = r.param("areaCode", r.param("areaId", ""));
        JsonObject pages = r.store.obj("layout");
        JsonElement page = pages.get(tag + ":" + area);
        if (page == null) page = pages.get(tag);
        if (page == null) page = pages.get(tag.split(":")[0]);
        if (page == null) return new JsonObject();
        List<String> elements = r.params("element");
        if (elements.isEmpty()) return page.deepCopy();
        JsonObject out = new JsonObject();
        for (String e : elements) {
            if (page.getAsJsonObject().has(e)) out.add(e, page.getAsJsonObject().get(e).deepCopy());
        }
        return out;
    }

    /** News entries, pageNumber (or pageNum) and pageSize. */
    static Object news(Request r) {
        return Store.paged(r.store.list("news"), r.intParam("pageNumber", r.intParam("pageNum", 1)), r.intParam("pageSize", 10), "records");
    }

    /** New-home projects of the cities or districts asked for (cityCodes, areaCodes, region_area_id, projectIds). */
    static Object newHouses(Request r) {
        List<String> places = new ArrayList<>(r.params("cityCodes"));
        places.addAll(r.params("areaCodes"));
        places.addAll(r.params("region_area_id"));
        places.removeIf(String::isEmpty);
        List<String> ids = r.params("projectIds");
        JsonArray hits = new JsonArray();
        for (JsonElement e : r.store.list("newHouses")) {
            JsonObject h = e.getAsJsonObject();
            if (Store.matches(h, places, "cityCode", "areaCode") && Store.matches(h, ids, "xmdjh")) hits.add(h);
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

    private static List<String> one(String value) {
        return value.isEmpty() ? List.of() : List.of(value);
    }

    private static List<String> commaList(String value) {
        List<String> out = new ArrayList<>(Arrays.asList(value.split(",")));
        out.removeIf(String::isEmpty);
        return out;
    }
}
