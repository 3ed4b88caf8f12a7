// Stand-in for com.mpaas.mriver.api.init.MriverInitParam (mPaaS mini-program container init settings). No
// caller sets any.
package com.mpaas.mriver.api.init;

import com.mpaas.core.ComponentInitParam;

public class MriverInitParam extends ComponentInitParam {
}
