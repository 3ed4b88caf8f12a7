// Stand-in for com.mpaas.isec.api.TwoWayCheckConfig (mPaaS ISec): the client's sign and encrypt certificates
// (Base64 DER) and private keys for two-way TLS.
package com.mpaas.isec.api;

import java.security.PrivateKey;

public class TwoWayCheckConfig {
    public String signAlias;
    public String signCert;
    public PrivateKey signPrivateKey;
    public String encAlias;
    public String encCert;
    public PrivateKey encPrivateKey;
    public String password;
}
