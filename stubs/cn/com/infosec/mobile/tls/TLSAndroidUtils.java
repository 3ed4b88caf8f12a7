// Stand-in for cn.com.infosec.mobile.tls.TLSAndroidUtils (Infosec GM/TLS): builds the JVM's own TLS socket
// factories and trust managers from Base64 DER certificates and, for two-way TLS, PKCS#12 key stores. GM
// cipher suites are not offered.
package cn.com.infosec.mobile.tls;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.util.Enumeration;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public final class TLSAndroidUtils {
    private TLSAndroidUtils() {
    }

    public static SSLSocketFactory createSSLSocketFactory(String protocol, String[] certs)
            throws GeneralSecurityException, IOException {
        return context(protocol, certs, null);
    }

    /** Two-way TLS: the client presents the keys of both PKCS#12 stores (sign and enc). */
    public static SSLSocketFactory createSSLSocketFactory(String protocol, String[] certs, InputStream signPfx,
            String signStorePassword, String signKeyPassword, InputStream encPfx, String encStorePassword,
            String encKeyPassword) throws GeneralSecurityException, IOException {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        keys.load(null, null);
        char[] password = signKeyPassword == null ? new char[0] : signKeyPassword.toCharArray();
        copyKeys(signPfx, signStorePassword, signKeyPassword, keys, password, "sign-");
        copyKeys(encPfx, encStorePassword, encKeyPassword, keys, password, "enc-");
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        return context(protocol, certs, kmf.getKeyManagers());
    }

    public static TrustManager createTrustManager(String[] certs) throws GeneralSecurityException, IOException {
        return trustManagers(certs)[0];
    }

    private static SSLSocketFactory context(String protocol, String[] certs, KeyManager[] keyManagers)
            throws GeneralSecurityException, IOException {
        SSLContext context = SSLContext.getInstance(protocol);
        context.init(keyManagers, trustManagers(certs), null);
        return context.getSocketFactory();
    }

    private static TrustManager[] trustManagers(String[] certs) throws GeneralSecurityException, IOException {
        KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
        trusted.load(null, null);
        CertificateFactory factory = CertificateFactory.getInstance("X.509");
        for (int i = 0; certs != null && i < certs.length; i++) {
            trusted.setCertificateEntry("ca" + i, factory.generateCertificate(
                    new ByteArrayInputStream(Base64.decode(certs[i], Base64.NO_WRAP))));
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trusted);
        return tmf.getTrustManagers();
    }

    private static void copyKeys(InputStream pfx, String storePassword, String keyPassword, KeyStore into,
            char[] password, String prefix) throws GeneralSecurityException, IOException {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = pfx) {
            store.load(in, storePassword == null ? null : storePassword.toCharArray());
        }
        char[] keyPass = keyPassword == null ? new char[0] : keyPassword.toCharArray();
        for (Enumeration<String> aliases = store.aliases(); aliases.hasMoreElements(); ) {
            String alias = aliases.nextElement();
            if (store.isKeyEntry(alias)) {
                into.setKeyEntry(prefix + alias, store.getKey(alias, keyPass), password,
                        store.getCertificateChain(alias));
            }
        }
    }
}
