/*
 * Stand-in for the app's content server (api.example and www.app-backend.example), which can't be
 * had here. It serves on 127.0.0.1 the three calls the app makes under
 * /appapi/public/index.php/api/, each answer computed from the request and the articles and
 * reviews it holds (content.json beside this file, unless a caller hands it others), and the
 * images that the articles name, under /images/. An id it doesn't hold gets 404.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class ContentServer {
    private static final String API = "/appapi/public/index.php/api/";

    private final JSONObject content;
    private final HttpServer server;

    public ContentServer(JSONObject content) throws IOException {
        this.content = content;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server with the articles and reviews of content.json. */
    public static ContentServer start() throws IOException, JSONException {
        return new ContentServer(new JSONObject(new String(read("content.json"), StandardCharsets.UTF_8)));
    }

    /** Scheme, host and port: the value for the app's content.server setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        try {
            if (path.equals(API + "Article/getArticles")) {
                send(exchange, 200, "application/json", articles(query).toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals(API + "Article/articleDetail")) {
                detail(exchange, "articles", query.get("article_id"));
            } else if (path.equals(API + "Reviews/reviewsDetail")) {
                detail(exchange, "reviews", query.get("article_id"));
            } else if (path.startsWith("/images/") && path.endsWith(".png")
                    && ContentServer.class.getResource(path.substring(8)) != null) {
                send(exchange, 200, "image/png", read(path.substring(8)));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (JSONException | NumberFormatException e) {
            send(exchange, 400, "text/plain", String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Page "page" (from 1) of "num" articles, each with its id, title, time and image URL. */
    private JSONObject articles(Map<String, String> query) throws JSONException {
        int num = Integer.parseInt(query.get("num"));
        int page = Integer.parseInt(query.get("page"));
        JSONArray all = content.getJSONArray("articles");
        JSONArray articles = new JSONArray();
        for (int i = Math.max(0, (page - 1) * num); i < Math.min(all.length(), page * num); i++) {
            JSONObject article = all.getJSONObject(i);
            articles.put(new JSONObject()
                    .put("article_id", article.get("article_id"))
                    .put("article_title", article.get("article_title"))
                    .put("article_ctime", article.get("article_ctime"))
                    .put("article_image", url() + "/images/" + article.getString("article_image")));
        }
        return new JSONObject().put("data", new JSONObject().put("articles", articles));
    }

    /** The title, time and HTML of the entry of list "kind" with that id, as far as it has them. */
    private void detail(HttpExchange exchange, String kind, String id) throws IOException, JSONException {
        JSONArray all = content.getJSONArray(kind);
        for (int i = 0; i < all.length(); i++) {
            JSONObject entry = all.getJSONObject(i);
            if (entry.getString("article_id").equals(id)) {
                JSONObject data = new JSONObject();
                for (String key : new String[]{"article_title", "article_ctime", "article_content"}) {
                    data.putOpt(key, entry.opt(key));
                }
                send(exchange, 200, "application/json",
                        new JSONObject().put("data", data).toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        send(exchange, 404, "text/plain", ("no " + kind + " " + id).getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return query;
    }

    private static byte[] read(String name) throws IOException {
        try (InputStream in = ContentServer.class.getResourceAsStream(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
