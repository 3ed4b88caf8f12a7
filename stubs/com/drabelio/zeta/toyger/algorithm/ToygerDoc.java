// Stand-in for com.drabelio.zeta.toyger.algorithm.ToygerDoc (Zeta verification SDK): the native document
// engine's licence/cipher entry; refuses every operation the same way as ToygerFace.
package com.drabelio.zeta.toyger.algorithm;

public final class ToygerDoc {
    private ToygerDoc() {
    }

    public static TGCipherResult toygerCipher(String content, int type) {
        return ToygerFace.toygerCipher(content, type);
    }
}
