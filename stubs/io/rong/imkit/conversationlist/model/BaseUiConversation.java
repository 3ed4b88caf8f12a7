// Stand-in for io.rong.imkit.conversationlist.model.BaseUiConversation (RongCloud IMKit): a row of the
// conversation list.
package io.rong.imkit.conversationlist.model;

import io.rong.imlib.model.Conversation;

public class BaseUiConversation {
    public final Conversation mCore;

    public BaseUiConversation(Conversation core) {
        mCore = core;
    }
}
