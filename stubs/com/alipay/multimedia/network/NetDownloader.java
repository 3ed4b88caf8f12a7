// Stand-in for com.alipay.multimedia.network.NetDownloader (music downloader): range GETs, each answer read whole,
// and range HEADs over the served Apache HttpClient. A failed request gives a null response and status -500. Its
// https goes over the JVM's TLS sockets: the platform's older org.apache.http.conn.ssl classes hide HttpClient's
// SSLConnectionSocketFactory.
package com.alipay.multimedia.network;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.protocol.HttpContext;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class NetDownloader {
    private static final CloseableHttpClient CLIENT = HttpClients.custom().setConnectionManager(
            new PoolingHttpClientConnectionManager(RegistryBuilder.<ConnectionSocketFactory>create()
                    .register("http", PlainConnectionSocketFactory.getSocketFactory())
                    .register("https", new Tls()).build())).build();
    private final String url;
    private final String fileId;

    public NetDownloader(String url, String fileId) {
        this.url = url;
        this.fileId = fileId;
    }

    public HttpResponseProxy download(String url, long start, long end) {
        HttpResponseProxy proxy = new HttpResponseProxy();
        HttpGet get = new HttpGet(url);
        get.addHeader("Range", "bytes=" + start + "-" + end);
        try {
            HttpResponse response = CLIENT.execute(get);
            // read whole (MusicProducer stops at a range's 65,536 bytes): that hands the connection back to the pool
            response.setEntity(new BufferedHttpEntity(response.getEntity()));
            proxy.httpResponse = response;
            proxy.statusCode = proxy.httpResponse.getStatusLine().getStatusCode();
        } catch (Exception e) {
            proxy.statusCode = -500;
        }
        return proxy;
    }

    public HttpResponse getHead() {
        return getHead(url);
    }

    public HttpResponse getHead(String url) {
        try {
            HttpHead head = new HttpHead(url);
            head.addHeader("Range", "bytes=0-");   // the answer's Content-Range gives the file's length
            return CLIENT.execute(head);
        } catch (Exception e) {
            return null;
        }
    }

    /** TLS over the JVM's default socket factory, checking the host name. */
    private static final class Tls implements LayeredConnectionSocketFactory {
        @Override
        public Socket createSocket(HttpContext context) {
            return new Socket();
        }

        @Override
        public Socket connectSocket(int timeout, Socket socket, HttpHost host, InetSocketAddress remote,
                                    InetSocketAddress local, HttpContext context) throws IOException {
            if (local != null) {
                socket.bind(local);
            }
            socket.connect(remote, timeout);
            return createLayeredSocket(socket, host.getHostName(), remote.getPort(), context);
        }

        @Override
        public Socket createLayeredSocket(Socket socket, String target, int port, HttpContext context) throws IOException {
            SSLSocket ssl = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(socket, target, port, true);
            SSLParameters parameters = ssl.getSSLParameters();
            parameters.setEndpointIdentificationAlgorithm("HTTPS");
            ssl.setSSLParameters(parameters);
            ssl.startHandshake();
            return ssl;
        }
    }
}
