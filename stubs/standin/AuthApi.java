// Stand-in backend: sign-in by SMS code. sendMessage makes a code for the phone (printed, since no
// SMS leaves this machine; tests read it from Store.smsCode), login checks it, registers an unknown
// phone as a new user and issues the bearer token later requests carry. Also the analytics
// reporting token that consent asks for, and the reports sent under it.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.UUID;

final class AuthApi {
    private AuthApi() {
    }

    static Object sendMessage(Request r) throws ApiException {
        String phone = r.param("phone", "");
        if (phone.isEmpty()) throw new ApiException(500, "请输入手机号");
        String code = r.store.newSmsCode(phone);
        System.out.println("[standin] SMS code for " + phone + ": " + code);
        return "验证码已发送";
    }

    /** json{phone, smsCode, loginType, deviceId, city, district} → {access_token, expires_in, userInfo}. */
    static Object login(Request r) throws ApiException {
        String phone = r.param("phone", "");
        if (!r.store.takeSmsCode(phone, r.param("smsCode"))) throw new ApiException(500, "验证码错误或已失效");
        String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        JsonObject user = Store.find(r.store.list("users"), "mobile", phone);
        if (user == null) {
            int id = 1;
            for (JsonElement e : r.store.list("users")) id = Math.max(id, e.getAsJsonObject().get("id").getAsInt() + 1);
            user = r.store.obj("newUser").deepCopy();
            user.addProperty("id", id);
            user.addProperty("custNo", "C" + id);
            user.addProperty("mobile", phone);
            user.addProperty("nickName", "用户" + phone.substring(Math.max(0, phone.length() - 4)));
            user.addProperty("createTime", now);
            r.store.list("users").add(user);
        }
        user.addProperty("lastLoginTime", now);
        JsonObject out = new JsonObject();
        out.addProperty("access_token", r.store.issueToken(user.get("id").getAsInt()));
        out.addProperty("expires_in", 43200);
        out.add("userInfo", user.deepCopy());
        return out;
    }

    /** The IM token of the logged-in user (data is the token string, "<user id>@<secret>" as the IM stand-in reads it). */
    static Object imToken(Request r) throws ApiException {
        JsonObject user = r.store.user(r);
        if (!user.has("imToken")) user.addProperty("imToken", user.get("id").getAsString() + "@" + UUID.randomUUID());
        return user.get("imToken").getAsString();
    }

    /**
     * The analytics reporting token (consent starts the analytics SDK with it): {code: 0, result:
     * {access_token}}, unwrapped; the token is kept, and reports sent under it are counted.
     */
    static Object analyticsToken(Request r) {
        String token = UUID.randomUUID().toString().replace("-", "");
        JsonObject analytics = r.store.obj("analytics");
        if (!analytics.has("tokens")) analytics.add("tokens", new JsonArray());
        analytics.getAsJsonArray("tokens").add(token);
        JsonObject result = new JsonObject();
        result.addProperty("access_token", token);
        result.addProperty("expires_in", 7200);
        JsonObject out = new JsonObject();
        out.addProperty("code", 0);
        out.addProperty("msg", "success");
        out.add("result", result);
        return new Raw(out);
    }

    /** A batch of analytics events, sent to the report path ending in the Base64 of a token issued above. */
    static Object analyticsReport(Request r) throws ApiException {
        String token;
        try {
            token = new String(Base64.getDecoder().decode(r.path.substring(r.path.indexOf("/sensors/") + 9)), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw new ApiException(401, "token无效");
        }
        JsonObject analytics = r.store.obj("analytics");
        if (!analytics.has("tokens") || !analytics.getAsJsonArray("tokens").contains(new JsonPrimitive(token))) throw new ApiException(401, "token无效");
        analytics.addProperty("batches", (analytics.has("batches") ? analytics.get("batches").getAsInt() : 0) + 1);
        JsonObject out = new JsonObject();
        out.addProperty("code", 0);
        return new Raw(out);
    }

    /** The analytics SDK's remote settings (config/Android.conf beside the report path), unwrapped. */
    static Object analyticsConfig(Request r) {
        return new Raw(r.store.obj("analyticsConfig").deepCopy());
    }
}
