// Stand-in for io.rong.imkit.feature.quickreply.IQuickReplyProvider (RongCloud IMKit): the phrases the
// conversation screen offers as quick replies.
package io.rong.imkit.feature.quickreply;

import java.util.List;

import io.rong.imlib.model.Conversation;

public interface IQuickReplyProvider {
    List<String> getPhraseList(Conversation.ConversationType type);
}
