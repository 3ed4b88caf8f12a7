// Stand-in for io.rong.imkit.config.ConversationConfig (RongCloud IMKit): the message item providers
// that draw (and summarise) message types in conversations.
package io.rong.imkit.config;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spannable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imlib.RongCoreClient;
import io.rong.imlib.location.message.LocationMessage;
import io.rong.imlib.model.MessageContent;
import io.rong.message.RecallNotificationMessage;
import io.rong.message.TextMessage;

public class ConversationConfig {
    private final List<BaseMessageItemProvider<?>> providers = new CopyOnWriteArrayList<>();

    public void addMessageProvider(BaseMessageItemProvider<?> provider) {
        providers.add(provider);
    }

    public List<BaseMessageItemProvider<?>> getMessageProviders() {
        return providers;
    }

    /** The provider drawing this content, or null (text, location and recall notices are drawn by the kit). */
    public BaseMessageItemProvider<?> findProvider(MessageContent content) {
        for (BaseMessageItemProvider<?> p : providers) if (p.isMessageViewType(content)) return p;
        return null;
    }

    /** One line for conversation lists. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Spannable getMessageSummary(Context context, MessageContent content) {
        if (content instanceof TextMessage) return new SpannableString(((TextMessage) content).getContent());
        if (content instanceof LocationMessage) return new SpannableString("[位置] " + ((LocationMessage) content).getPoi());
        if (content instanceof RecallNotificationMessage) {
            boolean mine = ((RecallNotificationMessage) content).getOperatorId().equals(RongCoreClient.getInstance().getCurrentUserId());
            return new SpannableString(mine ? "你撤回了一条消息" : "对方撤回了一条消息");
        }
        BaseMessageItemProvider p = content == null ? null : findProvider(content);
        return p != null ? p.getSummarySpannable(context, content) : new SpannableString("");
    }
}
