// Stand-in for io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider (RongCloud IMKit):
// draws one message type in a conversation (registered with RongConfigCenter.conversationConfig()).
package io.rong.imkit.conversation.messgelist.provider;

import android.content.Context;
import android.text.Spannable;
import android.view.ViewGroup;

import java.util.List;

import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.MessageContent;

public abstract class BaseMessageItemProvider<T extends MessageContent> {
    /**
     * Only showReadState is here; the kit's config also has flags such as showPortrait.
     */
    public static class MessageItemProviderConfig {
        /** Show "已读"/"未读" under the user's own messages of this type. */
        public boolean showReadState;
    }

    protected final MessageItemProviderConfig mConfig = new MessageItemProviderConfig();

    public MessageItemProviderConfig getConfig() {
        return mConfig;
    }

    public abstract ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType);

    public abstract void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, T content,
                                                      UiMessage uiMessage, int position, List<UiMessage> list,
                                                      IViewProviderListener<UiMessage> listener);

    public abstract boolean isMessageViewType(MessageContent messageContent);

    public abstract Spannable getSummarySpannable(Context context, T content);

    /** True when the provider handled the click. */
    public abstract boolean onItemClick(ViewHolder holder, T content, UiMessage uiMessage, int position,
                                        List<UiMessage> list, IViewProviderListener<UiMessage> listener);
}
