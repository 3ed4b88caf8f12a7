// Stand-in for com.drabelio.zeta.toyger.algorithm.ToygerFace (Zeta verification SDK): the native face
// engine's licence/cipher entry. The engine and its licence checker are native and absent, so every
// operation is refused: licence validation fails with 50001 (licence load error), security-config
// decryption with 50006, result encryption with 50007. No licence is ever accepted.
package com.drabelio.zeta.toyger.algorithm;

public final class ToygerFace {
    private ToygerFace() {
    }

    public static TGCipherResult toygerCipher(String content, int type) {
        if (type == TGCipherType.TGCipherTypeDecryptSecurityConfig.getType()) {
            return new TGCipherResult(50006, null);
        }
        if (type == TGCipherType.TGCipherTypeEncryptRedData.getType()) {
            return new TGCipherResult(50007, null);
        }
        return new TGCipherResult(50001, null);
    }
}
