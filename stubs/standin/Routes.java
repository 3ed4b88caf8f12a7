// Stand-in backend: the table of paths the stand-in server answers, "METHOD /path" to handler.
// A key ending in "/*" covers every path below it. The same table serves every host.
package standin;

import java.util.HashMap;
import java.util.Map;

final class Routes {
    private Routes() {
    }

    static Map<String, Handler> table() {
        Map<String, Handler> t = new HashMap<>();
        // start path and home tab
        t.put("POST /lease-api/estate/v1/m/pageResource/layoutResource", HomeApi::layoutResource);
        t.put("POST /xf-api/house/news/entrance/list", HomeApi::news);
        t.put("POST /xf-api/house/api/house/getEsHouseList", HomeApi::newHouses);
        t.put("POST /xf-api/house/v1/m/promotion/list", HomeApi::promotedHouses);
        t.put("GET /info/v1/m/chatQrcode/getQrcodebyAreaCode", HomeApi::chatQrcodes);
        t.put("GET /lease-api/estate/v1/m/goods/search", HomeApi::rentals);
        t.put("POST /investment-api/osi_project/page", HomeApi::shops);
        t.put("GET /baseCities/getAllBaseCities", HomeApi::cities);
        t.put("GET /system/version/latest", HomeApi::latestVersion);
        t.put("GET /system/dict/data/type/*", HomeApi::dict);
        // sign-in
        t.put("GET /auth/v1/m/app/sendMessage", AuthApi::sendMessage);
        t.put("POST /auth/v1/m/app/login", AuthApi::login);
        t.put("POST /auth/v1/m/app/getRYToken", AuthApi::imToken);
        // message tab and chats
        t.put("GET /ums-api/v1/message_groups/get_all", MessageApi::groups);
        t.put("POST /ums-api/v1/user/messages/read", MessageApi::read);
        t.put("POST /ums-api/v1/user/messages/read_all", MessageApi::readAll);
        t.put("DELETE /ums-api/v1/user/messages", MessageApi::delete);
        t.put("GET /ums-api/v1/rongyun/userinfo", MessageApi::userInfo);
        t.put("POST /xf-api/house/api/imChatMsg/queryPropertyInformationList", MessageApi::chatProject);
        t.put("POST /xf-api/house/api/imChatMsg/recordPropertyInformation", MessageApi::recordChatProject);
        t.put("POST /xf-api/house/api/imChatMsg/query", MessageApi::phrases);
        t.put("POST /house-api/house/api/project/getHouseTypeList", MessageApi::houseTypes);
        return t;
    }
}
