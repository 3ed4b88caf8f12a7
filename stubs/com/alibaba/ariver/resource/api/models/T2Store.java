// Stand-in for com.alibaba.ariver.resource.api.models.T2Store (mini-program resources): the first-render (T2)
// timing a page's script reported.
package com.alibaba.ariver.resource.api.models;

public class T2Store {
    private final String enableJsT2;
    private final String ucJsT2;
    private final String ucJsT2State;
    private final String extraJsT2Map;

    public T2Store(String enableJsT2, String ucJsT2, String ucJsT2State, String extraJsT2Map) {
        this.enableJsT2 = enableJsT2;
        this.ucJsT2 = ucJsT2;
        this.ucJsT2State = ucJsT2State;
        this.extraJsT2Map = extraJsT2Map;
    }

    @Override
    public String toString() {
        return "T2Store{enableJsT2=" + enableJsT2 + ", ucJsT2=" + ucJsT2 + ", ucJsT2State=" + ucJsT2State
                + ", extraJsT2Map=" + extraJsT2Map + "}";
    }
}
