// Stand-in for com.alipay.multimedia.adapter.AdapterFactory: the log adapter interface multimedia code logs through.
package com.alipay.multimedia.adapter;

public class AdapterFactory {
    public interface L {
        void v(String tag, String msg);

        void d(String tag, String msg);

        void i(String tag, String msg);

        void w(String tag, String msg);

        void e(String tag, String msg);

        void e(String tag, String msg, Throwable t);
    }
}
