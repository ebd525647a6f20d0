package tenantapi;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the tenant API server, on a loopback port: GET /api/v1/entries answers the entries
 * of a JSON file, newest first by their "date", when the Authorization header is "Bearer TOKEN",
 * and 401 otherwise. Start it with: TenantApiServer PORT TOKEN ENTRIES_FILE (port 0 picks a free
 * one).
 */
public final class TenantApiServer {
    private TenantApiServer() {
    }

    public static HttpServer start(int port, String token, Path entriesFile) throws IOException, JSONException {
        JSONArray stored = new JSONArray(new String(Files.readAllBytes(entriesFile), StandardCharsets.UTF_8));
        List<JSONObject> entries = new ArrayList<>();
        for (int i = 0; i < stored.length(); i++) {
            entries.add(stored.getJSONObject(i));
        }
        entries.sort(Comparator.comparingLong((JSONObject entry) -> entry.optLong("date")).reversed());
        byte[] body = new JSONArray(entries).toString().getBytes(StandardCharsets.UTF_8);

        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/v1/entries", exchange -> {
            if (!("Bearer " + token).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                exchange.sendResponseHeaders(401, -1);
                exchange.close();
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        HttpServer server = start(Integer.parseInt(args[0]), args[1], Paths.get(args[2]));
        System.out.println("Tenant API stand-in at http://127.0.0.1:" + server.getAddress().getPort());
    }
}
