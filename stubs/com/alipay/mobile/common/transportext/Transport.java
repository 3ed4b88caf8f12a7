// Stand-in for com.alipay.mobile.common.transportext.Transport (the AMNET long-link front). The native long link
// does not run here: a no-op keeps nothing alive, link alterations are answered "not applied" and there are no
// native thread stacks to dump.
package com.alipay.mobile.common.transportext;

import android.util.Log;

public final class Transport {
    /** A requested change of the long link's state. */
    public static class Altering {
        public long id;
        public int status;
        public String infMajor;
    }

    /** Answer to an alteration. */
    public abstract static class Result {
        public abstract void notify(boolean result);
    }

    private static final Transport INSTANCE = new Transport();

    private Transport() {
    }

    public static Transport instance() {
        return INSTANCE;
    }

    public void transportNop() {
        Log.d("Transport", "transportNop: no long link here");
    }

    public void alter(Altering altering, Result result) {
        Log.d("Transport", "alter(" + altering.status + "/" + altering.infMajor + "): no long link here, not applied");
        result.notify(false);
    }

    public boolean dumpBifrostThreadStacks() {
        return false;
    }
}
