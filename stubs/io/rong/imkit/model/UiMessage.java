// Stand-in for io.rong.imkit.model.UiMessage (RongCloud IMKit): a message as the conversation screen
// shows it, with its sender's user info (from RongUserInfoManager, else the bare id).
package io.rong.imkit.model;

import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

public class UiMessage {
    private final Message message;

    public UiMessage(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }

    public UserInfo getUserInfo() {
        UserInfo info = RongUserInfoManager.getInstance().getUserInfo(message.getSenderUserId());
        return info != null ? info : new UserInfo(message.getSenderUserId(), message.getSenderUserId(), null);
    }

    public Message.MessageDirection getMessageDirection() {
        return message.getMessageDirection();
    }
}
