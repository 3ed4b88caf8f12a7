// Stand-in for com.mpaas.mriver.uc.MRDefaultUCSetup (mPaaS mini-program UC 3 kernel start): named to
// MRUCServiceSetup as the way to start a UC 3 kernel, which is not shipped.
package com.mpaas.mriver.uc;

public class MRDefaultUCSetup {
}
