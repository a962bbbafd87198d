package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the app's own server, http://backend.example/funsounds/, which isn't here. It listens on
 * this machine as the HTTP proxy that the JVM's http.proxyHost and http.proxyPort point the app at, and
 * answers each absolute-form request by its path. It serves the files of its data folder (missing: 404)
 * and computes language.php, searchcache.php, hashkey.php, fetch and the mp4 ticket from the request.
 * What searchcache.php answers is stored under cache/search/ in a folder of its own, read before the
 * data folder, so the data folder stays as it is.
 */
public class Backend {
    static final String BASE = "/funsounds/";
    static final String HOST = "backend.example";
    static final int PAGE_SIZE = 9;

    private final Path data;
    private final Path written;
    private final HttpServer server;
    private final Set<String> keys = new HashSet<>();
    private final Set<String> converting = new HashSet<>();
    private final AtomicInteger tickets = new AtomicInteger(1000);
    private final List<String> requests = new ArrayList<>();

    public Backend(Path data) throws IOException {
        this.data = data;
        this.written = Files.createTempDirectory("backend");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
    }

    /** Starts listening and points this JVM's HTTP requests at this server. */
    public Backend start() {
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return this;
    }

    public void stop() {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** The paths asked for so far, with their queries, in order. */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        synchronized (this) {
            requests.add(query == null ? path : path + "?" + query);
        }
        String name = path.startsWith(BASE) ? path.substring(BASE.length()) : path.substring(1);
        Map<String, String> params = parseQuery(query);
        byte[] answer;
        switch (name) {
            case "language.php":
                answer = language(json(body)).getBytes(StandardCharsets.UTF_8);
                break;
            case "searchcache.php":
                answer = search(json(body)).getBytes(StandardCharsets.UTF_8);
                break;
            case "hashkey.php":
                answer = hashKey(json(body)).getBytes(StandardCharsets.UTF_8);
                break;
            case "fetch":
                answer = fetch(params.get("v"), params.get("key")).getBytes(StandardCharsets.UTF_8);
                break;
            default:
                if (name.startsWith("media/") && name.endsWith(".mp4") && !params.containsKey("dl")) {
                    answer = ("{\"dl\":" + tickets.incrementAndGet() + "}").getBytes(StandardCharsets.UTF_8);
                } else {
                    answer = file(name);
                }
        }
        if (answer == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        }
        exchange.close();
    }

    private byte[] file(String name) throws IOException {
        for (Path root : new Path[]{written, data}) {
            Path file = root.resolve(name).normalize();
            if (file.startsWith(root) && Files.isRegularFile(file)) {
                return Files.readAllBytes(file);
            }
        }
        return null;
    }

    private JsonObject dataJson(String name) throws IOException {
        byte[] bytes = file(name);
        return bytes == null ? new JsonObject() : json(new String(bytes, StandardCharsets.UTF_8));
    }

    /** "Language (Country)" → each name where language.json lists it, else "0". */
    private String language(JsonObject request) throws IOException {
        String displayName = text(request, "display_name");
        JsonObject rules = dataJson("language.json");
        int open = displayName.indexOf(" (");
        String language = open < 0 ? displayName : displayName.substring(0, open);
        String country = open < 0 ? "" : displayName.substring(open + 2, displayName.length() - 1);
        JsonObject answer = new JsonObject();
        answer.addProperty("country", listed(rules, "countries", country) ? country : "0");
        answer.addProperty("language", listed(rules, "languages", language) ? language : "0");
        return answer.toString();
    }

    /**
     * A page of the catalogue entries whose titles hold every word of the key, and the token of the next
     * page while more remain. The answer is stored where the app looks for it next time.
     */
    private String search(JsonObject request) throws IOException {
        String key = text(request, "searchKey");
        String token = text(request, "nextpagetoken");
        List<String> words = new ArrayList<>();
        for (String word : key.toLowerCase(Locale.ROOT).split("\\+")) {
            if (!word.isEmpty()) {
                words.add(word);
            }
        }
        List<JsonElement> found = new ArrayList<>();
        for (JsonElement entry : catalogue()) {
            String title = entry.getAsJsonObject().getAsJsonObject("snippet").get("title").getAsString()
                    .toLowerCase(Locale.ROOT);
            boolean all = !words.isEmpty();
            for (String word : words) {
                all &= title.contains(word);
            }
            if (all) {
                found.add(entry);
            }
        }
        int from = token.startsWith("sayfa") ? Integer.parseInt(token.substring(5)) : 0;
        int to = Math.min(found.size(), from + PAGE_SIZE);
        JsonObject answer = new JsonObject();
        JsonArray items = new JsonArray();
        for (int i = from; i < to; i++) {
            items.add(found.get(i));
        }
        answer.add("items", items);
        answer.addProperty("nextPageToken", to < found.size() ? "sayfa" + to : "");
        answer.addProperty("site", HOST + BASE);
        answer.addProperty("bannergoster", "1");
        String text = answer.toString();
        Path cache = written.resolve("cache/search/" + md5Hex(token.isEmpty() ? key : key + token) + ".js");
        Files.createDirectories(cache.getParent());
        Files.write(cache, text.getBytes(StandardCharsets.UTF_8));
        return text;
    }

    private JsonArray catalogue() throws IOException {
        byte[] bytes = file("catalogue.json");
        return bytes == null ? new JsonArray()
                : JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8)).getAsJsonArray();
    }

    /** The key that fetch asks for, derived from the package; the app sends it back as the query's rest. */
    private synchronized String hashKey(JsonObject request) {
        String key = md5Hex("funsounds:" + text(request, "package")).substring(0, 16);
        keys.add(key);
        return "key=" + key;
    }

    /** Unknown id or key: error. The first request for an id starts its conversion; a later one is ready. */
    private synchronized String fetch(String id, String key) throws IOException {
        Map<String, Object> answer = new HashMap<>();
        boolean known = false;
        for (JsonElement entry : catalogue()) {
            known |= entry.getAsJsonObject().getAsJsonObject("id").get("videoId").getAsString().equals(id);
        }
        if (!known || key == null || !keys.contains(key)) {
            answer.put("status", "error");
            answer.put("message", known ? "key" : "unknown id");
        } else if (converting.add(id)) {
            answer.put("status", "ok");
            answer.put("ready", false);
            answer.put("progress", 0);
        } else {
            answer.put("status", "ok");
            answer.put("ready", true);
            answer.put("progress", 100);
            answer.put("url", "//" + HOST + BASE + "media/" + id + ".mp3");
            answer.put("video_url", "//" + HOST + BASE + "media/" + id + ".mp4?v=" + id);
        }
        return new Gson().toJson(answer);
    }

    private static boolean listed(JsonObject rules, String list, String name) {
        if (rules.has(list)) {
            for (JsonElement allowed : rules.getAsJsonArray(list)) {
                if (allowed.getAsString().equals(name)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static JsonObject json(String text) {
        JsonElement element = text.isEmpty() ? null : JsonParser.parseString(text);
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }

    private static String text(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : "";
    }

    private static Map<String, String> parseQuery(String query) {
        Map<String, String> params = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                params.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
            }
        }
        return params;
    }

    /** Lower-case hex of the MD5 of the text's UTF-8 bytes, as the app names its cache files. */
    public static String md5Hex(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
