/*
 * Receives a finished BioResult, which carries one integer value.
 */
package com.drabelio.zeta.android;

public interface ResultCallback2 {
    void onResult(BioResult bioResult);
}
