// Stand-in for io.rong.imlib.MessageTag (RongCloud IMLib): names a MessageContent type ("object name")
// and how the message store keeps it (ISPERSISTED: stored; ISCOUNTED: stored and counted as unread).
package io.rong.imlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageTag {
    int ISPERSISTED = 1;
    int ISCOUNTED = 3;

    String value();

    int flag() default ISCOUNTED;
}
