// Stand-in backend: answers, on 127.0.0.1, every host the app calls (HTTPS on 443, HTTP on 80),
// from the state in Store, with the app's envelope {"code":200,"msg":"...","data":...}.
// The JVM is pointed here by the files build/standin-setup.sh makes (-Djdk.net.hosts.file,
// -Djavax.net.ssl.trustStore); the server's key is keystore.p12 beside the trust store.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StandInServer {
    private static final Gson GSON = new Gson();
    private static StandInServer running;

    private final Store store;
    private final Map<String, Handler> routes = Routes.table();
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "standin");
        t.setDaemon(true);
        return t;
    });
    private HttpsServer https;
    private HttpServer http;

    private StandInServer() throws IOException {
        store = new Store();
    }

    /** Starts the server with fresh state from the seed, or returns the one already running. */
    public static synchronized StandInServer start() throws IOException, GeneralSecurityException {
        if (running == null) {
            StandInServer s = new StandInServer();
            try {
                s.open();
            } catch (IOException | GeneralSecurityException | RuntimeException e) {
                s.close();
                throw e;
            }
            running = s;
        }
        return running;
    }

    /** Stops the running server, if any; its state is dropped. */
    public static synchronized void stop() {
        if (running == null) return;
        running.close();
        running = null;
    }

    private void close() {
        if (https != null) https.stop(0);
        if (http != null) http.stop(0);
        pool.shutdownNow();
    }

    public Store store() {
        return store;
    }

    private void open() throws IOException, GeneralSecurityException {
        InetAddress loopback = InetAddress.getByAddress("localhost", new byte[]{127, 0, 0, 1});
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystoreFile())) {
            keys.load(in, "standin".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "standin".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS", tlsProvider());
        ssl.init(kmf.getKeyManagers(), null, null);

        https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
        for (HttpServer server : new HttpServer[]{https, http}) {
            server.createContext("/", this::serve);
            server.setExecutor(pool);
            server.start();
        }
    }

    /**
     * Conscrypt where it is on the class path (Robolectric brings it and may put it first among the
     * providers, under which the JDK's own TLS fails mid-handshake), else the JDK's.
     */
    private static Provider tlsProvider() {
        try {
            return (Provider) Class.forName("org.conscrypt.Conscrypt").getMethod("newProvider").invoke(null);
        } catch (ReflectiveOperationException | LinkageError e) {
            return Security.getProvider("SunJSSE");
        }
    }

    private static File keystoreFile() throws IOException {
        String named = System.getProperty("standin.keystore");
        if (named != null) return new File(named);
        String trust = System.getProperty("javax.net.ssl.trustStore");
        if (trust == null) throw new IOException("set -Djavax.net.ssl.trustStore=<target>/standin/truststore.p12 (build/standin-setup.sh)");
        return new File(new File(trust).getAbsoluteFile().getParentFile(), "keystore.p12");
    }

    private void serve(HttpExchange exchange) throws IOException {
        try (exchange) {
            int status = 200;
            String type = "application/json; charset=utf-8";
            byte[] body;
            try {
                Request request = new Request(exchange, store);
                Handler handler = route(request.method + " " + request.path);
                byte[] file = handler == null && request.method.matches("GET|HEAD") ? FileApi.file(store, request.path) : null;
                if (file != null) {
                    type = FileApi.type(request.path);
                    body = file;
                } else if (handler == null && request.method.matches("GET|HEAD") && Images.isImage(request.path)) {
                    type = "image/png";
                    body = Images.png(request.path);
                } else if (handler == null) {
                    System.err.println("[standin] no route: " + request.method + " " + request.host + request.path);
                    status = 404;
                    body = envelope(404, "no such path", null);
                } else {
                    Object data;
                    synchronized (store) {
                        data = handler.handle(request);
                    }
                    body = data instanceof Raw ? ((Raw) data).body.toString().getBytes(StandardCharsets.UTF_8)
                            : envelope(200, "操作成功", data);
                }
            } catch (ApiException e) {
                body = envelope(e.code, e.getMessage(), null);
            } catch (RuntimeException e) {
                e.printStackTrace();
                status = 500;
                body = envelope(500, String.valueOf(e), null);
            }
            exchange.getResponseHeaders().set("Content-Type", type);
            Ranges.send(exchange, status, body);
        }
    }

    /** The handler for "METHOD /path", or for the longest "METHOD /prefix/*" entry that covers it. */
    private Handler route(String key) {
        Handler h = routes.get(key);
        for (int cut = key.lastIndexOf('/'); h == null && cut > 0; cut = key.lastIndexOf('/', cut - 1)) {
            h = routes.get(key.substring(0, cut + 1) + "*");
        }
        return h;
    }

    private static byte[] envelope(int code, String msg, Object data) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("msg", msg);
        out.add("data", data == null ? JsonNull.INSTANCE : data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return out.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** Runs the server alone until the process is ended. */
    public static void main(String[] args) throws Exception {
        start();
        Runtime.getRuntime().addShutdownHook(new Thread(StandInServer::stop));
        System.out.println("[standin] serving https://127.0.0.1:443 and http://127.0.0.1:80; end with Ctrl-C");
        Thread.currentThread().join();
    }
}
