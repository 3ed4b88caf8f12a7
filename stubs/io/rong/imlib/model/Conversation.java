// Stand-in for io.rong.imlib.model.Conversation (RongCloud IMLib): a conversation of the current user
// as the message store (RongCoreClient) lists it, with its latest message and unread count.
package io.rong.imlib.model;

public class Conversation {
    public enum ConversationType {
        PRIVATE(1);

        private final int value;

        ConversationType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private final ConversationType conversationType;
    private final String targetId;
    private final Message message;
    private final int unreadMessageCount;
    private final boolean top;
    private final long operationTime;

    public Conversation(ConversationType conversationType, String targetId, Message message, int unreadMessageCount,
                        boolean top, long operationTime) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.message = message;
        this.unreadMessageCount = unreadMessageCount;
        this.top = top;
        this.operationTime = operationTime;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    /** The latest message. */
    public Message getMessage() {
        return message;
    }

    public MessageContent getLatestMessage() {
        return message.getContent();
    }

    public long getReceivedTime() {
        return message.getReceivedTime();
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public boolean isTop() {
        return top;
    }

    /** When the conversation last changed (latest message or pinning); the cursor of paged lists. */
    public long getOperationTime() {
        return operationTime;
    }
}
