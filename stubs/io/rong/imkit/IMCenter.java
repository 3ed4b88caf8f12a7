// Stand-in for io.rong.imkit.IMCenter (RongCloud IMKit): the kit's entry to the message store
// (RongCoreClient): init, connect/logout, send, recall, remove, clear unread, and the listeners that
// hear of received and recalled messages and conversation changes. All callbacks run on the main thread.
package io.rong.imkit;

import android.app.Application;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.rong.common.PerApplication;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongCoreClient;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.RecallNotificationMessage;

public class IMCenter {
    private static final PerApplication<IMCenter> INSTANCE = new PerApplication<>(IMCenter::new);

    private final List<RongIMClient.OnReceiveMessageWrapperListener> receiveListeners = new CopyOnWriteArrayList<>();
    private final List<RongIMClient.OnRecallMessageListener> recallListeners = new CopyOnWriteArrayList<>();
    private final List<ConversationEventListener> conversationListeners = new CopyOnWriteArrayList<>();
    private MessageInterceptor interceptor;

    public static IMCenter getInstance() {
        return INSTANCE.get();
    }

    /**
     * The application and enablePush are ignored here and only the app key reaches RongCoreClient,
     * whereas the SDK also uses the application's context and sets up push when asked.
     */
    public static void init(Application application, String appKey, boolean enablePush) {
        RongCoreClient.getInstance().init(appKey);
    }

    /**
     * timeLimit is ignored in this stub; in the SDK it bounds how long the connect may take before
     * it fails with a timeout.
     */
    public void connect(String token, int timeLimit, RongIMClient.ConnectCallback callback) {
        RongIMClient.ConnectionErrorCode error = RongCoreClient.getInstance().connect(token);
        String userId = RongCoreClient.getInstance().getCurrentUserId();
        RongCoreClient.runOnMain(() -> {
            if (error != null) {
                callback.onError(error);
                return;
            }
            callback.onDatabaseOpened(RongIMClient.DatabaseOpenStatus.DATABASE_OPEN_SUCCESS);
            callback.onSuccess(userId);
            deliver(true);
        });
    }

    public void logout() {
        RongCoreClient.getInstance().logout();
    }

    /**
     * pushContent and pushData are ignored here, and onAttached comes only after a successful
     * send, right before onSuccess; the SDK calls onAttached once the message is stored, before it
     * is sent.
     */
    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        RongCoreClient.runOnMain(() -> {
            if (interceptor != null && interceptor.interceptOnSendMessage(message)) return;
            if (!RongCoreClient.getInstance().send(message)) {
                message.setSentStatus(Message.SentStatus.FAILED);
                if (callback != null) callback.onError(message, RongCoreClient.getInstance().getCurrentUserId() == null
                        ? RongIMClient.ErrorCode.NOT_CONNECTED : RongIMClient.ErrorCode.PARAMETER_ERROR);
                return;
            }
            if (callback != null) {
                callback.onAttached(message);
                callback.onSuccess(message);
            }
            if (interceptor != null) interceptor.interceptOnSentMessage(message);
            deliver(false);
        });
    }

    /** Only the sender may recall; the message itself then holds the recall notice. */
    public void recallMessage(Message message, String pushContent,
                              RongIMClient.ResultCallback<? super RecallNotificationMessage> callback) {
        RongCoreClient.runOnMain(() -> {
            RecallNotificationMessage notice = RongCoreClient.getInstance().recall(message);
            if (notice == null) {
                callback.onError(RongIMClient.ErrorCode.RECALL_DENIED);
                return;
            }
            callback.onSuccess(notice);
            deliver(false);
        });
    }

    /**
     * The conversation type is ignored here and in clearMessagesUnreadStatus below: both go by
     * targetId alone, unlike the SDK, where type and targetId together name the conversation.
     */
    public void removeConversation(Conversation.ConversationType type, String targetId,
                                   RongIMClient.ResultCallback<Boolean> callback) {
        RongCoreClient.runOnMain(() -> {
            if (!RongCoreClient.getInstance().remove(targetId)) {
                callback.onError(RongIMClient.ErrorCode.NOT_FOUND);
                return;
            }
            callback.onSuccess(true);
            for (ConversationEventListener l : conversationListeners) l.onConversationRemoved(type, targetId);
        });
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId,
                                          RongIMClient.ResultCallback<Boolean> callback) {
        RongCoreClient.runOnMain(() -> {
            if (!RongCoreClient.getInstance().clearUnread(targetId)) {
                if (callback != null) callback.onError(RongIMClient.ErrorCode.NOT_FOUND);
                return;
            }
            if (callback != null) callback.onSuccess(true);
            for (ConversationEventListener l : conversationListeners) l.onClearedUnreadStatus(type, targetId);
        });
    }

    public void addOnReceiveMessageListener(RongIMClient.OnReceiveMessageWrapperListener listener) {
        receiveListeners.add(listener);
    }

    public void removeOnReceiveMessageListener(RongIMClient.OnReceiveMessageWrapperListener listener) {
        receiveListeners.remove(listener);
    }

    public void addOnRecallMessageListener(RongIMClient.OnRecallMessageListener listener) {
        recallListeners.add(listener);
    }

    public void removeOnRecallMessageListener(RongIMClient.OnRecallMessageListener listener) {
        recallListeners.remove(listener);
    }

    public void addConversationEventListener(ConversationEventListener listener) {
        conversationListeners.add(listener);
    }

    public void removeConversationEventListener(ConversationEventListener listener) {
        conversationListeners.remove(listener);
    }

    public void setMessageInterceptor(MessageInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    /** Hands the current user what came for them (and recalls of what they had) since last time. */
    private void deliver(boolean offline) {
        List<Message> received = RongCoreClient.getInstance().takeUndelivered();
        for (int i = 0; i < received.size(); i++) {
            Message m = received.get(i);
            int left = received.size() - 1 - i;
            if (interceptor != null && interceptor.interceptReceivedMessage(m, left, false, offline)) continue;
            for (RongIMClient.OnReceiveMessageWrapperListener l : receiveListeners) l.onReceived(m, left, false, offline);
        }
        for (Message m : RongCoreClient.getInstance().takeRecalled()) {
            for (RongIMClient.OnRecallMessageListener l : recallListeners) {
                l.onMessageRecalled(m, (RecallNotificationMessage) m.getContent());
            }
        }
    }
}
