// Stand-in for the app's push server, which can't be had here: getCategories.php and
// setCategories.php, state in memory. Alone: java stubs/PushServer.java PORT NAME...
// (the categories get ids 1, 2, ...); the app finds it with -Dpush.url=http://localhost:PORT/
package stubs;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.StringJoiner;
import java.util.concurrent.ConcurrentHashMap;

public class PushServer {
    /** The comma-separated category ids kept for each e-mail. */
    public final Map<String, String> chosen = new ConcurrentHashMap<>();
    public final HttpServer server;

    public PushServer(int port, String... names) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/getCategories.php", ex -> {
            StringJoiner json = new StringJoiner(",", "[", "]");
            for (int i = 0; i < names.length; i++)
                json.add("{\"id\":\"" + (i + 1) + "\",\"cat_name\":\"" + names[i] + "\"}");
            answer(ex, json.toString());
        });
        server.createContext("/setCategories.php", ex -> {
            Map<String, String> query = new HashMap<>();
            for (String pair : Objects.toString(ex.getRequestURI().getRawQuery(), "").split("&")) {
                String[] kv = (pair + "=").split("=", -1);
                query.put(URLDecoder.decode(kv[0], UTF_8), URLDecoder.decode(kv[1], UTF_8));
            }
            String email = query.getOrDefault("email", "");
            if (!email.isEmpty()) chosen.put(email, query.getOrDefault("cat", ""));
            answer(ex, "{\"status\":\"" + (email.isEmpty() ? "FAIL" : "SUCCESS") + "\"}");
        });
        server.start();
    }

    private static void answer(HttpExchange ex, String body) throws IOException {
        ex.sendResponseHeaders(200, body.getBytes(UTF_8).length);
        ex.getResponseBody().write(body.getBytes(UTF_8));
        ex.close();
    }

    public static void main(String[] args) throws IOException {
        new PushServer(Integer.parseInt(args[0]), Arrays.copyOfRange(args, 1, args.length));
        System.out.println("push-server stand-in on http://localhost:" + args[0] + "/");
    }
}
