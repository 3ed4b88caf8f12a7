/*
 * Holds one conversation row as MyConversationListAdapter reads it. The constructor sets all nine
 * fields. Setters exist only for the message, unread count, time and direction, so name, portrait,
 * user id, pinned state and project name stay as constructed.
 */
package com.selsara.android.rong_im.bean;

import io.rong.imlib.model.MessageContent;

/**
 * 私信会话列表的一行：对方昵称头像、最后一条消息、未读数、时间、对方 id、是否置顶、
 * 最后一条消息方向（1 发出，2 收到）、咨询的项目名称
 */
public class MyConversationListBean {
    private String userName;
    private String portrait;
    private MessageContent msgContent;
    private int msgCount;
    private long time;
    private String userId;
    /**
     * Pinned rows are painted #F7F8FA by the adapter, and the others white.
     */
    private boolean top;
    private int msgDirection;
    private String projectName;

    /**
     * No argument is checked, and nulls are stored as given. The adapter treats a null or empty
     * userName or projectName as absent.
     */
    public MyConversationListBean(String userName, String portrait, MessageContent msgContent, int msgCount, long time,
                                  String userId, boolean top, int msgDirection, String projectName) {
        this.userName = userName;
        this.portrait = portrait;
        this.msgContent = msgContent;
        this.msgCount = msgCount;
        this.time = time;
        this.userId = userId;
        this.top = top;
        this.msgDirection = msgDirection;
        this.projectName = projectName;
    }

    public String getUserName() {
        return userName;
    }

    public String getPortrait() {
        return portrait;
    }

    public MessageContent getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(MessageContent msgContent) {
        this.msgContent = msgContent;
    }

    public int getMsgCount() {
        return msgCount;
    }

    public void setMsgCount(int msgCount) {
        this.msgCount = msgCount;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Because this getter is named getTop, Kotlin reads it as the property item.top, which is how
     * the adapter uses it.
     */
    public boolean getTop() {
        return top;
    }

    public int getMsgDirection() {
        return msgDirection;
    }

    public void setMsgDirection(int msgDirection) {
        this.msgDirection = msgDirection;
    }

    public String getProjectName() {
        return projectName;
    }
}
