// Stand-in for io.rong.imlib.RongIMClient (RongCloud IMLib): message type registration, unread counts
// and the callback/listener types of the IM client; the messages live in RongCoreClient.
package io.rong.imlib;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.RecallNotificationMessage;

public class RongIMClient {
    public enum ErrorCode {
        NOT_CONNECTED("IM is not connected"),
        PARAMETER_ERROR("parameter error (no target, or message type not registered)"),
        NOT_FOUND("no such message or conversation"),
        RECALL_DENIED("only the sender can recall a message"),
        UNKNOWN("unknown error");

        private final String message;

        ErrorCode(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    public enum ConnectionErrorCode {
        NOT_INITIALIZED(34001),
        TOKEN_INCORRECT(31004);

        private final int value;

        ConnectionErrorCode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum DatabaseOpenStatus { DATABASE_OPEN_SUCCESS }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode e);
    }

    public abstract static class ConnectCallback {
        public abstract void onDatabaseOpened(DatabaseOpenStatus code);

        public abstract void onSuccess(String userId);

        public abstract void onError(ConnectionErrorCode errorCode);
    }

    public abstract static class OnReceiveMessageWrapperListener {
        /** left: messages still to come in this batch; offline: stored while the user was not connected. */
        public abstract boolean onReceived(Message message, int left, boolean hasPackage, boolean offline);
    }

    public interface OnRecallMessageListener {
        boolean onMessageRecalled(Message message, RecallNotificationMessage recallNotificationMessage);
    }

    private static final RongIMClient INSTANCE = new RongIMClient();

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public String getCurrentUserId() {
        return RongCoreClient.getInstance().getCurrentUserId();
    }

    /** Real-time location sharing goes to the other participants; the in-process store has none to tell. */
    public void updateRealTimeLocationStatus(Conversation.ConversationType type, String targetId, double latitude,
                                             double longitude, io.rong.imlib.location.RealTimeLocationType coordType) {
    }

    /** Lets the store encode, decode and count messages of this type (see MessageTag). */
    public static void registerMessageType(Class<? extends MessageContent> type) {
        RongCoreClient.getInstance().registerType(type);
    }

    public void getUnreadCount(Conversation.ConversationType type, String targetId, ResultCallback<Integer> callback) {
        // This stub ignores the conversation type and counts every unread message with targetId;
        // the SDK counts only that type.
        int n = RongCoreClient.getInstance().unreadCount(targetId);
        RongCoreClient.runOnMain(() -> callback.onSuccess(n));
    }

    /** Unread messages of all conversations. */
    public void getTotalUnreadCount(ResultCallback<Integer> callback) {
        getUnreadCount(Conversation.ConversationType.PRIVATE, null, callback);
    }
}
