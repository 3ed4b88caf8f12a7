// Stand-in for com.drabelio.zeta.android.NullArgumentException (Zeta verification SDK): a required
// argument was null.
package com.drabelio.zeta.android;

public class NullArgumentException extends IllegalArgumentException {
    public NullArgumentException() {
        super("argument is null");
    }
}
