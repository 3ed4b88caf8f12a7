// Stand-in for com.alipay.mobile.nebulax.kernel.node.Node (NebulaX kernel): a node of the app/page tree an
// engine renders.
package com.alipay.mobile.nebulax.kernel.node;

public interface Node {
}
