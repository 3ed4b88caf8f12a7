// Stand-in backend: orders and payments. Rental orders (lease-api), service orders (house-api),
// property and charging bills (property), home-service orders (oms-cus), shop orders (shop-api) and
// the provident-fund (公积金) direct pay. An order seeded with "payMinutes" gets its pay deadline
// (orderEndTime / zdgbsj) that many minutes after it is first read, so a countdown has time to show.
// Starting a payment records it under "payments" with its pay request (tn) and leaves the order
// unpaid: no money moves on this machine, so only a test that sets the state itself (a payment's
// status, an order's paid flag, a fund application's fundStatus 9) makes anything paid.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class OrderApi {
    private OrderApi() {
    }

    /** Rental orders orderIds (comma list) of the user, summed up as one cashier bean. */
    static Object batchOrderInfo(Request r) throws ApiException {
        List<JsonObject> orders = rentOrders(r, r.param("orderIds", ""));
        JsonObject out = orders.get(0).deepCopy();
        List<String> nos = new ArrayList<>();
        BigDecimal amount = BigDecimal.ZERO;
        boolean paid = true;
        for (JsonObject o : orders) {
            nos.add(o.get("orderNos").getAsString());
            amount = amount.add(new BigDecimal(o.get("payAmount").getAsString()));
            paid &= o.get("orderPayStatus").getAsInt() == 1;
        }
        out.addProperty("orderNos", String.join(",", nos));
        out.addProperty("payAmount", amount.toPlainString());
        out.addProperty("orderPayStatus", paid ? 1 : 0);
        out.addProperty("nowTime", now());
        return out;
    }

    /** json{orderIds, way}: a pay request for unpaid rental orders. */
    static Object batchPayment(Request r) throws ApiException {
        List<JsonObject> orders = rentOrders(r, r.param("orderIds", ""));
        BigDecimal amount = BigDecimal.ZERO;
        for (JsonObject o : orders) {
            if (o.get("orderPayStatus").getAsInt() == 1) throw new ApiException(500, "订单已支付");
            amount = amount.add(new BigDecimal(o.get("payAmount").getAsString()));
        }
        return payRequest(r, "rent", r.param("orderIds", ""), r.param("way", ""), amount.toPlainString());
    }

    /** The rating record of a paid rental order (linkId = its paySuccessLinkId), made on first ask. */
    static Object ratingInfo(Request r) throws ApiException {
        String me = r.store.user(r).get("id").getAsString();
        JsonObject order = Store.find(r.store.list("rentOrders"), "paySuccessLinkId", r.param("linkId", ""));
        if (order == null || !order.get("userId").getAsString().equals(me)) throw new ApiException(500, "订单不存在");
        if (order.get("orderPayStatus").getAsInt() != 1) throw new ApiException(500, "订单未支付");
        JsonObject rating = Store.find(r.store.list("ratings"), "linkId", r.param("linkId", ""));
        if (rating == null) {
            rating = new JsonObject();
            rating.addProperty("id", r.store.list("ratings").size() + 1);
            rating.add("linkId", order.get("paySuccessLinkId"));
            rating.addProperty("processType", r.intParam("processType", 1));
            rating.addProperty("rateStatus", 0);
            r.store.list("ratings").add(rating);
        }
        return rating.deepCopy();
    }

    /** One fund application (/get/{no}), or the user's unfinished one (/get); null when none. */
    static Object fundApplication(Request r) throws ApiException {
        String me = r.store.user(r).get("id").getAsString();
        String no = r.path.endsWith("/get") ? "" : r.path.substring(r.path.lastIndexOf('/') + 1);
        JsonObject found = null;
        for (JsonElement e : r.store.list("fundApplications")) {
            JsonObject f = e.getAsJsonObject();
            if (!f.get("userId").getAsString().equals(me)) continue;
            if (no.isEmpty() ? !List.of(9, 10).contains(f.get("fundStatus").getAsInt()) : f.get("id").getAsString().equals(no)) found = f;
        }
        return found == null ? null : found.deepCopy();
    }

    /** json{isSingle, orderId, spouseCode, spouseName}: a fund application for a rental order. */
    static Object saveFundApplication(Request r) throws ApiException {
        JsonObject order = rentOrders(r, r.param("orderId", "")).get(0);
        if (!order.get("canGjjzf").getAsBoolean()) throw new ApiException(500, "该订单不支持公积金直付");
        if (r.param("isSingle", "").equals("0") && r.param("spouseCode", "").isEmpty()) throw new ApiException(500, "请填写配偶信息");
        JsonObject f = new JsonObject();
        f.addProperty("id", "F" + (r.store.list("fundApplications").size() + 1001));
        f.add("userId", order.get("userId"));
        f.add("orderId", order.get("orderId"));
        f.addProperty("isSingle", r.param("isSingle", ""));
        f.addProperty("spouseCode", r.param("spouseCode", ""));
        f.addProperty("spouseName", r.param("spouseName", ""));
        f.addProperty("fundStatus", 0);
        f.addProperty("countFundResult", 0);
        r.store.list("fundApplications").add(f);
        order.add("fundApplyNo", f.get("id"));
        return f.get("id").getAsString();
    }

    /** json{ids}: settles rental orders whose fund application has been deducted (fundStatus 9). */
    static Object fundDownPay(Request r) throws ApiException {
        List<JsonObject> orders = rentOrders(r, r.param("ids", ""));
        for (JsonObject o : orders) {
            JsonObject f = o.has("fundApplyNo") ? Store.find(r.store.list("fundApplications"), "id", o.get("fundApplyNo").getAsString()) : null;
            if (f == null || f.get("fundStatus").getAsInt() != 9) throw new ApiException(500, "公积金尚未扣款，暂不能完成支付");
        }
        for (JsonObject o : orders) o.addProperty("orderPayStatus", 1);
        return "操作成功";
    }

    /** A service order of the user: json{orderId}. */
    static Object serviceOrder(Request r) throws ApiException {
        JsonObject o = serviceOrder(r, r.param("orderId", ""));
        deadline(o, "zdgbsj");
        JsonObject out = o.deepCopy();
        out.addProperty("currentTime", now());
        return out;
    }

    /** json{orderId, targetSys}: a pay request for an unpaid service order, nested {code, data}. */
    static Object servicePayment(Request r) throws ApiException {
        JsonObject o = serviceOrder(r, r.param("orderId", ""));
        if (!o.get("status").getAsString().equals("0")) throw new ApiException(500, "订单已支付");
        return HouseApi.nested(payRequest(r, "service", o.get("orderId").getAsString(), r.param("targetSys", ""), o.get("deposit").getAsString()));
    }

    /** json{orderId}: the state of the service order's latest payment, nested {code, data{status}}. */
    static Object servicePaymentState(Request r) throws ApiException {
        JsonObject o = serviceOrder(r, r.param("orderId", ""));
        JsonObject p = latestPayment(r, "service", o.get("orderId").getAsString());
        JsonObject data = p == null ? new JsonObject() : p.deepCopy();
        if (p == null) data.addProperty("status", "WAIT_BUYER_PAY");
        return HouseApi.nested(data);
    }

    /** A property bill (/billPay/property/{id}, amount in cents) or a charging bill (/billPay/{id}). */
    static Object bill(Request r) throws ApiException {
        boolean property = r.path.contains("/billPay/property/");
        JsonObject b = ownBill(r, r.path.substring(r.path.lastIndexOf('/') + 1));
        if (b.get("property").getAsBoolean() != property) throw new ApiException(500, "账单不存在");
        return b.deepCopy();
    }

    /** json{orderId, targetSys}: a pay request for an unpaid bill. */
    static Object billPayment(Request r) throws ApiException {
        JsonObject b = ownBill(r, r.param("orderId", ""));
        if (b.get("status").getAsInt() == 1) throw new ApiException(500, "账单已支付");
        return payRequest(r, "bill", b.get("orderId").getAsString(), r.param("targetSys", ""), b.get("amount").getAsString());
    }

    /** json{orderId}: a home-service order of the user (orderStatus "4" = paid). */
    static Object homeServiceOrder(Request r) throws ApiException {
        return homeServiceOrder(r, r.param("orderId", "")).deepCopy();
    }

    /** json{orderId, targetSys}: a pay request for an unpaid home-service order. */
    static Object homeServicePayment(Request r) throws ApiException {
        JsonObject o = homeServiceOrder(r, r.param("orderId", ""));
        if (o.get("orderStatus").getAsString().equals("4")) throw new ApiException(500, "订单已支付");
        return payRequest(r, "home", o.get("orderId").getAsString(), r.param("targetSys", ""), o.get("orderAmt").getAsString());
    }

    /** A shop order of the user (/order/orderDetails/{orderId}; orderStatus "0" = unpaid). */
    static Object shopOrder(Request r) throws ApiException {
        return own(r, "shopOrders", "orderId", r.path.substring(r.path.lastIndexOf('/') + 1)).deepCopy();
    }

    /** json{orderId, targetSys}: a pay request for an unpaid shop order. */
    static Object shopPayment(Request r) throws ApiException {
        JsonObject o = own(r, "shopOrders", "orderId", r.param("orderId", ""));
        if (!o.get("orderStatus").getAsString().equals("0")) throw new ApiException(500, "订单已支付");
        return payRequest(r, "shop", o.get("orderId").getAsString(), r.param("targetSys", ""), o.get("orderFinalAmount").getAsString());
    }

    /** Sets the order's deadline field payMinutes from now, once, when the seed gives payMinutes. */
    private static void deadline(JsonObject o, String field) {
        if (!o.has("payMinutes")) return;
        o.addProperty(field, LocalDateTime.now().plusMinutes(o.remove("payMinutes").getAsLong())
                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
    }

    /** Records a payment waiting for the buyer and answers the pay request the app hands to a pay SDK. */
    private static JsonObject payRequest(Request r, String kind, String orderIds, String targetSys, String amount) throws ApiException {
        if (!List.of("UnionPay", "Alipay 2.0", "WXPay").contains(targetSys)) throw new ApiException(500, "请选择支付方式");
        String tn = String.format("%020d", Math.abs(new java.security.SecureRandom().nextLong()) % 100000000000000000L);
        JsonObject p = new JsonObject();
        p.addProperty("tn", tn);
        p.addProperty("kind", kind);
        p.addProperty("orderIds", orderIds);
        p.add("userId", r.store.user(r).get("id"));
        p.addProperty("targetSys", targetSys);
        p.addProperty("amount", amount);
        p.addProperty("status", "WAIT_BUYER_PAY");
        r.store.list("payments").add(p);
        JsonObject payRequest = new JsonObject();
        payRequest.addProperty("tn", tn);
        payRequest.addProperty("msgType", targetSys);
        JsonObject out = new JsonObject();
        out.addProperty("merOrderId", tn);
        out.addProperty("status", "WAIT_BUYER_PAY");
        out.addProperty("totalAmount", amount);
        out.add("payRequest", payRequest);
        return out;
    }

    private static JsonObject latestPayment(Request r, String kind, String orderId) {
        JsonObject latest = null;
        for (JsonElement e : r.store.list("payments")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("kind").getAsString().equals(kind) && p.get("orderIds").getAsString().equals(orderId)) latest = p;
        }
        return latest;
    }

    private static List<JsonObject> rentOrders(Request r, String ids) throws ApiException {
        List<JsonObject> out = new ArrayList<>();
        for (String id : Arrays.asList(ids.split(","))) {
            out.add(own(r, "rentOrders", "orderId", id.trim()));
            deadline(out.get(out.size() - 1), "orderEndTime");
        }
        return out;
    }

    private static JsonObject serviceOrder(Request r, String id) throws ApiException {
        return own(r, "serviceOrders", "orderId", id);
    }

    private static JsonObject homeServiceOrder(Request r, String id) throws ApiException {
        return own(r, "homeServiceOrders", "orderId", id);
    }

    /** A bill by its bill number (orderId) or by the numeric id the app sends once it has read the bill. */
    private static JsonObject ownBill(Request r, String id) throws ApiException {
        return own(r, "bills", Store.find(r.store.list("bills"), "orderId", id) != null ? "orderId" : "id", id);
    }

    /** The item of the user with that key, else "订单不存在". */
    private static JsonObject own(Request r, String list, String key, String id) throws ApiException {
        JsonObject o = Store.find(r.store.list(list), key, id);
        if (o == null || !o.get("userId").getAsString().equals(r.store.user(r).get("id").getAsString())) {
            throw new ApiException(500, "订单不存在");
        }
        return o;
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }
}
