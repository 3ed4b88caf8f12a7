// Stand-in for com.alipay.blueshield.TrustedException: a trusted-terminal module failure with its error code.
package com.alipay.blueshield;

import com.alipay.edge.face.EdgeException;

public class TrustedException extends EdgeException {
    public TrustedException(int errorCode) {
        super(errorCode);
    }

    public TrustedException(int errorCode, String message) {
        super(errorCode, message);
    }
}
