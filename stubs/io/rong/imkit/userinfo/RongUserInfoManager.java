// Stand-in for io.rong.imkit.userinfo.RongUserInfoManager (RongCloud IMKit): the kit's cache of user
// names and portraits, filled by the app.
package io.rong.imkit.userinfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.rong.imlib.model.UserInfo;

public class RongUserInfoManager {
    private static final RongUserInfoManager INSTANCE = new RongUserInfoManager();
    private final Map<String, UserInfo> cache = new ConcurrentHashMap<>();

    public static RongUserInfoManager getInstance() {
        return INSTANCE;
    }

    public void refreshUserInfoCache(UserInfo info) {
        if (info != null && info.getUserId() != null) cache.put(info.getUserId(), info);
    }

    public UserInfo getUserInfo(String userId) {
        return userId == null ? null : cache.get(userId);
    }
}
