/*
 * Stand-in for the app's web service, its sticker host and Twitter's OAuth steps, which cannot be
 * reached from here. It listens on this machine only and works on the data files beside it:
 * catalogue.json (the sticker packs) and promocodes.json (promo code -> pack id).
 *   /activate.json     user_info=JSON registers a new user; user_id and packs with the password
 *                      in a POSTed form activates a known user and answers the catalogue; an
 *                      unknown user gets error code 3
 *   /search.json       q, page: stickers of the packs whose title, brand or artist holds q
 *   /promocode/U/C     a known code answers error code 0, a message and its pack id; any other
 *                      code answers error code 403 and an error message
 *   /stickers/...      a small solid-colour image made for the path (GIF for .gif, else PNG)
 *   /oauth/request_token, /oauth/authorize, /oauth/access_token   Twitter's three OAuth steps;
 *                      authorize takes the screen_name and redirects to the app's callback
 * Run it alone with: java stubserver.StubServer [port] (default 8787).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class StubServer {

    public static final int DEFAULT_PORT = 8787;
    private static final int RESULTS_PER_PAGE = 20;
    private static StubServer running;

    private final HttpServer server;
    private final String base;
    private final JsonArray catalogue;
    private final Map<String, Integer> promoCodes = new HashMap<String, Integer>();
    private final Map<String, String> users = new ConcurrentHashMap<String, String>();
    private final Map<String, String> callbacks = new ConcurrentHashMap<String, String>();
    private final Map<String, String> verifiedNames = new ConcurrentHashMap<String, String>();

    /**
     * Starts the server on the port once per process; later calls return the running one, or null
     * where another class loader (a Robolectric sandbox of other settings) started it.
     */
    public static synchronized StubServer start(int port) throws IOException {
        if (running == null && System.getProperty("stubserver.port") == null) {
            running = new StubServer(port);
            System.setProperty("stubserver.port", String.valueOf(port));
        }
        return running;
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("stub server on " + running.base);
    }

    private StubServer(int port) throws IOException {
        File dir = new File("stubs/server");
        base = "http://localhost:" + port;
        catalogue = JsonParser.parseString(read(new File(dir, "catalogue.json"))).getAsJsonArray();
        for (JsonElement pack : catalogue) {
            JsonObject p = pack.getAsJsonObject();
            p.addProperty("image", base + p.get("image").getAsString());
            for (JsonElement sticker : p.getAsJsonArray("stickers")) {
                JsonObject s = sticker.getAsJsonObject();
                s.addProperty("thumbnail", base + s.get("thumbnail").getAsString());
                s.addProperty("image", base + s.get("image").getAsString());
            }
        }
        JsonObject codes = JsonParser.parseString(read(new File(dir, "promocodes.json"))).getAsJsonObject();
        for (Map.Entry<String, JsonElement> code : codes.entrySet())
            promoCodes.put(code.getKey(), code.getValue().getAsInt());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parse(exchange.getRequestURI().getRawQuery(), "&");
            if (path.equals("/activate.json")) {
                json(exchange, activate(query, parse(new String(readAll(exchange), StandardCharsets.UTF_8), "&")));
            } else if (path.equals("/search.json")) {
                json(exchange, search(query.get("q"), query.get("page")));
            } else if (path.startsWith("/promocode/")) {
                json(exchange, promo(path.substring("/promocode/".length())));
            } else if (path.startsWith("/stickers/")) {
                image(exchange, path);
            } else if (path.startsWith("/oauth/")) {
                oauth(exchange, path, query);
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Map<String, String> parse(String raw, String separator) {
        Map<String, String> map = new HashMap<String, String>();
        if (raw == null)
            return map;
        for (String pair : raw.split(separator)) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                map.put(decode(pair.substring(0, eq).trim()), decode(pair.substring(eq + 1)));
        }
        return map;
    }

    private static byte[] readAll(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = exchange.getRequestBody().read(buffer)) > 0; )
            body.write(buffer, 0, n);
        return body.toByteArray();
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IOException e) {
            return s;
        }
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (IOException e) {
            return s;
        }
    }

    private JsonObject activate(Map<String, String> query, Map<String, String> form) {
        JsonObject answer = new JsonObject();
        if (query.containsKey("user_info")) {
            String userId = "u" + (users.size() + 1) + "-" + UUID.randomUUID().toString().substring(0, 8);
            String password = UUID.randomUUID().toString();
            users.put(userId, password);
            JsonObject data = new JsonObject();
            data.addProperty("user_id", userId);
            data.addProperty("password", password);
            answer.addProperty("error_code", 0);
            answer.add("data", data);
        } else if (form.get("password") != null && form.get("password").equals(users.get(query.get("user_id")))) {
            JsonObject packs = new JsonObject();
            packs.addProperty("total_results", catalogue.size());
            packs.addProperty("total_pages", 1);
            packs.addProperty("page", 1);
            packs.add("data", catalogue);
            JsonObject data = new JsonObject();
            data.add("packs", packs);
            answer.addProperty("error_code", "0");
            answer.add("data", data);
        } else {
            answer.addProperty("error_code", "3");
            answer.addProperty("error_message", "Unknown user: please sign up again.");
        }
        return answer;
    }

    private JsonObject search(String term, String pageText) {
        String needle = term == null ? "" : term.toLowerCase();
        JsonArray found = new JsonArray();
        for (JsonElement element : catalogue) {
            JsonObject pack = element.getAsJsonObject();
            JsonObject artist = pack.getAsJsonArray("artists").get(0).getAsJsonObject();
            String haystack = (pack.get("title").getAsString() + "\n" + pack.get("brand").getAsString() + "\n"
                    + artist.get("art_name").getAsString()).toLowerCase();
            if (needle.isEmpty() || !haystack.contains(needle))
                continue;
            JsonObject packRef = new JsonObject();
            packRef.add("id", pack.get("id"));
            packRef.add("title", pack.get("title"));
            packRef.add("sticker_count", pack.get("sticker_count"));
            JsonArray packRefs = new JsonArray();
            packRefs.add(packRef);
            for (JsonElement s : pack.getAsJsonArray("stickers")) {
                JsonObject sticker = s.getAsJsonObject().deepCopy();
                sticker.add("brand", pack.get("brand"));
                sticker.add("artist", artist);
                sticker.add("packs", packRefs);
                found.add(sticker);
            }
        }
        int page = pageText == null ? 1 : Math.max(1, Integer.parseInt(pageText));
        JsonArray pageData = new JsonArray();
        for (int i = (page - 1) * RESULTS_PER_PAGE; i < Math.min(found.size(), page * RESULTS_PER_PAGE); i++)
            pageData.add(found.get(i));
        JsonObject answer = new JsonObject();
        answer.addProperty("total_results", found.size());
        answer.addProperty("total_pages", (found.size() + RESULTS_PER_PAGE - 1) / RESULTS_PER_PAGE);
        answer.addProperty("results_per_page", RESULTS_PER_PAGE);
        answer.addProperty("page", page);
        answer.addProperty("error_code", "0");
        answer.add("data", pageData);
        return answer;
    }

    private JsonObject promo(String rest) {
        String[] parts = rest.split("/");
        Integer packId = parts.length == 2 ? promoCodes.get(decode(parts[1]).toUpperCase()) : null;
        JsonObject answer = new JsonObject();
        if (packId != null) {
            answer.addProperty("error_code", 0);
            answer.addProperty("message", "Promo code accepted: the pack is yours.");
            answer.addProperty("pack_id", packId);
        } else {
            answer.addProperty("error_code", 403);
            answer.addProperty("error_message", "This promo code is not valid.");
        }
        return answer;
    }

    private void image(HttpExchange exchange, String path) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.6f, 0.9f);
        for (int x = 0; x < 64; x++)
            for (int y = 0; y < 64; y++)
                image.setRGB(x, y, rgb);
        boolean gif = path.endsWith(".gif");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, gif ? "gif" : "png", bytes);
        send(exchange, 200, gif ? "image/gif" : "image/png", bytes.toByteArray());
    }

    /**
     * Twitter checks each OAuth request's signature, timestamp, nonce and consumer key; this
     * method reads the oauth_ parameters from the header and body but verifies none of them, so
     * any consumer credentials and any signature are accepted.
     */
    private void oauth(HttpExchange exchange, String path, Map<String, String> query) throws IOException {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        // OAuth parameters come in the Authorization header and in the form body.
        Map<String, String> oauth = parse(new String(readAll(exchange), StandardCharsets.UTF_8), "&");
        if (header != null) {
            Matcher m = Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(header);
            while (m.find())
                oauth.put(m.group(1), decode(m.group(2)));
        }
        if (path.equals("/oauth/request_token")) {
            String token = "rt" + UUID.randomUUID().toString().replace("-", "");
            callbacks.put(token, oauth.containsKey("oauth_callback") ? oauth.get("oauth_callback") : "oob");
            text(exchange, "oauth_token=" + token + "&oauth_token_secret=rs" + token.substring(2)
                    + "&oauth_callback_confirmed=true");
        } else if (path.equals("/oauth/authorize")) {
            String token = query.get("oauth_token");
            String name = query.get("screen_name");
            if (token == null || !callbacks.containsKey(token)) {
                send(exchange, 401, "text/plain", "unknown request token".getBytes(StandardCharsets.UTF_8));
            } else if (name == null || name.isEmpty()) {
                send(exchange, 200, "text/html", ("<form action=\"/oauth/authorize\"><input type=\"hidden\" name=\"oauth_token\" value=\""
                        + token + "\">Screen name <input name=\"screen_name\"><input type=\"submit\" value=\"Authorize app\"></form>")
                        .getBytes(StandardCharsets.UTF_8));
            } else {
                // Twitter's authorize page has the user sign in to their account before it grants
                // a verifier. Here any non-empty screen_name is accepted with no password, and
                // that name is kept under the token and verifier pair as the account that signs in
                // at the access step.
                String verifier = UUID.randomUUID().toString().substring(0, 8);
                verifiedNames.put(token + ":" + verifier, name);
                // Where the request step sent no oauth_callback, the stored callback is "oob", and
                // this still answers with a redirect to "oob?oauth_token=…&oauth_verifier=…". For
                // an oob callback, Twitter instead shows the user a PIN to type in as the
                // verifier.
                exchange.getResponseHeaders().add("Location", callbacks.get(token) + "?oauth_token=" + token
                        + "&oauth_verifier=" + verifier);
                send(exchange, 302, "text/plain", new byte[0]);
            }
        } else if (path.equals("/oauth/access_token")) {
            String name = verifiedNames.remove(oauth.get("oauth_token") + ":" + oauth.get("oauth_verifier"));
            if (name == null) {
                send(exchange, 401, "text/plain", "invalid verifier".getBytes(StandardCharsets.UTF_8));
            } else {
                // The user_id answered here is the absolute value of the screen name's hash, so
                // one name always gets the same id. Twitter answers the account's own numeric id
                // instead. The access token and secret are fresh random strings that this server
                // does not store.
                text(exchange, "oauth_token=at" + UUID.randomUUID().toString().replace("-", "")
                        + "&oauth_token_secret=as" + UUID.randomUUID().toString().replace("-", "")
                        + "&user_id=" + Math.abs(name.hashCode()) + "&screen_name=" + encode(name));
            }
        } else {
            send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    private void json(HttpExchange exchange, JsonObject body) throws IOException {
        send(exchange, 200, "application/json", new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private void text(HttpExchange exchange, String body) throws IOException {
        send(exchange, 200, "text/plain", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
