// Stand-in for com.mpaas.core.MPInitParam (mPaaS init): what MPInit starts, the components' settings and the
// callback told when it is done.
package com.mpaas.core;

import java.util.ArrayList;
import java.util.List;

public class MPInitParam {
    private final List<ComponentInitParam> componentInitParams = new ArrayList<>();
    public Callback callback;

    public static MPInitParam obtain() {
        return new MPInitParam();
    }

    public void addComponentInitParam(ComponentInitParam param) {
        componentInitParams.add(param);
    }

    /** Told when mPaaS has been started. */
    public interface Callback {
        void onInit();
    }
}
