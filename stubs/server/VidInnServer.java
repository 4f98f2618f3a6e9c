// Stands in for the video-status feed's REST server (api/v1/api.php and the upload files).
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Serves the catalog of a data file the way the app's ApiInterface asks for it: the action is the
 * bare query key after "api.php?", filter and order arrive as the SQL fragments the app writes and
 * are recognised, not executed. Start by hand: java -cp ... server.VidInnServer [port] [catalog].
 */
public final class VidInnServer {

    public static final Path DEFAULT_CATALOG = Paths.get("stubs/server/catalog.json");
    private static final Pattern LANGUAGE = Pattern.compile("g\\.language\\s*=\\s*'([^']*)'");
    private static final Pattern EXTENSION = Pattern.compile("g\\.image_extension\\s*(!=|=)\\s*'([^']*)'");
    private static final List<String> GIF_TYPES = List.of("image/gif", "application/octet-stream");

    private final HttpServer http;
    private final List<JsonObject> videos = new ArrayList<>();
    private final List<JsonObject> categories = new ArrayList<>();
    private final byte[] png;
    private final Gson gson = new Gson();

    private VidInnServer(HttpServer http, Path catalog) throws IOException {
        this.http = http;
        try (Reader reader = Files.newBufferedReader(catalog)) {
            JsonObject data = gson.fromJson(reader, JsonObject.class);
            for (JsonElement e : data.getAsJsonArray("categories")) categories.add(e.getAsJsonObject());
            for (JsonElement e : data.getAsJsonArray("videos")) videos.add(e.getAsJsonObject());
        }
        // Every thumbnail and category image request that names a known file gets this same 4x4
        // solid PNG, not the stored picture the real server sends.
        BufferedImage image = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 4; x++) for (int y = 0; y < 4; y++) image.setRGB(x, y, 0x3F51B5);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        png = out.toByteArray();
        http.createContext("/", this::handle);
    }

    /** Starts on 127.0.0.1; port 0 picks a free one. */
    public static VidInnServer start(int port, Path catalog) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        VidInnServer server = new VidInnServer(http, catalog);
        http.start();
        return server;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path catalog = args.length > 1 ? Paths.get(args[1]) : DEFAULT_CATALOG;
        System.out.println("Serving " + catalog + " at " + start(port, catalog).baseUrl());
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.endsWith("/api/v1/api.php")) {
                Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
                if ("POST".equals(exchange.getRequestMethod())) {
                    query.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
                }
                send(exchange, 200, "application/json", gson.toJson(api(query)).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/upload/")) {
                String name = path.substring(path.lastIndexOf('/') + 1);
                String kind = path.startsWith("/upload/thumbs/") ? "image_thumb"
                        : path.startsWith("/upload/category/") ? "category_image" : "image_upload";
                List<JsonObject> owners = kind.equals("category_image") ? categories : videos;
                boolean known = owners.stream().anyMatch(o -> name.equals(string(o, kind)));
                // Names are only checked against the catalog; a known video name gets a short text
                // body labelled video/mp4, which is not an MP4 stream, where the real server sends
                // the uploaded file.
                if (!known) send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else if (kind.equals("image_upload")) send(exchange, 200, "video/mp4", ("placeholder " + name).getBytes(StandardCharsets.UTF_8));
                else send(exchange, 200, "image/png", png);
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject api(Map<String, String> q) {
        if (q.containsKey("get_wallpapers")) {
            return page(videos(q.get("filter"), q.get("order"), v -> true), q);
        } else if (q.containsKey("get_search")) {
            String word = q.getOrDefault("search", "").toLowerCase(Locale.ROOT);
            return page(videos("", q.get("order"), v -> string(v, "image_name").toLowerCase(Locale.ROOT).contains(word)
                    || List.of(string(v, "tags").toLowerCase(Locale.ROOT).split("\\s*,\\s*")).contains(word)), q);
        } else if (q.containsKey("get_category_details")) {
            String id = q.getOrDefault("id", "");
            return page(videos(q.get("filter"), q.get("order"), v -> id.equals(string(v, "category_id"))), q);
        } else if (q.containsKey("get_categories")) {
            return categories(c -> true);
        } else if (q.containsKey("get_search_category")) {
            String word = q.getOrDefault("search", "").toLowerCase(Locale.ROOT);
            return categories(c -> string(c, "category_name").toLowerCase(Locale.ROOT).contains(word));
        } else if (q.containsKey("get_one_wallpaper")) {
            JsonObject video = find(q.get("id"));
            if (video == null) return failed("no video with id " + q.get("id"));
            JsonObject result = ok();
            result.add("videoStatus", post(video));
            return result;
        } else if (q.containsKey("update_view") || q.containsKey("update_download")) {
            JsonObject video = find(q.get("image_id"));
            if (video == null) return failed("no video with id " + q.get("image_id"));
            String counter = q.containsKey("update_view") ? "views" : "downloads";
            // Counts change only in this process's memory and the catalog file is never written,
            // so a restart resets them, whereas the real server updates view_count and
            // download_count in its database.
            video.addProperty(counter, video.get(counter).getAsLong() + 1);
            return post(video);
        }
        return failed("unknown action");
    }

    /** The videos the filter and order fragments select, in that order; null if a fragment is unknown. */
    private List<JsonObject> videos(String filter, String order, Predicate<JsonObject> match) {
        // A missing fragment, or one the checks below do not recognise, makes page answer with
        // status failed instead of running it as SQL the way the real server does.
        if (filter == null || order == null) return null;
        Predicate<JsonObject> where = match;
        Matcher language = LANGUAGE.matcher(filter);
        while (language.find()) {
            String wanted = language.group(1);
            where = where.and(v -> wanted.equalsIgnoreCase(string(v, "language")));
        }
        Matcher extension = EXTENSION.matcher(filter);
        while (extension.find()) {
            String op = extension.group(1), type = extension.group(2);
            if (op.equals("=") && GIF_TYPES.contains(type)) {
                where = where.and(v -> GIF_TYPES.contains(string(v, "mime")));
            } else if (op.equals("!=") && GIF_TYPES.contains(type)) {
                where = where.and(v -> !GIF_TYPES.contains(string(v, "mime")));
            } else if (!(op.equals("!=") && type.equals("all"))) {
                return null;
            }
        }
        String sql = order.trim();
        Comparator<JsonObject> sort;
        if (sql.equals("ORDER BY g.id DESC")) sort = Comparator.comparingLong((JsonObject v) -> number(v, "image_id")).reversed();
        else if (sql.equals("ORDER BY g.id ASC")) sort = Comparator.comparingLong(v -> number(v, "image_id"));
        else if (sql.equals("ORDER BY g.view_count DESC")) sort = Comparator.comparingLong((JsonObject v) -> number(v, "views")).reversed();
        else if (sql.equals("ORDER BY g.download_count DESC")) sort = Comparator.comparingLong((JsonObject v) -> number(v, "downloads")).reversed();
        else if (sql.equals("AND g.featured = 'yes' ORDER BY g.last_update DESC")) {
            where = where.and(v -> "yes".equals(string(v, "featured")));
            sort = Comparator.comparing((JsonObject v) -> string(v, "last_update")).reversed();
        } else if (sql.equals("ORDER BY RAND()")) sort = null;
        else return null;
        List<JsonObject> selected = new ArrayList<>();
        for (JsonObject v : videos) if (where.test(v)) selected.add(v);
        if (sort == null) Collections.shuffle(selected);
        else selected.sort(sort);
        return selected;
    }

    private JsonObject page(List<JsonObject> selected, Map<String, String> q) {
        if (selected == null) return failed("unrecognised filter or order");
        int page = Math.max(1, Integer.parseInt(q.getOrDefault("page", "1")));
        int count = Math.max(1, Integer.parseInt(q.getOrDefault("count", "20")));
        JsonArray posts = new JsonArray();
        for (int i = (page - 1) * count; i < Math.min(selected.size(), page * count); i++) posts.add(post(selected.get(i)));
        JsonObject result = ok();
        result.addProperty("count_total", selected.size());
        result.add("posts", posts);
        return result;
    }

    private JsonObject categories(Predicate<JsonObject> match) {
        JsonArray list = new JsonArray();
        for (JsonObject c : categories) {
            if (!match.test(c)) continue;
            JsonObject category = c.deepCopy();
            String id = string(c, "category_id");
            category.addProperty("total_video", String.valueOf(videos.stream().filter(v -> id.equals(string(v, "category_id"))).count()));
            list.add(category);
        }
        JsonObject result = ok();
        result.add("categories", list);
        return result;
    }

    /** A video as the app reads it, with its category's name. */
    private JsonObject post(JsonObject video) {
        JsonObject post = video.deepCopy();
        String id = string(video, "category_id");
        categories.stream().filter(c -> id.equals(string(c, "category_id"))).findFirst()
                .ifPresent(c -> post.addProperty("category_name", string(c, "category_name")));
        return post;
    }

    private JsonObject find(String id) {
        return videos.stream().filter(v -> string(v, "image_id").equals(id)).findFirst().orElse(null);
    }

    private static JsonObject ok() {
        JsonObject result = new JsonObject();
        result.addProperty("status", "ok");
        return result;
    }

    private static JsonObject failed(String message) {
        JsonObject result = new JsonObject();
        result.addProperty("status", "failed");
        result.addProperty("message", message);
        return result;
    }

    private static String string(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static long number(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsLong() : 0;
    }

    private static Map<String, String> parse(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
