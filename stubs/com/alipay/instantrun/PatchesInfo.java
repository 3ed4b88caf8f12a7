// Stand-in for com.alipay.instantrun.PatchesInfo (InstantRun core): the list of classes a patch changes (the patch
// ships a class implementing it).
package com.alipay.instantrun;

import java.util.List;

public interface PatchesInfo {
    List<PatchedClassInfo> getPatchedClassesInfo();
}
