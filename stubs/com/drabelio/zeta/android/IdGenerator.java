// Stand-in for com.drabelio.zeta.android.IdGenerator (Zeta verification SDK): a fresh trace id per session.
package com.drabelio.zeta.android;

import java.util.UUID;

public final class IdGenerator {
    private IdGenerator() {
    }

    public static String newTraceId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
