// Stand-in for the course platform's API server, NOT the real one: an in-memory fake of the app's endpoints.
package com.normelor.groupsadda.server;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.util.*;
import java.util.concurrent.Executors;

/**
 * In-memory fake of the app's API, served on {@value #HOST}:{@value #PORT} under /api/. The
 * catalogue (courses, products, sections, videos, seed users) comes from /catalogue.json on the
 * classpath; users, purchases, feedback, tokens and login devices live in memory and are reset by
 * {@link #reset()}. Purchases exist only through {@link #recordPurchase}. Every JSON object sent
 * carries all fields of the app's data class, never null except Slider.course_id.
 */
public final class ApiStandIn {
    public static final String HOST = "127.0.0.1";
    public static final int PORT = 18089;
    public static final String BASE_URL = "http://" + HOST + ":" + PORT + "/api/";

    /** Download sizes in bytes offered by video_links, deliberately not sorted. */
    private static final int[] SIZES = {40960, 81920, 20480};
    private static final String[] QUALITIES = {"480p", "720p", "240p"};
    private static final DateTimeFormatter DATE =
            DateTimeFormatter.ofPattern("dd-MM-uuuu").withResolverStyle(ResolverStyle.STRICT);
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final String OK = "200", FAILED = "400";

    private static ApiStandIn instance;

    // Catalogue, read once and never modified.
    private final JsonObject catalogue;
    private final Map<String, JsonObject> courses = new LinkedHashMap<>();   // top-level, by id
    private final Map<String, JsonObject> products = new LinkedHashMap<>();  // buyable, by id
    private final Map<String, JsonObject> items = new HashMap<>();           // SubCourse items, by id
    private final Map<String, JsonObject> details = new HashMap<>();         // by id + "\n" + instance
    private final Map<String, Set<String>> productVideos = new HashMap<>();  // demo + lesson video ids
    private final Set<String> allVideos = new HashSet<>();

    // Mutable state.
    private final List<JsonObject> users = new ArrayList<>();
    private final Map<String, Map<String, LocalDate>> purchases = new HashMap<>(); // user -> product -> expiry
    private final List<JsonObject> feedback = new ArrayList<>();
    private final Map<String, String> tokens = new HashMap<>();
    private int nextUserId;

    private ApiStandIn(JsonObject catalogue) {
        this.catalogue = catalogue;
        indexCatalogue();
        reset();
    }

    // ---------------------------------------------------------------- public API

    /** Starts the server once (later calls return the same instance). */
    public static synchronized ApiStandIn start() {
        if (instance != null) return instance;
        ApiStandIn standIn = new ApiStandIn(loadCatalogue());
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(HOST, PORT), 0);
            server.setExecutor(Executors.newFixedThreadPool(4, ApiStandIn::daemon));
            server.createContext("/", standIn::handle);
            // The dispatcher thread inherits the daemon flag of the thread that starts it, so
            // start from a daemon thread: a test JVM can then exit without stopping the server.
            Thread starter = daemon(server::start);
            starter.start();
            starter.join();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot bind " + HOST + ":" + PORT, e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException("Interrupted while starting", e);
        }
        instance = standIn;
        return standIn;
    }

    private static Thread daemon(Runnable r) {
        Thread t = new Thread(r, "api-stand-in");
        t.setDaemon(true);
        return t;
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("API stand-in (not the real server) listening on " + BASE_URL);
        Thread.currentThread().join(); // server threads are daemons; keep the JVM alive
    }

    /** Back to the data file's initial state: seed users only, no purchases, feedback, tokens or devices. */
    public synchronized void reset() {
        users.clear();
        purchases.clear();
        feedback.clear();
        tokens.clear();
        nextUserId = 1;
        for (JsonElement u : catalogue.getAsJsonArray("users")) {
            JsonObject user = u.getAsJsonObject().deepCopy();
            users.add(user);
            if (str(user, "id").matches("\\d{1,9}")) nextUserId = Math.max(nextUserId, Integer.parseInt(str(user, "id")) + 1);
        }
    }

    /** Records (or replaces) a purchase; the only way a purchase comes to exist. */
    public synchronized void recordPurchase(String userId, String productId, String expiryDate) {
        if (findUser("id", userId) == null) throw new IllegalArgumentException("Unknown user id: " + userId);
        if (!products.containsKey(productId)) throw new IllegalArgumentException("Unknown product id: " + productId);
        LocalDate expiry;
        try {
            expiry = LocalDate.parse(expiryDate, DATE);
        } catch (DateTimeParseException | NullPointerException e) {
            throw new IllegalArgumentException("Expiry must be dd-MM-yyyy: " + expiryDate, e);
        }
        purchases.computeIfAbsent(userId, k -> new HashMap<>()).put(productId, expiry);
    }

    /** Feedback received so far (copies of the request bodies: title, message, user_id). */
    public synchronized List<JsonObject> feedback() {
        List<JsonObject> copy = new ArrayList<>();
        for (JsonObject f : feedback) copy.add(f.deepCopy());
        return copy;
    }

    /** Latest token posted for the user, or null. */
    public synchronized String tokenOf(String userId) {
        return tokens.get(userId);
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String rawPath = ex.getRequestURI().getRawPath();
            if (!rawPath.startsWith("/api/")) {
                reply(ex, 404, error(404, "Not found"));
                return;
            }
            // Path segments are decoded one by one, so an encoded "/" stays inside its segment; an
            // empty one (an empty path parameter) is kept.
            List<String> seg = new ArrayList<>();
            for (String s : rawPath.substring(5).split("/", -1)) seg.add(decode(s.replace("+", "%2B")));
            Map<String, String> query = new HashMap<>();
            String rawQuery = ex.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    if (pair.isEmpty()) continue;
                    int eq = pair.indexOf('=');
                    query.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            }
            if (method.equals("GET") && matches(seg, "files", null, null)) {
                serveFile(ex, seg.get(1), seg.get(2));
                return;
            }
            JsonObject body = new JsonObject();
            if (method.equals("POST")) {
                try (InputStream in = ex.getRequestBody()) {
                    JsonElement parsed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
                    if (parsed.isJsonObject()) body = parsed.getAsJsonObject();
                } catch (JsonParseException e) {
                    reply(ex, 400, error(400, "Malformed JSON body"));
                    return;
                }
            }
            JsonObject answer;
            synchronized (this) {
                answer = route(method, seg, query, body);
            }
            if (answer == null) reply(ex, 404, error(404, "Not found"));
            else reply(ex, 200, answer);
        } catch (RuntimeException e) {
            reply(ex, 500, error(500, "Stand-in failure: " + e));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void reply(HttpExchange ex, int code, JsonObject o) throws IOException {
        send(ex, code, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /** Segment-wise match; a null pattern entry matches any one segment. */
    private static boolean matches(List<String> seg, String... pattern) {
        if (seg.size() != pattern.length) return false;
        for (int i = 0; i < pattern.length; i++) if (pattern[i] != null && !pattern[i].equals(seg.get(i))) return false;
        return true;
    }

    // ---------------------------------------------------------------- routing

    private JsonObject route(String method, List<String> seg, Map<String, String> q, JsonObject body) {
        if (method.equals("POST")) {
            if (matches(seg, "login")) return login(body);
            if (matches(seg, "registration")) return register(body);
            if (matches(seg, "login", "forgot_password")) return forgotPassword(body);
            if (matches(seg, "change_password")) return changePassword(body);
            if (matches(seg, "feedback_email")) return sendFeedback(body);
            if (matches(seg, "token")) return postToken(body);
            if (matches(seg, "mycourses")) return myCourses(q.containsKey("userid") ? q.get("userid") : str(body, "id"));
            if (matches(seg, "mycourses", "sub_courses")) return subCourses(str(body, "courseid"));
        } else if (method.equals("GET")) {
            if (matches(seg, "home")) return home();
            if (matches(seg, "home", "index", null)) return courseHome(seg.get(2), q.get("userid"), q.get("device_id"));
            if (matches(seg, "home", "single_course", null)) return singleCourse(seg.get(2));
            if (matches(seg, "mycourses", "sub_courses_list", null)) return subCourseDetails(seg.get(2));
            if (matches(seg, "html", "my_courses_new_api", null, null)) return detailsVideos(seg.get(2), seg.get(3));
            if (matches(seg, "video_links")) return videoLinks(q.get("course_id"), q.get("video_id"), q.get("user_id"));
            if (matches(seg, "html", "demo_videos_api")) return demoVideos(q.get("courseid"));
            if (matches(seg, "demo", "demo_api")) return allDemoVideos();
            if (matches(seg, "search")) return search(q.get("userid"), q.getOrDefault("q", ""), true);
            if (matches(seg, "new_search")) return search(null, q.getOrDefault("q", ""), false);
        }
        return null;
    }

    // ---------------------------------------------------------------- accounts

    private JsonObject login(JsonObject b) {
        String name = str(b, "username");
        JsonObject user = findUser("username", name);
        if (user == null) user = findUser("email", name);
        if (user == null || !str(user, "password").equals(str(b, "password"))) {
            return loginResponse("error", "Invalid username or password", null);
        }
        user.addProperty("device_id", str(b, "device_id"));
        return loginResponse("success", "Login successful", user);
    }

    private JsonObject register(JsonObject b) {
        String username = str(b, "username").trim(), email = str(b, "email").trim(), password = str(b, "password");
        if (username.isEmpty() || email.isEmpty() || password.isEmpty()) {
            return loginResponse("Username, email and password are required", "Registration failed", null);
        }
        if (findUser("username", username) != null) return loginResponse("Username already exists", "Registration failed", null);
        if (findUser("email", email) != null) return loginResponse("Email already exists", "Registration failed", null);
        JsonObject user = obj("id", String.valueOf(nextUserId++), "username", username, "password", password,
                "email", email, "Phone", str(b, "phone"), "device_id", str(b, "device_id"));
        users.add(user);
        return loginResponse("success", "Registration successful", user);
    }

    private JsonObject forgotPassword(JsonObject b) {
        String email = str(b, "email").trim();
        boolean known = !email.isEmpty() && findUser("email", email) != null;
        return known ? loginResponse("success", "Password reset link sent", null)
                : loginResponse("error", "No account with this email", null);
    }

    private JsonObject changePassword(JsonObject b) {
        JsonObject user = findUser("id", str(b, "user_id"));
        if (user == null || !str(user, "password").equals(str(b, "current_password"))) {
            return loginResponse("Current password is incorrect", "Password not changed", null);
        }
        if (str(b, "new_password").isEmpty()) return loginResponse("New password must not be empty", "Password not changed", null);
        user.addProperty("password", str(b, "new_password"));
        return loginResponse("success", "Password changed", null);
    }

    private JsonObject sendFeedback(JsonObject b) {
        feedback.add(pick(b, "title", "message", "user_id"));
        return loginResponse("success", "Thank you for your feedback", null);
    }

    private JsonObject postToken(JsonObject b) {
        tokens.put(str(b, "user_id"), str(b, "token"));
        return loginResponse("success", "", null);
    }

    /** LoginResponse; status follows message ("success" or not). */
    private static JsonObject loginResponse(String message, String title, JsonObject user) {
        JsonArray data = new JsonArray();
        if (user != null) data.add(userData(user));
        return obj("data", data, "status", message.equals("success") ? OK : FAILED, "message", message, "title", title);
    }

    /** All UserData fields; never the password. */
    private static JsonObject userData(JsonObject u) {
        JsonObject d = pick(u, "id", "username", "Phone", "hno", "city", "state", "pincode", "email", "landmark",
                "addressId", "auth", "FavoritesCount", "alert", "Course", "CourseID", "userid", "profilePic");
        d.addProperty("FavoritesCount", 0);
        d.addProperty("userid", str(u, "id"));
        return d;
    }

    private JsonObject findUser(String key, String value) {
        if (value == null) return null;
        for (JsonObject u : users) {
            String v = str(u, key);
            if (key.equals("id") ? v.equals(value) : v.equalsIgnoreCase(value.trim())) return u;
        }
        return null;
    }

    // ---------------------------------------------------------------- courses

    /** Plain home: the top-level courses for the course picker. */
    private JsonObject home() {
        return homeResponse(homeData(new JsonArray(), new JsonArray(), new JsonArray(), true));
    }

    private JsonObject courseHome(String courseId, String userId, String deviceId) {
        JsonObject course = courses.get(courseId);
        if (course == null) return homeResponse(null);
        // A session stays active unless the user has since logged in from a different device.
        JsonArray productsOut = new JsonArray();
        for (JsonElement p : course.getAsJsonArray("products")) productsOut.add(courseOut(p.getAsJsonObject(), userId));
        JsonObject user = findUser("id", userId);
        String lastDevice = user == null ? "" : str(user, "device_id");
        boolean active = lastDevice.isEmpty() || lastDevice.equals(deviceId);
        return homeResponse(homeData(course.getAsJsonArray("sliders").deepCopy(),
                course.getAsJsonArray("categories").deepCopy(), productsOut, active));
    }

    private JsonObject homeData(JsonArray sliders, JsonArray categories, JsonArray courseProducts, boolean active) {
        JsonArray top = new JsonArray();
        for (JsonObject c : courses.values()) top.add(courseOut(c, null));
        return obj("sliders", sliders, "categories", categories, "courses", top, "course_products", courseProducts,
                "is_active", active, "profile_img", "");
    }

    private static JsonObject homeResponse(JsonObject homeData) {
        JsonArray data = new JsonArray();
        if (homeData != null) data.add(homeData);
        return obj("data", data, "status", homeData == null ? FAILED : OK, "message", homeData == null ? "error" : "success",
                "is_email_verified", true);
    }

    private JsonObject myCourses(String userId) {
        JsonArray data = new JsonArray();
        for (JsonObject p : products.values()) if (owns(userId, str(p, "id"))) data.add(courseOut(p, userId));
        return listResponse(data, "success");
    }

    private JsonObject singleCourse(String id) {
        JsonObject p = products.get(id);
        JsonArray data = new JsonArray();
        if (p != null) data.add(courseOut(p, null));
        return listResponse(data, p == null ? "error" : "success");
    }

    /** search (courses = true: Course objects) and new_search (names only); case-insensitive "contains". */
    private JsonObject search(String userId, String q, boolean courses) {
        String needle = q.trim().toLowerCase(Locale.ROOT);
        JsonArray data = new JsonArray();
        for (JsonObject p : products.values()) {
            if (!str(p, "name").toLowerCase(Locale.ROOT).contains(needle)) continue;
            if (courses) data.add(courseOut(p, userId));
            else data.add(str(p, "name"));
        }
        return listResponse(data, "success");
    }

    /** A Course object with every field; mycourse is true only for a current purchase by userId. */
    private JsonObject courseOut(JsonObject c, String userId) {
        JsonObject o = pick(c, "id", "name", "fullname", "shortname", "description", "courseconceptlist",
                "image", "path", "duration", "price", "discount", "medium");
        if (!c.has("discount")) o.addProperty("discount", "0");
        o.add("demovideos", new JsonArray());
        o.addProperty("mycourse", owns(userId, str(c, "id")));
        return o;
    }

    // ---------------------------------------------------------------- sections and videos

    private JsonObject subCourses(String productId) {
        JsonObject p = products.get(productId);
        if (p == null) return listResponse(new JsonArray(), "error");
        JsonArray data = new JsonArray();
        for (JsonElement s : p.getAsJsonArray("sections")) {
            JsonObject section = s.getAsJsonObject();
            JsonArray sequence = new JsonArray();
            for (JsonElement i : section.getAsJsonArray("sequence")) sequence.add(pick(i.getAsJsonObject(), "id", "instance", "itemname"));
            data.add(obj("id", str(section, "id"), "course", productId, "section", str(section, "section"), "sequence", sequence));
        }
        return listResponse(data, "success");
    }

    private JsonObject subCourseDetails(String itemId) {
        JsonObject item = items.get(itemId);
        if (item == null) return listResponse(new JsonArray(), "error");
        JsonArray data = new JsonArray();
        for (JsonElement d : item.getAsJsonArray("details")) data.add(pick(d.getAsJsonObject(), "instance", "id", "videostitle"));
        return listResponse(data, "success");
    }

    private JsonObject detailsVideos(String detailsId, String instance) {
        JsonObject d = details.get(detailsId + "\n" + instance);
        if (d == null) return videosResponse(new JsonArray(), "invalid", "No videos found");
        return videosResponse(videosOut(d.getAsJsonArray("videos")), "valid", "");
    }

    private JsonObject demoVideos(String productId) {
        JsonObject p = products.get(productId);
        if (p == null) return videosResponse(new JsonArray(), "invalid", "Course not found");
        return videosResponse(videosOut(p.getAsJsonArray("demo_videos")), "valid", "");
    }

    private JsonObject allDemoVideos() {
        JsonArray data = new JsonArray();
        for (JsonObject p : products.values()) data.addAll(videosOut(p.getAsJsonArray("demo_videos")));
        return videosResponse(data, "valid", "");
    }

    private static JsonArray videosOut(JsonArray videos) {
        JsonArray out = new JsonArray();
        for (JsonElement v : videos) out.add(pick(v.getAsJsonObject(), "id", "image", "title", "video_url"));
        return out;
    }

    private static JsonObject videosResponse(JsonArray data, String status, String title) {
        return obj("data", data, "status", status, "title", title);
    }

    private JsonObject videoLinks(String productId, String videoId, String userId) {
        LocalDate expiry = owns(userId, productId) ? purchases.get(userId).get(productId) : null;
        JsonArray links = new JsonArray();
        String status = "invalid", title = "Please buy this course to download videos", expiryText = "";
        if (expiry != null && !productVideos.get(productId).contains(videoId)) {
            title = "Video not found in this course";
        } else if (expiry != null) {
            status = "valid";
            title = "";
            expiryText = DATE.format(expiry);
            String base = BASE_URL + "files/" + URLEncoder.encode(videoId, StandardCharsets.UTF_8).replace("+", "%20") + "/";
            for (int i = 0; i < SIZES.length; i++) {
                links.add(obj("quality", QUALITIES[i], "link", base + SIZES[i], "size", String.valueOf(SIZES[i]),
                        "md5", md5(content(videoId, SIZES[i])), "expiryDate", expiryText));
            }
        }
        return obj("video_link", links, "expiry_date", expiryText, "status", status, "title", title);
    }

    /** Exactly {@code size} deterministic bytes for an offered size of a known video, else 404. */
    private void serveFile(HttpExchange ex, String videoId, String sizeText) throws IOException {
        for (int size : SIZES) {
            if (String.valueOf(size).equals(sizeText) && allVideos.contains(videoId)) {
                send(ex, 200, "video/mp4", content(videoId, size));
                return;
            }
        }
        reply(ex, 404, error(404, "Not found"));
    }

    private static byte[] content(String videoId, int size) {
        byte[] bytes = new byte[size];
        new Random(((long) videoId.hashCode() << 32) ^ size).nextBytes(bytes);
        return bytes;
    }

    private static String md5(byte[] bytes) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(bytes));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- helpers

    private boolean owns(String userId, String productId) {
        if (userId == null) return false;
        LocalDate expiry = purchases.getOrDefault(userId, Map.of()).get(productId);
        return expiry != null && !expiry.isBefore(LocalDate.now());
    }

    private static JsonObject listResponse(JsonArray data, String message) {
        return obj("data", data, "status", message.equals("success") ? OK : FAILED, "message", message);
    }

    private static JsonObject error(int code, String title) {
        return obj("status", String.valueOf(code), "message", "error", "title", title);
    }

    /** A new object from key/value pairs; values are JsonElements, strings, numbers or booleans. */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    /** Copies the named members as strings ("" when missing or null). */
    private static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.addProperty(k, str(src, k));
        return o;
    }

    /** String value of a member, "" when missing or null. */
    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject loadCatalogue() {
        try (InputStream in = ApiStandIn.class.getResourceAsStream("/catalogue.json")) {
            if (in == null) throw new IllegalStateException("/catalogue.json is not on the classpath");
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read /catalogue.json", e);
        }
    }

    /** Builds the lookup maps and checks that catalogue ids are unique. */
    private void indexCatalogue() {
        Set<String> ids = new HashSet<>();
        for (JsonElement ce : catalogue.getAsJsonArray("courses")) {
            JsonObject c = ce.getAsJsonObject();
            unique(ids, c);
            courses.put(str(c, "id"), c);
            for (JsonElement pe : c.getAsJsonArray("products")) {
                JsonObject p = pe.getAsJsonObject();
                unique(ids, p);
                products.put(str(p, "id"), p);
                Set<String> videos = new HashSet<>();
                productVideos.put(str(p, "id"), videos);
                for (JsonElement v : p.getAsJsonArray("demo_videos")) videos.add(unique(ids, v.getAsJsonObject()));
                for (JsonElement se : p.getAsJsonArray("sections")) {
                    unique(ids, se.getAsJsonObject());
                    for (JsonElement ie : se.getAsJsonObject().getAsJsonArray("sequence")) {
                        JsonObject item = ie.getAsJsonObject();
                        items.put(unique(ids, item), item);
                        for (JsonElement de : item.getAsJsonArray("details")) {
                            JsonObject d = de.getAsJsonObject();
                            details.put(unique(ids, d) + "\n" + str(d, "instance"), d);
                            for (JsonElement v : d.getAsJsonArray("videos")) videos.add(unique(ids, v.getAsJsonObject()));
                        }
                    }
                }
                allVideos.addAll(videos);
            }
        }
    }

    private static String unique(Set<String> ids, JsonObject o) {
        String id = str(o, "id");
        if (id.isEmpty() || !ids.add(id)) throw new IllegalStateException("Missing or duplicate catalogue id: '" + id + "'");
        return id;
    }
}
