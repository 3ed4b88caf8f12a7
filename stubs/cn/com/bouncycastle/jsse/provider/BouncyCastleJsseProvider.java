// Stand-in for cn.com.bouncycastle.jsse.provider.BouncyCastleJsseProvider (Infosec's repackaged BC JSSE provider
// for GM/TLS): registers under the name "BCJSSE" but offers no services, so asking it for an SSLContext or a
// trust/key manager factory fails with NoSuchAlgorithmException (GM/TLS is not supported here).
package cn.com.bouncycastle.jsse.provider;

import java.security.Provider;

public class BouncyCastleJsseProvider extends Provider {
    public BouncyCastleJsseProvider(String jceProviderName) {
        super("BCJSSE", "0", "GM/TLS stand-in over " + jceProviderName + " (no services)");
    }
}
