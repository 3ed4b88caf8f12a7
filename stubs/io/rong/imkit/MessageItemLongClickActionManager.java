// Stand-in for io.rong.imkit.MessageItemLongClickActionManager (RongCloud IMKit): the long-press menu
// entries added by the app, offered by the conversation screen (ConversationFragment).
package io.rong.imkit;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.rong.common.PerApplication;

public class MessageItemLongClickActionManager {
    private static final PerApplication<MessageItemLongClickActionManager> INSTANCE = new PerApplication<>(MessageItemLongClickActionManager::new);
    private final List<MessageItemLongClickAction> actions = new CopyOnWriteArrayList<>();

    public static MessageItemLongClickActionManager getInstance() {
        return INSTANCE.get();
    }

    public void addMessageItemLongClickAction(MessageItemLongClickAction action) {
        actions.add(action);
    }

    public List<MessageItemLongClickAction> getMessageItemLongClickActions() {
        return actions;
    }
}
