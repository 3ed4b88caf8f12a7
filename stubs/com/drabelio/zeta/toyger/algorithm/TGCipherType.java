// Stand-in for com.drabelio.zeta.toyger.algorithm.TGCipherType (Zeta verification SDK, Toyger engine): the
// cipher operations of the native engine.
package com.drabelio.zeta.toyger.algorithm;

public enum TGCipherType {
    TGCipherTypeValidLicense(0), TGCipherTypeDecryptSecurityConfig(1), TGCipherTypeEncryptRedData(2);

    private final int type;

    TGCipherType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
