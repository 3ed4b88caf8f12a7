// Stand-in for com.drabelio.zeta.android.AlgoGroup (Zeta verification SDK): the algorithm modules of one
// feature (face, document); createModule records each module it makes in the group.
package com.drabelio.zeta.android;

import java.util.ArrayList;
import java.util.List;

public abstract class AlgoGroup {
    private final List<AlgoModule> modules = new ArrayList<>();

    public List<AlgoModule> getAlgoModules() {
        return modules;
    }

    protected AlgoModule createModule(String name, int index, int version) {
        AlgoModule module = new AlgoModule();
        module.setName(name);
        module.setIndex(index);
        module.setVersion(version);
        modules.add(module);
        return module;
    }
}
