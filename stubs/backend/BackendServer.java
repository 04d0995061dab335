/*
 * Stand-in for the app's backend (ApiConfig.BASE_URL), which can't be had here: a small HTTP server
 * on loopback answering from the data files beside this one. Its code check always refuses.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BackendServer {
    private static final Path DATA = Paths.get("stubs", "backend");
    /** Taps counted at /datasource/pac_counter/web, by key. */
    public static final Map<String, Integer> counts = new ConcurrentHashMap<>();
    private static String baseUrl;

    /** Starts the server once per JVM on a free loopback port and returns its base URL. */
    public static synchronized String startOnce() throws IOException {
        if (baseUrl == null) {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            baseUrl = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
            server.createContext("/babysleep/audios", ex -> json(ex, "audios.json"));
            server.createContext("/v2/android/settings", ex -> json(ex, "settings.json"));
            server.createContext("/v2/ads", ex -> json(ex, "ads.json"));
            server.createContext("/v2/code_verify", ex -> json(ex, "verify.json"));
            server.createContext("/datasource/pac_counter/web", BackendServer::count);
            server.createContext("/files/", ex -> send(ex, Files.readAllBytes(DATA.resolve(ex.getRequestURI().getPath().substring(1)))));
            server.start();
        }
        return baseUrl;
    }

    /** A data file, with {base} standing for this server's address. */
    private static void json(HttpExchange ex, String file) throws IOException {
        String body = new String(Files.readAllBytes(DATA.resolve(file)), StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        send(ex, body.replace("{base}", baseUrl).getBytes(StandardCharsets.UTF_8));
    }

    private static void count(HttpExchange ex) throws IOException {
        String key = "";
        for (String pair : ex.getRequestURI().getRawQuery().split("&")) {
            if (pair.startsWith("key=")) {
                key = URLDecoder.decode(pair.substring(4), "UTF-8");
            }
        }
        System.out.println("count " + key + ": " + counts.merge(key, 1, Integer::sum));
        send(ex, new byte[0]);
    }

    private static void send(HttpExchange ex, byte[] body) throws IOException {
        ex.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
