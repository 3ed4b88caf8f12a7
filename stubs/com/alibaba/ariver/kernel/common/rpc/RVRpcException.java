// Stand-in for com.alibaba.ariver.kernel.common.rpc.RVRpcException (mini-program kernel): a failed RPC with
// its error code.
package com.alibaba.ariver.kernel.common.rpc;

public class RVRpcException extends RuntimeException {
    private final int code;

    public RVRpcException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
