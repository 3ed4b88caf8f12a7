// Stand-in for com.alipay.euler.andfix.log.Logger: the pluggable AndFix log sink (ReplaceLog writes to it).
package com.alipay.euler.andfix.log;

public abstract class Logger {
    public abstract int verbose(String tag, String msg);

    public abstract int debug(String tag, String msg);

    public abstract int info(String tag, String msg);

    public abstract int warn(String tag, String msg);

    public abstract int error(String tag, String msg);

    public int footprint(String msg) {
        return 0;
    }
}
