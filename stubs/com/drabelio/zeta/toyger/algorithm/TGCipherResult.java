// Stand-in for com.drabelio.zeta.toyger.algorithm.TGCipherResult (Zeta verification SDK, Toyger engine):
// the outcome of a cipher operation, 0 = passed.
package com.drabelio.zeta.toyger.algorithm;

public class TGCipherResult {
    public int cipherCode;
    public String cipherContent;

    public TGCipherResult(int cipherCode, String cipherContent) {
        this.cipherCode = cipherCode;
        this.cipherContent = cipherContent;
    }
}
