/*
 * Stand-in for the app's backend server: a small in-memory HTTP server (the JDK's
 * com.sun.net.httpserver) that does the work of each endpoint the app calls. Every request is
 * routed by its cmd as sent, else by the last segment of its path, whatever host and prefix; the
 * app reaches it through the JVM's proxy settings: plain http straight, https through a CONNECT
 * tunnel to a TLS listener whose certificate, made by the JDK's keytool for the app's hosts, this
 * JVM is set to trust. Answers are the
 * envelope {"code":0,"message":"...","detail":{...}}, code 0 for success and a ResultCodes value
 * for a refusal.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class BackendServer {

    /** One endpoint: returns the answer's detail (null for none) or throws an ApiError. */
    public interface Endpoint {
        Object handle(Request request) throws ApiError;
    }

    /** A refusal: its code (from ResultCodes) and message go into the envelope. */
    public static class ApiError extends Exception {
        public final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A parsed request: the command, its params and the caller's account, if its token is known. */
    public static class Request {
        public final String cmd;
        public final JsonObject params;
        public final Account account;
        public final HttpExchange exchange;
        public final byte[] body;

        Request(String cmd, JsonObject params, Account account, HttpExchange exchange, byte[] body) {
            this.cmd = cmd;
            this.params = params;
            this.account = account;
            this.exchange = exchange;
            this.body = body;
        }

        /** The params read into a bean of the app, by the keys it declares. */
        public <T> T params(Class<T> type) {
            return GSON.fromJson(params, type);
        }

        /** The caller's account; refuses a request without a valid token. */
        public Account user() throws ApiError {
            if (account == null) {
                throw new ApiError(3001, "请先登录");
            }
            return account;
        }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public final Store store = new Store();
    /** The driver's side of the orders: accept, track, arrive, start, stop the meter, end, cancel. */
    public final Driver driver = new Driver(store);
    /** The commands received, in order, so that a test can tell what the app sent. */
    public final List<String> received = Collections.synchronizedList(new ArrayList<String>());
    /** Those of them that came over plain http, not TLS. */
    public final List<String> plain = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();
    private HttpServer server;
    private HttpsServer secure;
    private ServerSocket tunnel;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private static SSLContext tls;

    public BackendServer() {
        AccountApi.register(this);
        RegisterApi.register(this);
        HomeApi.register(this);
        WalletApi.register(this);
        CouponApi.register(this);
        InviteApi.register(this);
        MessageApi.register(this);
        PageApi.register(this);
        ProfileApi.register(this);
        TripApi.register(this);
        OrderApi.register(this);
    }

    public void add(String name, Endpoint endpoint) {
        endpoints.put(name, endpoint);
    }

    /**
     * Starts on the given port (0: a free one) on the loopback address, with its TLS listener and
     * the tunnel to it on free ones.
     */
    public BackendServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(executor);
        server.start();
        secure = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        secure.setHttpsConfigurator(new HttpsConfigurator(tls()));
        secure.createContext("/", this::serve);
        secure.setExecutor(executor);
        secure.start();
        tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        executor.execute(this::acceptTunnels);
        return this;
    }

    /** The TLS of the app's hosts: a key and certificate made once for this JVM, and trusted by it. */
    private static synchronized SSLContext tls() throws IOException {
        if (tls == null) {
            try {
                File store = File.createTempFile("backend", ".p12");
                store.delete();
                store.deleteOnExit();
                Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool",
                        "-genkeypair", "-alias", "backend", "-keyalg", "RSA", "-keysize", "2048",
                        "-validity", "3650", "-dname", "CN=api.example",
                        "-ext", "SAN=dns:api.example,dns:api.passenger.example,dns:saasapi.carpool.example",
                        "-storetype", "PKCS12", "-keystore", store.getPath(),
                        "-storepass", "backend", "-keypass", "backend").redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
                if (keytool.waitFor() != 0) {
                    throw new IOException("keytool failed");
                }
                char[] password = "backend".toCharArray();
                KeyStore keys = KeyStore.getInstance("PKCS12");
                try (InputStream in = new FileInputStream(store)) {
                    keys.load(in, password);
                }
                KeyStore trusted = KeyStore.getInstance("PKCS12");
                trusted.load(null, null);
                trusted.setCertificateEntry("backend", keys.getCertificate("backend"));
                KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
                keyManagers.init(keys, password);
                TrustManagerFactory trustManagers = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
                trustManagers.init(trusted);
                tls = SSLContext.getInstance("TLS", "SunJSSE");
                tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
            } catch (IOException e) {
                throw e;
            } catch (Exception e) {
                throw new IOException(e);
            }
        }
        return tls;
    }

    /** The https proxy: answers each CONNECT and then passes the bytes both ways to the TLS listener. */
    private void acceptTunnels() {
        while (!tunnel.isClosed()) {
            try {
                Socket app = tunnel.accept();
                executor.execute(() -> {
                    try (Socket client = app; Socket listener = new Socket(InetAddress.getLoopbackAddress(),
                            secure.getAddress().getPort())) {
                        InputStream in = client.getInputStream();
                        for (int last = 0, c; last != 0x0d0a0d0a; last = (last << 8) | c) {
                            if ((c = in.read()) < 0) {
                                return;
                            }
                        }
                        client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n"
                                .getBytes(StandardCharsets.US_ASCII));
                        executor.execute(() -> pass(listener, client));
                        pass(client, listener);
                    } catch (IOException e) {
                        // the app or the listener closed the connection
                    }
                });
            } catch (IOException e) {
                // stopped
            }
        }
    }

    private static void pass(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException e) {
            // either side closed
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Stops; the tunnel first, so that a request still under way fails at once. */
    public void stop() {
        try {
            tunnel.close();
        } catch (IOException e) {
            // already closed
        }
        server.stop(0);
        secure.stop(0);
        executor.shutdownNow();
    }

    /** Sends the app's http and https requests to this server, as the tests and the start command do. */
    public void useAsProxy() throws IOException {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
        HttpsURLConnection.setDefaultSSLSocketFactory(tls().getSocketFactory());
    }

    private void serve(HttpExchange exchange) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), "UTF-8");
        String name = path.substring(path.lastIndexOf('/') + 1).trim();
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        try {
            JsonObject json = parse(body, exchange.getRequestURI().getRawQuery());
            String cmd = json.has("cmd") ? json.get("cmd").getAsString() : name;
            JsonObject params = json.has("params") && json.get("params").isJsonObject()
                    ? json.getAsJsonObject("params") : new JsonObject();
            String token = json.has("token") && !json.get("token").isJsonNull() ? json.get("token").getAsString() : null;
            Endpoint endpoint = endpoints.get(cmd);
            if (endpoint == null && name.contains(".")) { // a file: by its extension
                endpoint = endpoints.get(name.substring(name.lastIndexOf('.')));
            }
            if (endpoint == null) {
                throw new ApiError(4001, "未知的方法: " + cmd);
            }
            if (!cmd.equals("pullPush")) { // the push service's own fetches, not the app's
                received.add(cmd);
                if (!(exchange instanceof HttpsExchange)) {
                    plain.add(cmd);
                }
            }
            Request request = new Request(cmd, params, store.byToken(token), exchange, body);
            Object detail;
            synchronized (store) {
                detail = endpoint.handle(request);
            }
            if (detail instanceof Raw) {
                ((Raw) detail).send(exchange);
                return;
            }
            answer.put("code", 0);
            answer.put("message", "成功");
            if (detail != null) {
                answer.put("detail", detail);
            }
        } catch (ApiError e) {
            answer.put("code", e.code);
            answer.put("message", e.getMessage());
        } catch (RuntimeException e) {
            answer.put("code", 4004);
            answer.put("message", "数据异常: " + e);
        }
        send(exchange, 200, "application/json; charset=utf-8",
                GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    /** The JSON of the request: the raw body, or else the value of a form or query parameter. */
    private static JsonObject parse(byte[] body, String query) throws ApiError {
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.isEmpty() && query != null) {
            text = query;
        }
        if (!text.startsWith("{") && !text.startsWith("--") && text.contains("=")) {
            try {
                text = URLDecoder.decode(text.substring(text.indexOf('=') + 1), "UTF-8");
            } catch (IOException e) {
                throw new ApiError(1002, "请求参数有误");
            }
        }
        if (text.isEmpty()) {
            return new JsonObject();
        }
        try {
            JsonElement element = JsonParser.parseString(text);
            return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    /** An answer that is not the JSON envelope (a file, a page). */
    public interface Raw {
        void send(HttpExchange exchange) throws IOException;
    }

    static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }

    /** Starts the stand-in on its own, on the port of -Dbackend.port (19081 by default). */
    public static void main(String[] args) throws IOException {
        int port = Integer.getInteger("backend.port", 19081);
        BackendServer backend = new BackendServer().start(port);
        System.out.println("backend stand-in listening on 127.0.0.1:" + backend.port()
                + ", https proxy on 127.0.0.1:" + backend.tunnel.getLocalPort()
                + " (demo account " + Store.DEMO_MOBILE + " / " + Store.DEMO_PASSWORD + ")");
    }
}
