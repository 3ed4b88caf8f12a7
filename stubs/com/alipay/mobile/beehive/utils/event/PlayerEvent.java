// Stand-in for com.alipay.mobile.beehive.utils.event.PlayerEvent (beehive event bus): one event; a = its
// action URI, b = a sender or text, c = a value.
package com.alipay.mobile.beehive.utils.event;

public class PlayerEvent {
    public String a;
    public String b;
    public Object c;

    public PlayerEvent(String action) {
        this.a = action;
    }

    public PlayerEvent(String action, String sender, Object value) {
        this.a = action;
        this.b = sender;
        this.c = value;
    }

    @Override
    public String toString() {
        return "PlayerEvent{a=" + a + ", b=" + b + ", c=" + c + "}";
    }
}
