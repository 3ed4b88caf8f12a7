/*
 * Builds TLS sockets for the Apache HTTP client from an SSLContext whose trust managers come from
 * the given trust store. Each layered socket's host name is checked with a verifier shared by all
 * instances. setHostnameVerifier stores the verifier in a static field, which getHostnameVerifier
 * then prefers over the per-instance one. Failures during socket creation are rethrown unwrapped.
 */
package com.mpaas.mriver.jsapi.request;

import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;

public class UnCheckSocketFactory extends SSLSocketFactory {
    /**
     * Field initializers run after the super constructor returns, so the context already exists
     * when the constructor body initializes it; an unsupported protocol surfaces as the declared
     * NoSuchAlgorithmException.
     */
    SSLContext sslContext = SSLContext.getInstance("TLS");

    private static X509HostnameVerifier sharedHostnameVerifier;

    public UnCheckSocketFactory(KeyStore truststore)
            throws
            NoSuchAlgorithmException,
            KeyManagementException,
            KeyStoreException,
            UnrecoverableKeyException {
        super(truststore);

        // check server certs against the given trust store (or the system default).
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(truststore);

        // With no key managers, no client certificate is offered; a null SecureRandom selects the
        // default source.
        sslContext.init(null, tmf.getTrustManagers(), null);
    }

    @Override
    public Socket createSocket() {
        try {
            return sslContext.getSocketFactory().createSocket();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public Socket createSocket(
            final Socket socket,
            final String host,
            final int port,
            final boolean autoClose) {
        try {
            SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
            // A host that does not match the certificate makes verify throw, so the socket is
            // never returned.
            getHostnameVerifier().verify(host, sslSocket);
            return sslSocket;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * The verifier is static, so the latest call sets it for every instance of this class. A
     * verifier that allows every host is replaced by the browser-compatible one.
     */
    @Override
    public void setHostnameVerifier(final X509HostnameVerifier hostnameVerifier) {
        final X509HostnameVerifier verifier = hostnameVerifier == ALLOW_ALL_HOSTNAME_VERIFIER ? BROWSER_COMPATIBLE_HOSTNAME_VERIFIER : hostnameVerifier;
        super.setHostnameVerifier(verifier);
        sharedHostnameVerifier = verifier;
    }

    @Override
    public X509HostnameVerifier getHostnameVerifier() {
        if (sharedHostnameVerifier == null) {
            return super.getHostnameVerifier();
        }
        return sharedHostnameVerifier;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable e) throws T {
        throw (T) e;
    }
}
