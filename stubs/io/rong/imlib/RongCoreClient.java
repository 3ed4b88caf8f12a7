// Stand-in for io.rong.imlib.RongCoreClient (RongCloud IMLib): the in-process message store. Users
// connect with a token "<userId>@<secret>" (the stand-in backend's getRYToken makes them); a sent
// message is one record shared by the sender's and the receiver's conversation, handed to the
// receiver when they are (or next get) connected. Callbacks are posted to the main thread and run after
// the call has returned, as the SDK's do.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.rong.common.PerApplication;
import io.rong.imlib.location.message.LocationMessage;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.RecallNotificationMessage;
import io.rong.message.TextMessage;

public class RongCoreClient {
    private static final class Record {
        int id;
        String sender;
        String receiver;
        String objectName;
        byte[] data;
        long sentTime;
        boolean read;
        boolean delivered;
        boolean recallPending;
    }

    private static final class Conv {
        final List<Record> records = new ArrayList<>();
        boolean top;
        long operationTime;
    }

    private static final PerApplication<RongCoreClient> INSTANCE = new PerApplication<>(RongCoreClient::new);
    private static Handler main;

    private final Map<String, Class<? extends MessageContent>> types = new HashMap<>();
    private final Map<String, Map<String, Conv>> boxes = new HashMap<>();
    private String appKey;
    private String userId;
    private int nextId = 1;
    private long lastTime;

    private RongCoreClient() {
        registerType(TextMessage.class);
        registerType(RecallNotificationMessage.class);
        registerType(LocationMessage.class);
    }

    public static RongCoreClient getInstance() {
        return INSTANCE.get();
    }

    /** Posts r to the main thread: it runs after the caller has returned, even when the caller is on the main thread. */
    public static void runOnMain(Runnable r) {
        synchronized (RongCoreClient.class) {
            if (main == null) main = new Handler(Looper.getMainLooper());
        }
        main.post(r);
    }

    // ---- calls of the app ----

    /** Conversations newest first (pinned ones first when topPriority); a page after timeStamp (0: the first) holds those changed before it. */
    public void getConversationListByPage(IRongCoreCallback.ResultCallback<List<Conversation>> callback, long timeStamp,
                                          int count, boolean topPriority, Conversation.ConversationType... types) {
        // The types filter is never read. Every stored conversation is PRIVATE and all of them are
        // paged, whereas the SDK returns only conversations of the listed types.
        List<Conversation> page = new ArrayList<>();
        boolean connected;
        synchronized (this) {
            connected = userId != null;
            if (connected) {
                List<Conversation> all = conversations(false);
                Comparator<Conversation> byTime = (a, b) -> Long.compare(b.getOperationTime(), a.getOperationTime());
                all.sort(topPriority ? (a, b) -> a.isTop() != b.isTop() ? (a.isTop() ? -1 : 1) : byTime.compare(a, b) : byTime);
                for (Conversation c : all) {
                    if (page.size() == count) break;
                    if (timeStamp == 0 || (c.getOperationTime() < timeStamp && !(topPriority && c.isTop()))) page.add(c);
                }
            }
        }
        runOnMain(() -> {
            if (connected) callback.onSuccess(page);
            else callback.onError(IRongCoreEnum.CoreErrorCode.NOT_CONNECTED);
        });
    }

    public void getUnreadConversationList(IRongCoreCallback.ResultCallback<List<Conversation>> callback,
                                          Conversation.ConversationType... types) {
        // As in paging, types is ignored here, while the SDK limits the result to the given
        // conversation types.
        List<Conversation> unread;
        synchronized (this) {
            unread = userId == null ? null : conversations(true);
        }
        runOnMain(() -> {
            if (unread != null) callback.onSuccess(unread);
            else callback.onError(IRongCoreEnum.CoreErrorCode.NOT_CONNECTED);
        });
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop, boolean needCreate,
                                     boolean needUpdateTime, IRongCoreCallback.ResultCallback<Boolean> callback) {
        IRongCoreEnum.CoreErrorCode error = null;
        synchronized (this) {
            Conv c = userId == null ? null : needCreate ? conv(userId, targetId) : box(userId).get(targetId);
            if (userId == null) error = IRongCoreEnum.CoreErrorCode.NOT_CONNECTED;
            else if (c == null) error = IRongCoreEnum.CoreErrorCode.NOT_FOUND;
            else {
                c.top = isTop;
                if (needUpdateTime) c.operationTime = now();
            }
        }
        IRongCoreEnum.CoreErrorCode e = error;
        runOnMain(() -> {
            if (e == null) callback.onSuccess(true);
            else callback.onError(e);
        });
    }

    // ---- the store, for the kit (IMCenter) ----

    public synchronized void init(String appKey) {
        // The SDK's init is static and also takes a Context. Here it only records the app key that
        // connect checks for.
        this.appKey = appKey;
    }

    /** Null when connected, else why not. */
    public synchronized RongIMClient.ConnectionErrorCode connect(String token) {
        // The SDK's connect is static, checks the token with the server and answers through a
        // callback. This one returns at once and takes the user id from the text before the '@'.
        // For example, "u1@s" has '@' at index 2 of length 4, so it connects as u1. "@s", "u1@" or
        // a token without '@' give TOKEN_INCORRECT.
        if (appKey == null || appKey.isEmpty()) return RongIMClient.ConnectionErrorCode.NOT_INITIALIZED;
        int at = token == null ? -1 : token.indexOf('@');
        if (at <= 0 || at == token.length() - 1) return RongIMClient.ConnectionErrorCode.TOKEN_INCORRECT;
        userId = token.substring(0, at);
        return null;
    }

    public synchronized String getCurrentUserId() {
        return userId;
    }

    public synchronized void logout() {
        userId = null;
    }

    synchronized void registerType(Class<? extends MessageContent> type) {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        if (tag == null) throw new IllegalArgumentException(type + " has no @MessageTag");
        types.put(tag.value(), type);
    }

    /** Stores the message as sent by the current user (filling id, sender, times, status); false when not connected or its type is not registered. */
    public synchronized boolean send(Message message) {
        String target = message.getTargetId();
        if (userId == null || target == null || target.isEmpty() || message.getContent() == null
                || !types.containsKey(message.getObjectName())) return false;
        Record r = new Record();
        r.id = nextId++;
        r.sender = userId;
        r.receiver = target;
        r.objectName = message.getObjectName();
        r.data = message.getContent().encode();
        r.sentTime = now();
        conv(userId, target).records.add(r);
        conv(userId, target).operationTime = r.sentTime;
        if (!target.equals(userId)) {
            conv(target, userId).records.add(r);
            conv(target, userId).operationTime = r.sentTime;
        }
        fill(message, r);
        return true;
    }

    /** Turns a message the current user sent into a recall notice for both sides; null when it is not theirs. */
    public synchronized RecallNotificationMessage recall(Message message) {
        Record r = find(message.getTargetId(), message.getMessageId());
        if (r == null || !r.sender.equals(userId)) return null;
        RecallNotificationMessage notice = new RecallNotificationMessage(userId, now(), r.objectName);
        r.objectName = "RC:RcNtf";
        r.data = notice.encode();
        if (r.delivered) r.recallPending = true;
        message.setContent(notice);
        return notice;
    }

    /** Drops the conversation (and its messages) from the current user's list. */
    public synchronized boolean remove(String targetId) {
        return userId != null && box(userId).remove(targetId) != null;
    }

    public synchronized boolean clearUnread(String targetId) {
        Conv c = userId == null ? null : box(userId).get(targetId);
        if (c == null) return false;
        for (Record r : c.records) if (userId.equals(r.receiver)) r.read = true;
        return true;
    }

    /** Unread messages of the current user with targetId, or in all conversations when targetId is null. */
    public synchronized int unreadCount(String targetId) {
        if (userId == null) return 0;
        int n = 0;
        for (Map.Entry<String, Conv> e : box(userId).entrySet()) {
            if (targetId == null || targetId.equals(e.getKey())) n += unread(e.getValue());
        }
        return n;
    }

    /** The messages of a conversation of the current user, oldest first. */
    public synchronized List<Message> history(String targetId) {
        List<Message> out = new ArrayList<>();
        Conv c = userId == null ? null : box(userId).get(targetId);
        if (c != null) for (Record r : c.records) out.add(fill(Message.obtain(null, Conversation.ConversationType.PRIVATE, null), r));
        return out;
    }

    /** Messages for the current user not yet handed to them, oldest first; they count as handed now. */
    public synchronized List<Message> takeUndelivered() {
        List<Message> out = new ArrayList<>();
        if (userId == null) return out;
        for (Conv c : box(userId).values()) {
            for (Record r : c.records) {
                if (userId.equals(r.receiver) && !r.delivered) {
                    r.delivered = true;
                    out.add(fill(Message.obtain(null, Conversation.ConversationType.PRIVATE, null), r));
                }
            }
        }
        out.sort((a, b) -> Long.compare(a.getSentTime(), b.getSentTime()));
        return out;
    }

    /** Messages recalled after the current user got them, not yet told to them. */
    public synchronized List<Message> takeRecalled() {
        List<Message> out = new ArrayList<>();
        if (userId == null) return out;
        for (Conv c : box(userId).values()) {
            for (Record r : c.records) {
                if (userId.equals(r.receiver) && r.recallPending) {
                    r.recallPending = false;
                    out.add(fill(Message.obtain(null, Conversation.ConversationType.PRIVATE, null), r));
                }
            }
        }
        return out;
    }

    // ---- internals ----

    private long now() {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return lastTime;
    }

    private Map<String, Conv> box(String user) {
        return boxes.computeIfAbsent(user, k -> new LinkedHashMap<>());
    }

    private Conv conv(String user, String target) {
        return box(user).computeIfAbsent(target, k -> new Conv());
    }

    private Record find(String targetId, int id) {
        Conv c = userId == null || targetId == null ? null : box(userId).get(targetId);
        if (c != null) for (Record r : c.records) if (r.id == id) return r;
        return null;
    }

    private int unread(Conv c) {
        int n = 0;
        for (Record r : c.records) {
            Class<? extends MessageContent> t = types.get(r.objectName);
            MessageTag tag = t == null ? null : t.getAnnotation(MessageTag.class);
            if (userId.equals(r.receiver) && !r.read && tag != null && tag.flag() == MessageTag.ISCOUNTED) n++;
        }
        return n;
    }

    private List<Conversation> conversations(boolean unreadOnly) {
        List<Conversation> out = new ArrayList<>();
        for (Map.Entry<String, Conv> e : box(userId).entrySet()) {
            Conv c = e.getValue();
            int unread = unread(c);
            if (c.records.isEmpty() || (unreadOnly && unread == 0)) continue;
            Message latest = fill(Message.obtain(null, Conversation.ConversationType.PRIVATE, null), c.records.get(c.records.size() - 1));
            out.add(new Conversation(Conversation.ConversationType.PRIVATE, e.getKey(), latest, unread, c.top, c.operationTime));
        }
        return out;
    }

    private Message fill(Message m, Record r) {
        boolean mine = r.sender.equals(userId);
        m.setMessageId(r.id);
        m.setTargetId(mine ? r.receiver : r.sender);
        m.setSenderUserId(r.sender);
        m.setContent(decode(r));
        m.setMessageDirection(mine ? Message.MessageDirection.SEND : Message.MessageDirection.RECEIVE);
        m.setSentStatus(r.read ? Message.SentStatus.READ : Message.SentStatus.SENT);
        m.setSentTime(r.sentTime);
        // Received time is set to the send time. In the SDK it is when this device received the
        // message.
        m.setReceivedTime(r.sentTime);
        return m;
    }

    private MessageContent decode(Record r) {
        try {
            Constructor<? extends MessageContent> c = types.get(r.objectName).getConstructor(byte[].class);
            return c.newInstance((Object) r.data);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot decode " + r.objectName, e);
        }
    }
}
