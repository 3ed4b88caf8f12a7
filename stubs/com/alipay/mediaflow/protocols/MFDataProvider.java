// Stand-in for com.alipay.mediaflow.protocols.MFDataProvider (MediaFlow capture source): a source that opens,
// reports its format once and then hands each captured buffer to its listener.
package com.alipay.mediaflow.protocols;

import android.os.Bundle;

public interface MFDataProvider {
    interface MFDataListener {
        void onPrepared(int type, int arg1, int arg2, int arg3, Bundle extra);

        void onRecv(byte[] data, int arg1, int arg2, int arg3, Bundle extra);

        void onError(int code, String message);
    }

    int openAsync(Bundle info, MFDataListener listener);

    int close();
}
