// Stand-in for com.alibaba.ariver.kernel.common.rpc.RVRpcProxy (mini-program kernel): sends a gateway RPC for
// a node; found through RVProxy.
package com.alibaba.ariver.kernel.common.rpc;

import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.Proxiable;

public interface RVRpcProxy extends Proxiable {
    /** Sends operationType with requestData; throws RVRpcException when the call fails. */
    RVRpcResponse sendSimpleRpc(Node node, boolean isPb, String operationType, RVRpcConfig config, Object requestData,
                                Object extra);
}
