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
        t.put("POST /mriver/app/query", MiniProgramApi::publishedApps);  // the container's mini-program versions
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
        t.put("POST /report-api/signature/password_token", AuthApi::analyticsToken);
        t.put("POST /report-api/push_online/bucket/dc/path/sdk_push/json_bulk/sensors/*", AuthApi::analyticsReport);
        t.put("GET /report-api/push_online/bucket/dc/path/sdk_push/json_bulk/sensors/config/*", AuthApi::analyticsConfig);
        // area pages (江夏, 黄陂)
        t.put("GET /property/dict/get-by-code", HomeApi::propertyDict);
        t.put("POST /house-api/house/api/spike/activityEvent/loadDefault", HomeApi::spikeEvent);
        t.put("POST /house-api/house/api/spike/activityEvent/queryActiveHouse", HomeApi::spikeHouses);
        t.put("POST /xf-api/house/v1/m/newsVideo/list", HomeApi::newsVideos);
        // uploads (files are then served at their url, see FileApi.file)
        t.put("POST /lease-api/file/uploadPublic", FileApi::uploadPublic);
        t.put("POST /lease-api/file/uploadPrivate", FileApi::uploadPrivate);
        t.put("POST /talent-house/talent-life/open-api/qualificationApply/upload", FileApi::uploadQualification);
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
        // my home tab (house)
        t.put("GET /property/v1/m/authHouse/queryProfile", HouseApi::profile);
        t.put("GET /property/v1/m/houseNode/switchCommunity", HouseApi::switchCommunity);
        t.put("GET /property/v1/m/authHouse/queryCommunity", HouseApi::community);
        t.put("GET /property/v1/m/authHouse/queryOrganRelProjectList", HouseApi::communities);
        t.put("GET /property/v1/m/Info/selectWhcfByPage", HouseApi::tools);
        t.put("GET /property/v1/m/Info/queryWXInfoPage", HouseApi::notices);
        t.put("GET /xf-api/house/house/label/enableList", HouseApi::newsLabels);
        t.put("POST /xf-api/house/house/news/list", HouseApi::labelNews);
        t.put("POST /property/activity/v1/m/page-list", HouseApi::activities);
        t.put("POST /member-api/member-task/v1/exec", HouseApi::execTask);
        // mine tab: member, addresses, favourites, browse history, QR login
        t.put("GET /ajt-api/member/info", MineApi::memberInfo);
        t.put("POST /auth/sso/getUserInfo", MineApi::userInfo);
        t.put("GET /ajt-api/address/getAddressList", MineApi::addresses);
        t.put("POST /ajt-api/address/deleteAddress", MineApi::deleteAddress);
        t.put("POST /ajt-api/address/addOrUpdateAddress", MineApi::saveAddress);
        t.put("GET /lease-api/estate/v1/m/collection/getProjectPageList", MineApi::caredProjects);
        t.put("GET /lease-api/estate/v1/m/collection/getHouseGoodsPageList", MineApi::caredHouseTypes);
        t.put("GET /lease-api/estate/v1/m/collection/getRoomInfoPageList", MineApi::caredRooms);
        t.put("POST /lease-api/estate/v1/m/collection/update", MineApi::updateCollection);
        t.put("GET /lease-api/estate/browse/list", MineApi::browsed);
        t.put("POST /house-api/house/api/follow/projectList", MineApi::browsedNewHouses);
        t.put("GET /auth/loginByQrCode", MineApi::confirmQrLogin);
        // orders and payments
        t.put("GET /lease-api/estate/v1/m/order/batchOrderInfo", OrderApi::batchOrderInfo);
        t.put("POST /lease-api/estate/pay/batchPayment", OrderApi::batchPayment);
        t.put("GET /lease-api/estate/process_rating/checkRatingInfo", OrderApi::ratingInfo);
        t.put("GET /lease-api/estate/provident/fund/apply/get", OrderApi::fundApplication);
        t.put("GET /lease-api/estate/provident/fund/apply/get/*", OrderApi::fundApplication);
        t.put("POST /lease-api/estate/provident/fund/apply/save", OrderApi::saveFundApplication);
        t.put("POST /lease-api/estate/v1/m/order/batchDownPay", OrderApi::fundDownPay);
        t.put("POST /house-api/house/api/order/getOrderInfo", OrderApi::serviceOrder);
        t.put("POST /house-api/house/api/order/getPaymentOrderChannelNo", OrderApi::servicePayment);
        t.put("POST /house-api/house/api/order/getPaymentOrderState", OrderApi::servicePaymentState);
        t.put("GET /property/v1/m/billPay/*", OrderApi::bill);
        t.put("POST /property/v1/m/billPay/chargePay", OrderApi::billPayment);
        t.put("POST /oms-cus/selsara/order/get", OrderApi::homeServiceOrder);
        t.put("POST /oms-cus/selsara/order/place", OrderApi::homeServicePayment);
        t.put("GET /shop-api/v1/m/order/orderDetails/*", OrderApi::shopOrder);
        t.put("POST /shop-api/v1/m/billPay/orderPay", OrderApi::shopPayment);
        return t;
    }
}
