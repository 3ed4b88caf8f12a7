// Stand-in for com.drabelio.zeta.android.FaceAlgoGroup (Zeta verification SDK): the face feature's
// algorithm group. The face algorithms are listed in BioMetaInfo's own table, so the group adds none.
package com.drabelio.zeta.android;

public class FaceAlgoGroup extends AlgoGroup {
}
