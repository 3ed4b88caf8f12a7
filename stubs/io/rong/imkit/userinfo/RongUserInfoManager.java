// Stand-in for io.rong.imkit.userinfo.RongUserInfoManager (RongCloud IMKit): the kit's cache of user
// names and portraits, filled by the app.
package io.rong.imkit.userinfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import io.rong.common.PerApplication;
import io.rong.imkit.userinfo.model.GroupUserInfo;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

public class RongUserInfoManager {
    private static final PerApplication<RongUserInfoManager> INSTANCE = new PerApplication<>(RongUserInfoManager::new);
    private final Map<String, UserInfo> cache = new ConcurrentHashMap<>();
    private final CopyOnWriteArrayList<UserDataObserver> observers = new CopyOnWriteArrayList<>();

    public static RongUserInfoManager getInstance() {
        return INSTANCE.get();
    }

    public void refreshUserInfoCache(UserInfo info) {
        if (info != null && info.getUserId() != null) {
            cache.put(info.getUserId(), info);
            for (UserDataObserver observer : observers) observer.onUserUpdate(info);
        }
    }

    /**
     * Only a cached entry is returned, and a missing user stays null; the kit instead asks the
     * app's user-info provider for a user it does not hold.
     */
    public UserInfo getUserInfo(String userId) {
        return userId == null ? null : cache.get(userId);
    }

    public void addUserDataObserver(UserDataObserver observer) {
        observers.addIfAbsent(observer);
    }

    public void removeUserDataObserver(UserDataObserver observer) {
        observers.remove(observer);
    }

    public interface UserDataObserver {
        void onUserUpdate(UserInfo info);

        void onGroupUpdate(Group group);

        void onGroupUserInfoUpdate(GroupUserInfo groupUserInfo);
    }
}
