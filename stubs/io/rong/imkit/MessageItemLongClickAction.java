// Stand-in for io.rong.imkit.MessageItemLongClickAction (RongCloud IMKit): an entry of the menu a long
// press on a message in a conversation shows: its title, when it shows, what it does.
package io.rong.imkit;

import android.content.Context;

import io.rong.imkit.model.UiMessage;

public class MessageItemLongClickAction {
    public interface MessageItemLongClickListener {
        boolean onMessageItemLongClick(Context context, UiMessage message);
    }

    public interface Filter {
        boolean filter(UiMessage message);
    }

    public final int titleResId;
    public final MessageItemLongClickListener listener;
    public final Filter filter;

    private MessageItemLongClickAction(Builder b) {
        titleResId = b.titleResId;
        listener = b.listener;
        filter = b.filter;
    }

    public static class Builder {
        private int titleResId;
        private MessageItemLongClickListener listener;
        private Filter filter;

        public Builder titleResId(int titleResId) {
            this.titleResId = titleResId;
            return this;
        }

        public Builder actionListener(MessageItemLongClickListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder showFilter(Filter filter) {
            this.filter = filter;
            return this;
        }

        public MessageItemLongClickAction build() {
            return new MessageItemLongClickAction(this);
        }
    }
}
