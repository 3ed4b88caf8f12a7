// Stand-in for io.rong.imlib.model.MessageContent (RongCloud IMLib): the body of a message. A type
// carries @MessageTag, encodes itself to bytes and is decoded by its (byte[]) constructor.
package io.rong.imlib.model;

public abstract class MessageContent {
    public abstract byte[] encode();
}
