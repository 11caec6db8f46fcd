/*
 * Replacement backend (stands in for the app's HTTP API server and MQTT broker, which can't be
 * had). JDK HttpServer on 127.0.0.1 answering the POSTs of api/ApiUrls with the app's reply
 * envelope, an embedded Moquette broker, and a paho client of the server's own on that broker that
 * relays chat and sends signals, notices and kicks. State in memory (Store).
 *
 * Start: StubServer.start() (free ports) or start(httpPort, mqttPort); stop(). The app reaches it
 * through AppConfig pref "request_url" = baseUrl() (applied by CommTool.parseServerUrl).
 * Command line: java stubserver.StubServer [httpPort [mqttPort]] (or -Dstubserver.httpPort /
 * -Dstubserver.mqttPort); 0 or nothing = a free port.
 *
 * New endpoints: one small class per area with a static register(StubServer) that calls
 * route(path, handler); add its register call in the constructor below.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {
    public static final String HOST = "127.0.0.1";

    public final Store store = new Store();
    /** Signs the upload tokens of qiniuTokenUrl. */
    final String uploadSecret = store.token(16);
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private HttpServer http;
    private ExecutorService pool;
    private MqttBroker broker;
    /** The server's own MQTT client: relays chat; sends signals, notices and kicks. */
    public MqttRelay mqtt;
    private int httpPort;
    private boolean stopped;

    private StubServer() {
        StartApi.register(this);
        AccountApi.register(this);
        UploadApi.register(this);
        HomeApi.register(this);
        CircleApi.register(this);
        LoginApi.register(this);
        ChatCallApi.register(this);
        MeApi.register(this);
        WalletApi.register(this);
    }

    /** Starts HTTP and the broker on free ports of 127.0.0.1. */
    public static StubServer start() throws Exception {
        return start(0, 0);
    }

    /** Starts HTTP and the broker on the given ports of 127.0.0.1 (0 = a free port). */
    public static StubServer start(int httpPort, int mqttPort) throws Exception {
        StubServer s = new StubServer();
        s.broker = new MqttBroker(s.store);
        s.broker.start(HOST, mqttPort == 0 ? freePort() : mqttPort);
        s.http = HttpServer.create(new InetSocketAddress(HOST, httpPort), 0);
        s.http.createContext("/", s::serve);
        s.pool = Executors.newCachedThreadPool();
        s.http.setExecutor(s.pool);
        s.http.start();
        s.httpPort = s.http.getAddress().getPort();
        s.mqtt = new MqttRelay(s.store, s.broker.uri());
        s.mqtt.start(s.broker.relayPwd);
        ChatCallApi.relayRooms(s, s.broker.uri(), s.broker.relayPwd);
        return s;
    }

    /** Stops the relay, the HTTP server and the broker; a second call does nothing. */
    public synchronized void stop() {
        if (stopped) {
            return;
        }
        stopped = true;
        if (mqtt != null) {
            mqtt.stop();
        }
        if (http != null) {
            http.stop(0);
            pool.shutdownNow();
        }
        if (broker != null) {
            broker.stop();
        }
    }

    public int httpPort() {
        return httpPort;
    }

    public int mqttPort() {
        return broker.port;
    }

    /** "http://127.0.0.1:PORT/": the value for AppConfig pref request_url. */
    public String baseUrl() {
        return "http://" + HOST + ":" + httpPort + "/";
    }

    /** Registers an endpoint; path as in ApiUrls without the base URL, e.g. "api/user/check". */
    public void route(String path, Route handler) {
        routes.put(path, handler);
    }

    public void userRoute(String path, Route.ForUser handler) {
        route(path, c -> {
            Store.User u = c.user();
            return u == null ? c.notLoggedIn() : handler.handle(c, u);
        });
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("GET".equals(ex.getRequestMethod())) {
                UploadApi.serveFile(this, ex, path);
                return;
            }
            byte[] raw = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                Reply reply;
                try {
                    reply = UploadApi.formUpload(this, type, raw);
                } catch (Exception e) {
                    reply = Reply.error(500, "upload failed: " + e);
                    reply.httpStatus = 500;
                }
                send(ex, reply);
                return;
            }
            String key = path.startsWith("/") ? path.substring(1) : path;
            Route route = routes.get(key);
            if (route == null && key.endsWith("/")) {
                route = routes.get(key.substring(0, key.length() - 1));
            }
            if (route == null) {
                route = routes.get(key + "/");
            }
            Reply reply;
            if (route == null) {
                reply = Reply.error(404, "接口不存在: " + key);
                reply.httpStatus = 404;
            } else {
                Call call = new Call(this, key, new String(raw, StandardCharsets.UTF_8),
                        ex.getRequestHeaders().getFirst("headKey"));
                try {
                    reply = route.handle(call);
                } catch (Exception e) {
                    reply = Reply.error(500, "服务器错误: " + e);
                    reply.httpStatus = 500;
                }
            }
            send(ex, reply);
        } finally {
            ex.close();
        }
    }

    static void send(HttpExchange ex, Reply reply) throws IOException {
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(reply.httpStatus, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    static int freePort() throws IOException {
        try (ServerSocket s = new ServerSocket(0, 0, java.net.InetAddress.getByName(HOST))) {
            return s.getLocalPort();
        }
    }

    /** java stubserver.StubServer [httpPort [mqttPort]]; runs until the process is stopped. */
    public static void main(String[] args) throws Exception {
        int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stubserver.httpPort", 0);
        int mqttPort = args.length > 1 ? Integer.parseInt(args[1]) : Integer.getInteger("stubserver.mqttPort", 0);
        StubServer s = start(httpPort, mqttPort);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("stubserver http " + s.baseUrl() + " mqtt tcp://" + HOST + ":" + s.mqttPort());
        Thread.currentThread().join();
    }
}
