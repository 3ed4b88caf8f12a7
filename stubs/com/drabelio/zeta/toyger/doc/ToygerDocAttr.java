// Stand-in for com.drabelio.zeta.toyger.doc.ToygerDocAttr (Zeta verification SDK, Toyger engine): the
// engine's per-frame document attributes; the callers only pass it along.
package com.drabelio.zeta.toyger.doc;

public class ToygerDocAttr {
}
