// Stand-in for com.drabelio.zeta.android.AlgoModule (Zeta verification SDK): one algorithm module's name,
// meta-info index and version.
package com.drabelio.zeta.android;

public class AlgoModule {
    private String name;
    private int index;
    private int version;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
