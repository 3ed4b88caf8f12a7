// Stand-in for com.mpaas.isec.https.IsecSSLSocketFactory (mPaaS ISec): an HttpClient layered socket factory
// that makes TLS sockets with the module's ISec configuration, or with the given factory when the module does
// not use ISec.
package com.mpaas.isec.https;

import android.content.Context;

import com.mpaas.isec.api.ISecUtil;
import com.mpaas.isec.api.ModuleConfig;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.params.HttpParams;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocket;

/**
 * The context is not kept. connectSocket connects a plain socket and then wraps it with
 * createSocket(socket, host, port, true) unless it is already an SSLSocket; params is ignored, so
 * the connect has no timeout.
 */
public class IsecSSLSocketFactory implements LayeredSocketFactory {
    private final ModuleConfig moduleConfig;
    private final LayeredSocketFactory fallback;

    public IsecSSLSocketFactory(ModuleConfig moduleConfig, LayeredSocketFactory fallback, Context context) {
        this.moduleConfig = moduleConfig;
        this.fallback = fallback;
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        if (moduleConfig != null && !moduleConfig.allowIsec) {
            return fallback.createSocket(socket, host, port, autoClose);
        }
        try {
            return ISecUtil.getSocketFactoryByConfig(moduleConfig).createSocket(socket, host, port, autoClose);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("ISec TLS unavailable", e);
        }
    }

    @Override
    public Socket createSocket() throws IOException {
        return new Socket();
    }

    @Override
    public Socket connectSocket(Socket sock, String host, int port, InetAddress localAddress, int localPort,
            HttpParams params) throws IOException {
        Socket socket = sock != null ? sock : createSocket();
        if (localAddress != null || localPort > 0) {
            socket.bind(new InetSocketAddress(localAddress, Math.max(localPort, 0)));
        }
        socket.connect(new InetSocketAddress(host, port));
        return socket instanceof SSLSocket ? socket : createSocket(socket, host, port, true);
    }

    @Override
    public boolean isSecure(Socket sock) {
        return sock instanceof SSLSocket;
    }
}
