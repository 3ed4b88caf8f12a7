// Stand-in for com.youku.playerservice.util.Callable (Youku player SDK): a value by key, asked by the SDK.
package com.youku.playerservice.util;

public interface Callable {
    Object call(String key);
}
