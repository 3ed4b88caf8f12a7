/*
 * Defines the document group that BioMetaInfo collects alongside the face group; getAlgoModules
 * returns the list the parent AlgoGroup supplies.
 */
package com.drabelio.zeta.android;

import java.util.ArrayList;
import java.util.List;

public class DocAlgoGroup extends AlgoGroup {

    @Override
    public List<AlgoModule> getAlgoModules() {
        ArrayList<AlgoModule> modules = new ArrayList<AlgoModule>();

        modules.add(createModule("docCaptureUI",3, 1));
        modules.add(createModule("docFancyScan",15, 1));
        modules.add(createModule("docFrameScan",17, 1));

        return super.getAlgoModules();
    }
}
