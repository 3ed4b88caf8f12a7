// Stand-in for com.alipay.mediaflow.protocols.MFDefaultDataProvider (MediaFlow capture source base): produces no
// data; subclasses override what they capture.
package com.alipay.mediaflow.protocols;

import android.os.Bundle;

public class MFDefaultDataProvider implements MFDataProvider {
    @Override
    public int openAsync(Bundle info, MFDataListener listener) {
        return -1;
    }

    @Override
    public int close() {
        return 0;
    }
}
