// Stand-in only: the hotel's key service, an SAP Gateway OData service that can't be had here. A
// small HTTP server on loopback that reads its reservations from a CSV file (establishment,
// phone, room, dateStart, dateEnd, binaryCode; lines starting with # are comments).
// GET S_REQUESTSet issues a fresh token in the X-CSRF-Token header. POST S_BINARY_CODE_RQSet,
// with that token and a JSON body {"Phone", "Establishment"}, answers the keys of that phone and
// establishment as {"d":{"results":[{"Room", "DateStart", "DateEnd", "BinaryCode"}]}}; a missing
// or unknown token gets 403.
package keyservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class KeyService {

    private final List<String> reservations;
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final HttpServer server;

    private KeyService(Path reservationsFile) throws IOException {
        reservations = Files.readAllLines(reservationsFile, StandardCharsets.UTF_8);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/S_REQUESTSet", this::token);
        server.createContext("/S_BINARY_CODE_RQSet", this::keys);
    }

    /** Starts the service on a free loopback port. */
    public static KeyService start(Path reservationsFile) throws IOException {
        KeyService service = new KeyService(reservationsFile);
        service.server.start();
        return service;
    }

    /** The service's root, which ends with "/". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void token(HttpExchange exchange) throws IOException {
        String token = UUID.randomUUID().toString();
        tokens.add(token);
        exchange.getResponseHeaders().add("X-CSRF-Token", token);
        answer(exchange, 200, "");
    }

    private void keys(HttpExchange exchange) throws IOException {
        if (!tokens.contains(String.valueOf(exchange.getRequestHeaders().getFirst("X-CSRF-Token")))) {
            answer(exchange, 403, "");
            return;
        }
        try {
            JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            JSONArray results = new JSONArray();
            for (String line : reservations) {
                String[] field = line.split(",");
                if (!line.startsWith("#") && field.length == 6
                        && field[0].equals(request.getString("Establishment")) && field[1].equals(request.getString("Phone"))) {
                    results.put(new JSONObject().put("Room", field[2]).put("DateStart", field[3])
                            .put("DateEnd", field[4]).put("BinaryCode", field[5]));
                }
            }
            answer(exchange, 200, new JSONObject().put("d", new JSONObject().put("results", results)).toString());
        } catch (Exception e) {
            answer(exchange, 400, "");
        }
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
