// Stand-in for com.mpaas.android.rpc.components.MPRPCInitParam (mPaaS RPC init settings). No caller sets any.
package com.mpaas.android.rpc.components;

import com.mpaas.core.ComponentInitParam;

public class MPRPCInitParam extends ComponentInitParam {
}
