// Stand-in server for the sign-in, push and live-broadcast services, which cannot be had here (see README).
// One process on 127.0.0.1:443 over HTTPS; each service is its own class, chosen by the Host header.
// Usage: java -cp target/stub-server StandIn <PKCS12 store> <store password> <data folder>

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandIn {

    /** One service of the stand-in; answers every request sent to its host names. */
    interface Service {
        void handle(HttpExchange exchange, String path, Map<String, String> query) throws IOException;
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    public static void main(String[] args) throws Exception {
        String data = args[2];
        Map<String, Service> services = new HashMap<String, Service>();
        Service auth = new AuthService(data);
        services.put("auth-lab.example", auth);
        services.put("auth.example", auth);
        services.put("push.service.example", new PushService());
        services.put("live.service.example", new LiveService(data));

        KeyStore store = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(args[0])) {
            store.load(in, args[1].toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, args[1].toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", exchange -> {
            String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
            Service service = services.get(host);
            System.err.println(exchange.getRequestMethod() + " " + host + exchange.getRequestURI());
            try {
                if (service == null) {
                    send(exchange, 404, "text/plain", "unknown host".getBytes(StandardCharsets.UTF_8));
                } else {
                    service.handle(exchange, exchange.getRequestURI().getPath(), query(exchange));
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        System.out.println("ready");
        System.out.flush();
        // the starter holds our stdin: when it ends (the test JVM is gone), so do we
        while (System.in.read() != -1) {
        }
        System.exit(0);
    }

    static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new LinkedHashMap<String, String>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                query.put(name, value);
            }
        }
        return query;
    }

    /** Returns the first of the names that the query lacks or leaves empty, or null. */
    static String missing(Map<String, String> query, String... names) {
        for (String name : names) {
            String value = query.get(name);
            if (value == null || value.isEmpty()) {
                return name;
            }
        }
        return null;
    }

    static String random(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            sb.append(String.format("%02x", RANDOM.nextInt(256)));
        }
        return sb.toString();
    }

    /** A JSON object of the given name/value pairs; null values are left out. */
    static String json(Object... pairs) {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < pairs.length; i += 2) {
            Object value = pairs[i + 1];
            if (value == null) {
                continue;
            }
            if (sb.length() > 1) {
                sb.append(',');
            }
            sb.append(quote(pairs[i].toString())).append(':');
            sb.append(value instanceof String ? quote((String) value) : value.toString());
        }
        return sb.append('}').toString();
    }

    static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\t", "\\t") + "\"";
    }

    static void sendJson(HttpExchange exchange, String json) throws IOException {
        send(exchange, 200, "application/json; charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        System.err.println("  -> " + status + " " + (type.startsWith("image") ? type : new String(body, StandardCharsets.UTF_8)));
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
