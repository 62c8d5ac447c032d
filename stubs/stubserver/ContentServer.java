// Stand-in for the app's content server, which can't be had here: a small HTTP server on loopback
// that serves the data files of a folder (stubs/content by default).
//   GET /api/courses?offset=&limit=  the slice of courses.json
//   GET /api/apps?offset=&limit=     the slice of apps.json
//   GET /api/config                  config.json
//   GET /<path>                      any other file of the folder (images, documents, videos, pages)
// Relative "link" and "image" values are answered as absolute URLs on this server.
// Start: java -cp target/classes:<gson> stubserver.ContentServer [port] [folder]
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ContentServer {
    private final File root;
    private final HttpServer server;

    public ContentServer(File root, int port) throws IOException {
        this.root = root.getCanonicalFile();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public ContentServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The URL the app's base-URL setting takes to use this server. */
    public String getBaseUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
            switch (path) {
                case "/api/courses":
                    sendJson(exchange, slice(read("courses.json").getAsJsonArray(), exchange, base));
                    break;
                case "/api/apps":
                    sendJson(exchange, slice(read("apps.json").getAsJsonArray(), exchange, base));
                    break;
                case "/api/config":
                    sendJson(exchange, absolute(read("config.json").getAsJsonObject(), base));
                    break;
                default:
                    sendFile(exchange, new File(root, path).getCanonicalFile());
            }
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonElement read(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(new File(root, name).toPath()),
                StandardCharsets.UTF_8));
    }

    private static JsonArray slice(JsonArray all, HttpExchange exchange, String base) {
        int offset = queryInt(exchange, "offset", 0);
        int limit = queryInt(exchange, "limit", all.size());
        JsonArray page = new JsonArray();
        for (int i = Math.max(offset, 0); i < all.size() && page.size() < limit; i++) {
            page.add(absolute(all.get(i).getAsJsonObject(), base));
        }
        return page;
    }

    private static JsonObject absolute(JsonObject item, String base) {
        for (String key : new String[] {"link", "image"}) {
            if (item.has(key) && !item.get(key).getAsString().contains("://")) {
                item.addProperty(key, base + item.get(key).getAsString());
            }
        }
        return item;
    }

    private static int queryInt(HttpExchange exchange, String name, int defaultValue) {
        String query = exchange.getRequestURI().getQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] parts = pair.split("=", 2);
                if (parts[0].equals(name) && parts.length == 2) {
                    return Integer.parseInt(parts[1]);
                }
            }
        }
        return defaultValue;
    }

    private static void sendJson(HttpExchange exchange, JsonElement json) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void sendFile(HttpExchange exchange, File file) throws IOException {
        if (!file.getPath().startsWith(root.getPath()) || !file.isFile()) {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = URLConnection.guessContentTypeFromName(file.getName());
        send(exchange, 200, type != null ? type : "application/octet-stream", Files.readAllBytes(file.toPath()));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File folder = new File(args.length > 1 ? args[1] : "stubs/content");
        ContentServer server = new ContentServer(folder, port).start();
        System.out.println("Content server on " + server.getBaseUrl() + " serving " + folder);
    }
}
