/*
 * Replacement backend (stands in for the app's MQTT broker, which can't be had): Moquette 0.17
 * embedded on 127.0.0.1, no persistence, no telemetry. A client logs in with the credentials
 * mqttConfigUrl handed to its user at login, or with the server's own relay credentials.
 */
package stubserver;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.broker.security.IAuthenticator;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Properties;

final class MqttBroker {
    static final String RELAY_USER = "stubserver";

    private final Store store;
    private final Server server = new Server();
    final String relayPwd;
    int port;

    MqttBroker(Store store) {
        this.store = store;
        this.relayPwd = store.token(12);
    }

    void start(String host, int port) throws Exception {
        this.port = port;
        Properties p = new Properties();
        p.setProperty("host", host);
        p.setProperty("port", String.valueOf(port));
        p.setProperty("websocket_port", "disabled");
        p.setProperty("persistence_enabled", "false");
        p.setProperty("telemetry_enabled", "false");
        p.setProperty("allow_anonymous", "false");
        p.setProperty("netty.epoll", "false");
        p.setProperty("use_metrics", "false");
        p.setProperty("use_bugsnag", "false");
        IAuthenticator auth = (clientId, username, password) -> {
            if (username == null || password == null) {
                return false;
            }
            String pwd = new String(password, StandardCharsets.UTF_8);
            if (RELAY_USER.equals(username)) {
                return relayPwd.equals(pwd);
            }
            return store.mqttLoginValid(username, pwd);
        };
        server.startServer(new MemoryConfig(p), Collections.emptyList(), null, auth, null);
    }

    String uri() {
        return "tcp://" + StubServer.HOST + ":" + port;
    }

    void stop() {
        server.stopServer();
    }
}
