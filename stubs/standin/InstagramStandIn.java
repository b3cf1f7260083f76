// Stand-in for Instagram's servers, used by the tests and the start command:
// a small local HTTP server answering the app's i.instagram.com/api/v1 and www.instagram.com
// requests (REST, ?__a=1 pages, GraphQL query hashes, login, home page, media files),
// computed from data.json, the request and the clock.
package standin;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.StandInData.Highlight;
import standin.StandInData.Media;
import standin.StandInData.Post;
import standin.StandInData.User;

import static standin.Shapes.list;
import static standin.Shapes.obj;

/**
 * Requests reach HttpServer through FrontDoor on the public port. handle wraps each exchange in a
 * Req, route dispatches it to one handler, and that handler returns a Reply which handle writes
 * back. The sessions map and throttledPath are shared by all pool threads.
 */
public final class InstagramStandIn {

    /** Items per page on the API side; GraphQL pages hold min(first, PAGE_SIZE). */
    static final int PAGE_SIZE = 4;

    /**
     * graphql compares the request's query_hash parameter against these values; any other value
     * gets a 400 reply.
     */
    static final String HASH_REELS_TRAY = "b40536160b85d87aecc43106a1f35495";
    static final String HASH_REEL_MEDIA = "cda12de4f7fd3719c0569ce03589f4c4";
    static final String HASH_HIGHLIGHTS = "aec5501414615eca36a9acf075655b1e";
    static final String HASH_SHORTCODE = "a9441f24ac73000fa17fe6e6da11d59d";
    static final String HASH_POSTS = "003056d32c2554def87228bc3fd9668a";
    static final String HASH_SAVED = "2ce1d673055b99250e93b6f88f878fde";
    static final String HASH_IGTV = "bc78b344a68ed16dd5d7f264681c4c76";

    private static final String JSON = "application/json; charset=utf-8";
    private static final String HTML = "text/html; charset=utf-8";
    /**
     * All these patterns are used with matches(), so the whole sub-path must fit. [^/]+ captures
     * one segment; for example feed/user/1001/reel_media gives 1001.
     */
    private static final Pattern USER_REEL_MEDIA = Pattern.compile("feed/user/([^/]+)/reel_media");
    private static final Pattern USER_FEED = Pattern.compile("feed/user/([^/]+)");
    private static final Pattern HIGHLIGHTS_TRAY = Pattern.compile("highlights/([^/]+)/highlights_tray");
    private static final Pattern USER_INFO = Pattern.compile("users/([^/]+)/info");
    private static final Pattern MEDIA_INFO = Pattern.compile("media/([^/]+)/info");
    /**
     * Req has already removed a trailing slash, so /name/saved/ arrives as /name/saved and matches
     * with group 1 = name.
     */
    private static final Pattern PROFILE_PAGE = Pattern.compile("/([A-Za-z0-9._]+)(/saved|/channel)?");
    /**
     * The name is a single segment whose first character cannot be a dot, so mediaFile resolves it
     * directly under mediaDir.
     */
    private static final Pattern MEDIA_FILE = Pattern.compile("/media/([A-Za-z0-9_-][A-Za-z0-9._-]*)");

    private final StandInData data;
    private final Path mediaDir;
    private final ExecutorService pool;
    private final HttpServer server;
    private final FrontDoor front;
    /**
     * Filled by login and read by viewerOf; the key is the exact text after sessionid= in the
     * cookie.
     */
    private final Map<String, String> sessions = new ConcurrentHashMap<>(); // sessionid -> user pk
    private final SecureRandom random = new SecureRandom();
    /**
     * Written by throttle on the caller's thread and read by route on pool threads, hence
     * volatile.
     */
    private volatile String throttledPath; // requests under this path are refused, as when rate-limited

    private InstagramStandIn(StandInData data, Path mediaDir, int port) throws IOException {
        this.data = data;
        this.mediaDir = mediaDir;
        // Daemon threads let the JVM exit even if stop is never called. The same pool runs
        // HttpServer exchanges and FrontDoor's relays.
        this.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin");
            t.setDaemon(true);
            return t;
        });
        // Port 0 lets the system pick a free inner port, and backlog 0 asks for the system
        // default. Clients reach this port only through FrontDoor.
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(pool);
        server.start();
        // If FrontDoor cannot bind, for instance because the port is taken, the server and pool
        // already started are shut down before the exception is rethrown.
        try {
            this.front = new FrontDoor(port, server.getAddress().getPort(), pool);
        } catch (IOException e) {
            server.stop(0);
            pool.shutdownNow();
            throw e;
        }
    }

    /** Starts on 127.0.0.1:port (0 = a free port), with data from -Dstandin.data or stubs/standin/data.json. */
    public static InstagramStandIn start(int port) throws IOException {
        // A relative path resolves against the working directory, so the default only works when
        // started from the project root.
        Path dataFile = Paths.get(System.getProperty("standin.data", "stubs/standin/data.json")).toAbsolutePath();
        StandInData data = StandInData.load(dataFile);
        // Media files are served from a media folder next to the data file.
        return new InstagramStandIn(data, dataFile.getParent().resolve("media"), port);
    }

    /** Like http://127.0.0.1:41234 (no trailing slash). */
    public String baseUrl() {
        // This is FrontDoor's port, not the inner server's, so the URL points at the relaying
        // socket.
        return "http://127.0.0.1:" + front.port();
    }

    public void stop() {
        // FrontDoor goes first so no new connections are relayed to a server that is stopping;
        // shutdownNow then interrupts any relay threads still copying.
        front.stop();
        server.stop(0);
        pool.shutdownNow();
    }

    /**
     * Creates a session as the login form would and returns the cookie header value the app sends,
     * like "csrftoken=…; ds_user_id=1001; sessionid=…"; null for an unknown account or wrong password.
     */
    public String login(String username, String password) {
        // An unknown username gives null here and fails the check the same way a wrong password
        // does.
        String expected = data.passwords.get(username);
        if (expected == null || !expected.equals(password)) {
            return null;
        }
        String pk = data.usersByName.get(username).pk;
        // The value is the pk, an encoded colon (%3A) and 32 hex characters, for example 1001%3A
        // followed by the token; viewerOf later looks it up verbatim.
        String session = pk + "%3A" + token(16);
        sessions.put(session, pk);
        // The csrftoken is freshly made and not stored; only sessionid decides who the viewer is.
        return "csrftoken=" + token(16) + "; ds_user_id=" + pk + "; sessionid=" + session;
    }

    /**
     * Refuses every request whose path starts with the given one (e.g. "/api/v1/"), as Instagram
     * does when it rate-limits a client, until called again with null.
     */
    public void throttle(String pathPrefix) {
        // The prefix is compared with the path after its trailing slash is removed. Throttling
        // starts before any other check, so media and login pages are refused with 429 too.
        throttledPath = pathPrefix;
    }

    /** The accounts that can log in, username -> password. */
    public Map<String, String> accounts() {
        // A read-only view, so later changes to data.passwords show through it.
        return Collections.unmodifiableMap(data.passwords);
    }

    public static void main(String[] args) throws Exception {
        // With no argument the server listens on 8089; a non-numeric argument throws
        // NumberFormatException before anything starts.
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        InstagramStandIn standIn = start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(standIn::stop));
        System.out.println("Instagram stand-in running at " + standIn.baseUrl());
        System.out.println("  API base: " + standIn.baseUrl() + "/api/v1/   www base: " + standIn.baseUrl() + "/");
        System.out.println("Accounts that can log in (username / password / pk):");
        for (Map.Entry<String, String> e : standIn.data.passwords.entrySet()) {
            System.out.println("  " + e.getKey() + " / " + e.getValue() + " / " + standIn.data.usersByName.get(e.getKey()).pk);
        }
        // Joining the current thread never returns, which keeps the process alive until it is
        // killed and the shutdown hook stops the server.
        Thread.currentThread().join();
    }

    // ---- request plumbing -------------------------------------------------------------------

    /** One request: its parts, the viewer named by the session cookie, and shapes for its Host and clock. */
    private final class Req {
        final HttpExchange ex;
        final String method;
        final String path;
        final Map<String, List<String>> query;
        final User viewer;
        final Shapes shapes;
        final List<String> setCookies = new ArrayList<>();

        Req(HttpExchange ex) {
            this.ex = ex;
            // Upper-casing lets handlers compare with "POST", "GET" and "HEAD" without caring
            // about case.
            this.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            String p = ex.getRequestURI().getPath();
            // Exactly one trailing slash is removed, except from "/", so /accounts/login/ and
            // /accounts/login route the same.
            this.path = p.length() > 1 && p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
            // The raw query is split before decoding, so an encoded & or = inside a value does not
            // break pairs apart.
            this.query = parseUrlEncoded(ex.getRequestURI().getRawQuery());
            this.viewer = viewerOf(ex.getRequestHeaders());
            String host = ex.getRequestHeaders().getFirst("Host");
            // URLs built by Shapes use the Host the client sent, so links work from whatever
            // address reached the port. The time is taken once in seconds, so every timestamp in
            // one reply agrees.
            this.shapes = new Shapes(host == null || host.isEmpty() ? baseUrl() : "http://" + host,
                    System.currentTimeMillis() / 1000);
        }

        String param(String name) {
            List<String> v = query.get(name);
            // For ?a with no '=', the value is "" rather than null.
            return v == null || v.isEmpty() ? null : v.get(0);
        }
    }

    private static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    private static Reply json(int status, Object value) {
        return new Reply(status, JSON, Json.write(value).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply ok(Object... kv) {
        Map<String, Object> m = obj(kv);
        // Put last, so a "status" passed in kv is always replaced by "ok".
        m.put("status", "ok");
        return json(200, m);
    }

    private static Reply fail(int status, String message) {
        return json(status, obj("message", message, "status", "fail"));
    }

    private static Reply notFound() {
        return fail(404, "Page not found");
    }

    private static Reply userNotFound() {
        return fail(404, "User not found");
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        Req req = null;
        // Only RuntimeException becomes a 500 JSON reply. An IOException from a handler propagates
        // to HttpServer and no reply is written here.
        try {
            req = new Req(ex);
            reply = route(req);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = fail(500, "stand-in error: " + e);
        }
        Headers h = ex.getResponseHeaders();
        h.set("Content-Type", reply.contentType);
        h.set("Connection", "close");
        // req stays null when the Req constructor throws, and then no cookies are added.
        if (req != null) {
            for (String c : req.setCookies) {
                h.add("Set-Cookie", c);
            }
        }
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        // A length of -1 tells HttpExchange there is no body, used for HEAD and for an empty body.
        // Otherwise the exact byte count is sent as a fixed length.
        ex.sendResponseHeaders(reply.status, head || reply.body.length == 0 ? -1 : reply.body.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.body);
            }
        }
        ex.close();
    }

    private Reply route(Req r) throws IOException {
        String p = r.path;
        // Read once into a local, so a concurrent throttle call cannot change the decision partway
        // through.
        String throttled = throttledPath;
        if (throttled != null && p.startsWith(throttled)) {
            return json(429, obj("message", "Please wait a few minutes before you try again.", "status", "fail"));
        }
        // Home, media and login pages are served before the session check, so they work without
        // logging in.
        if (p.equals("/")) {
            return homePage(r);
        }
        if (p.startsWith("/media/")) {
            return mediaFile(r);
        }
        if (p.equals("/accounts/login")) {
            return loginPage(r);
        }
        if (p.equals("/accounts/login/ajax")) {
            return r.method.equals("POST") ? loginAjax(r) : fail(405, "Method not allowed");
        }
        boolean api = p.startsWith("/api/v1/");
        // An __a parameter anywhere in the query marks a www JSON page such as /name/?__a=1,
        // whatever its value.
        boolean www = p.equals("/graphql/query") || p.equals("/web/search/topsearch") || r.query.containsKey("__a");
        if (!api && !www) {
            return notFound();
        }
        // Both API and www JSON requests need a known session; otherwise they get 403 with message
        // login_required.
        if (r.viewer == null) {
            return json(403, obj("message", "login_required", "status", "fail"));
        }
        if (api) {
            return api(r, p.substring("/api/v1/".length()));
        }
        if (p.equals("/graphql/query")) {
            return graphql(r);
        }
        if (p.equals("/web/search/topsearch")) {
            return topSearch(r);
        }
        Matcher m = PROFILE_PAGE.matcher(p);
        // A path carrying __a that fits no profile form, such as /a/b?__a=1, ends here as 404.
        return m.matches() ? profilePage(r, m.group(1)) : notFound();
    }

    private User viewerOf(Headers headers) {
        List<String> cookies = headers.get("Cookie");
        if (cookies == null) {
            return null;
        }
        // Every Cookie header and every ';' part is scanned. An unknown sessionid is skipped, so a
        // stale cookie followed by a valid one still resolves to a viewer.
        for (String header : cookies) {
            for (String part : header.split(";")) {
                String kv = part.trim();
                int eq = kv.indexOf('=');
                if (eq > 0 && kv.substring(0, eq).trim().equals("sessionid")) {
                    String pk = sessions.get(kv.substring(eq + 1).trim());
                    if (pk != null) {
                        return data.usersByPk.get(pk);
                    }
                }
            }
        }
        return null;
    }

    private String token(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            // Masking with 0xff keeps negative bytes to two hex digits, so a token of n bytes is
            // always 2n lowercase characters.
            s.append(String.format("%02x", x & 0xff));
        }
        return s.toString();
    }

    private static Map<String, List<String>> parseUrlEncoded(String raw) {
        Map<String, List<String>> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return m;
        }
        // Repeated keys keep all their values in order. Empty pairs from && are skipped, and a
        // pair with no '=' maps to "".
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            m.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
        return m;
    }

    private static String decode(String s) {
        try {
            // URLDecoder turns + into a space. A malformed escape such as %zz throws
            // IllegalArgumentException, and the text is then kept undecoded.
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static byte[] readBody(HttpExchange ex) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) >= 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Form fields of a multipart/form-data or application/x-www-form-urlencoded body. */
    private static Map<String, String> formFields(HttpExchange ex) throws IOException {
        byte[] body = readBody(ex);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> fields = new LinkedHashMap<>();
        // A missing Content-Type is treated as URL-encoded. A multipart type without a boundary
        // yields an empty map.
        if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
            Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
            if (!b.find()) {
                return fields;
            }
            // ISO-8859-1 maps each byte to one char, so splitting on the boundary is byte-exact;
            // 1178 turns the chars back into bytes and decodes them as UTF-8.
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split(Pattern.quote("--" + b.group(1)))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue; // preamble or the closing "--"
                }
                Matcher name = Pattern.compile("(?i)content-disposition:[^\r\n]*[; ]name=\"([^\"]*)\"")
                        .matcher(part.substring(0, split));
                if (!name.find()) {
                    continue;
                }
                // The CRLF just before the next boundary belongs to the delimiter, so it is cut
                // off the value. A field repeated later overwrites the earlier one.
                String value = part.substring(split + 4);
                if (value.endsWith("\r\n")) {
                    value = value.substring(0, value.length() - 2);
                }
                fields.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        } else {
            for (Map.Entry<String, List<String>> e
                    : parseUrlEncoded(new String(body, StandardCharsets.UTF_8)).entrySet()) {
                // Only the first value of a repeated key is kept.
                fields.put(e.getKey(), e.getValue().get(0));
            }
        }
        return fields;
    }

    // ---- paging -------------------------------------------------------------------------------

    private static final class Page {
        final List<Post> items;
        final String next; // cursor for the following page, null on the last one

        Page(List<Post> items, String next) {
            this.items = items;
            this.next = next;
        }
    }

    /** A cursor is the id of the last post of the previous page; null or "" means the first page. */
    private static Page page(List<Post> all, String cursor, int size) {
        // Example: post ids 10, 11, 12, 13, 14 with cursor "11" and size 2 start at index 2, take
        // 12 and 13, and return next "13". A cursor of "13" then gives 14 alone with next null.
        int start = 0;
        if (cursor != null && !cursor.isEmpty()) {
            start = all.size(); // an unknown cursor gives an empty last page
            for (int k = 0; k < all.size(); k++) {
                if (String.valueOf(all.get(k).id).equals(cursor)) {
                    start = k + 1;
                    break;
                }
            }
        }
        // A size of zero or less is treated as 1, so every page except the last holds at least one
        // post.
        int end = Math.min(all.size(), start + Math.max(1, size));
        // Copied so the page does not stay a view over the data list.
        List<Post> items = new ArrayList<>(all.subList(start, end));
        // The next cursor is set only while posts remain past end, so a page that reaches the last
        // post reports none.
        return new Page(items, end < all.size() ? String.valueOf(all.get(end - 1).id) : null);
    }

    private static int graphPageSize(Map<String, Object> vars) {
        Object first = vars.get("first");
        int n = PAGE_SIZE;
        if (first instanceof Number) {
            n = ((Number) first).intValue();
        } else if (first instanceof String && ((String) first).matches("\\d+")) {
            n = Integer.parseInt((String) first);
        }
        // Clamped to 1..PAGE_SIZE: first 12 gives 4, first 0 gives 1, a missing or non-numeric
        // first gives 4.
        return Math.max(1, Math.min(n, PAGE_SIZE));
    }

    private static Map<String, Object> edge(Object node) {
        return obj("node", node);
    }

    private Map<String, Object> timelineEdge(Shapes s, User u, String after, int size) {
        Page pg = page(u.posts, after, size);
        List<Object> edges = new ArrayList<>();
        for (Post p : pg.items) {
            edges.add(edge(s.timelineNode(p)));
        }
        // count is the total number of posts, not the page length; page_info carries the cursor
        // for the next call's after.
        return obj("count", u.posts.size(), "page_info", Shapes.pageInfo(pg.next), "edges", edges);
    }

    private Map<String, Object> felixEdge(Shapes s, User u, String after, int size) {
        List<Post> igtv = u.postsOfType("igtv");
        Page pg = page(igtv, after, size);
        List<Object> edges = new ArrayList<>();
        for (Post p : pg.items) {
            edges.add(edge(s.felixNode(p)));
        }
        return obj("count", igtv.size(), "page_info", Shapes.pageInfo(pg.next), "edges", edges);
    }

    /** Saved posts are private: only the viewer sees their own, others get an empty list. */
    private Map<String, Object> savedEdge(Shapes s, User u, User viewer, String after, int size) {
        // Compared by reference, so this depends on u and viewer being the same User object from
        // data.
        List<Post> saved = u == viewer ? data.saved(u) : Collections.<Post>emptyList();
        Page pg = page(saved, after, size);
        List<Object> edges = new ArrayList<>();
        for (Post p : pg.items) {
            edges.add(edge(s.savedNode(p)));
        }
        return obj("count", saved.size(), "page_info", Shapes.pageInfo(pg.next), "edges", edges);
    }

    // ---- www pages ----------------------------------------------------------------------------

    private Reply homePage(Req r) {
        Object viewer = null;
        if (r.viewer != null) {
            viewer = obj("id", r.viewer.pk, "username", r.viewer.username, "full_name", r.viewer.fullName,
                    "profile_pic_url", r.shapes.url(r.viewer.profilePic));
        }
        // Json.write never emits a raw ';', so the first ';' after {"config":{ ends this object.
        String shared = Json.write(obj("config", obj("viewer", viewer, "csrf_token", token(16)),
                "country_code", "US", "language_code", "en"));
        String body = "<!DOCTYPE html>\n<html lang=\"en\"><head><meta charset=\"utf-8\"><title>Stand-in home</title></head>\n"
                + "<body>\n<script type=\"text/javascript\">window._sharedData = " + shared + ";</script>\n"
                + (r.viewer == null ? "<p><a href=\"/accounts/login/\">Log in</a></p>\n"
                : "<p>Logged in as " + r.viewer.username + "</p>\n")
                + "</body></html>\n";
        return new Reply(200, HTML, body.getBytes(StandardCharsets.UTF_8));
    }

    private Reply loginPage(Req r) {
        // The login page hands out a csrftoken cookie; nothing here stores or checks it later.
        r.setCookies.add("csrftoken=" + token(16) + "; Path=/");
        String body = "<!DOCTYPE html>\n<html lang=\"en\"><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>Log in</title></head>\n<body>\n"
                + "<form id=\"login\" method=\"post\" action=\"/accounts/login/ajax/\">\n"
                + "<input name=\"username\" id=\"username\" placeholder=\"Username\" autocomplete=\"username\">\n"
                + "<input name=\"password\" id=\"password\" type=\"password\" placeholder=\"Password\">\n"
                + "<button type=\"submit\" id=\"submit\">Log in</button>\n</form>\n<p id=\"error\"></p>\n"
                + "<script>\n"
                + "document.getElementById('login').addEventListener('submit', function (e) {\n"
                + "  e.preventDefault();\n"
                + "  var x = new XMLHttpRequest();\n"
                + "  x.open('POST', '/accounts/login/ajax/');\n"
                + "  x.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded');\n"
                + "  x.onload = function () {\n"
                + "    var a = {}; try { a = JSON.parse(x.responseText) } catch (ignored) {}\n"
                + "    if (a.authenticated) { window.location.href = '/' }\n"
                + "    else { document.getElementById('error').textContent = 'Wrong username or password' }\n"
                + "  };\n"
                + "  x.send('username=' + encodeURIComponent(document.getElementById('username').value)"
                + " + '&password=' + encodeURIComponent(document.getElementById('password').value));\n"
                + "});\n"
                + "</script>\n</body></html>\n";
        return new Reply(200, HTML, body.getBytes(StandardCharsets.UTF_8));
    }

    private Reply loginAjax(Req r) throws IOException {
        Map<String, String> form = formFields(r.ex);
        String username = form.get("username");
        String cookie = login(username, form.get("password"));
        if (cookie == null) {
            // "user" reports whether the username exists: false for an unknown account, true for a
            // known one with a wrong password.
            boolean known = username != null && data.passwords.containsKey(username);
            return json(400, obj("authenticated", false, "user", known, "status", "fail"));
        }
        // The cookie string from login splits into csrftoken, ds_user_id and sessionid. Each
        // becomes its own Set-Cookie kept for 31536000 seconds (365 days), and only sessionid is
        // HttpOnly.
        for (String part : cookie.split(";")) {
            r.setCookies.add(part.trim() + "; Path=/; Max-Age=31536000"
                    + (part.trim().startsWith("sessionid=") ? "; HttpOnly" : ""));
        }
        String pk = data.usersByName.get(username).pk;
        return json(200, obj("authenticated", true, "user", true, "userId", pk, "status", "ok"));
    }

    private Reply mediaFile(Req r) throws IOException {
        Matcher m = MEDIA_FILE.matcher(r.path);
        // Methods other than GET and HEAD get 404 here, not 405.
        if (!m.matches() || !(r.method.equals("GET") || r.method.equals("HEAD"))) {
            return notFound();
        }
        Path file = mediaDir.resolve(m.group(1));
        if (!Files.isRegularFile(file)) {
            return notFound();
        }
        String name = file.getFileName().toString().toLowerCase(Locale.ROOT);
        // The type is picked from the lower-cased extension, so RED.JPG is image/jpeg; unknown
        // extensions get application/octet-stream.
        String type = name.endsWith(".mp4") ? "video/mp4" : name.endsWith(".png") ? "image/png"
                : name.endsWith(".webp") ? "image/webp" : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg"
                : "application/octet-stream";
        return new Reply(200, type, Files.readAllBytes(file));
    }

    /** {username}?__a=1, {username}/?__a=1, {username}/saved/?__a=1 and {username}/channel/?__a=1. */
    private Reply profilePage(Req r, String username) {
        User u = data.usersByName.get(username);
        if (u == null) {
            return userNotFound();
        }
        Shapes s = r.shapes;
        // is_private is always false and biography empty. Each edge holds its first page from a
        // null cursor, and the saved edge is filled only when viewing your own profile.
        Map<String, Object> user = obj("id", u.pk, "username", u.username, "full_name", u.fullName,
                "is_verified", u.verified, "is_private", false, "biography", "",
                "profile_pic_url", s.url(u.profilePic), "profile_pic_url_hd", s.url(u.profilePicHd),
                "edge_followed_by", obj("count", followerCount(u)), "edge_follow", obj("count", u.follows.size()),
                "highlight_reel_count", u.highlights.size(),
                "edge_owner_to_timeline_media", timelineEdge(s, u, null, PAGE_SIZE),
                "edge_felix_video_timeline", felixEdge(s, u, null, PAGE_SIZE),
                "edge_saved_media", savedEdge(s, u, r.viewer, null, PAGE_SIZE));
        return json(200, obj("logging_page_id", "profilePage_" + u.pk, "graphql", obj("user", user)));
    }

    private Reply topSearch(Req r) {
        List<Object> users = new ArrayList<>();
        int position = 0;
        // count defaults to 50 and falls back to it for non-digits. Positions number from 0 in the
        // order search returns users.
        int count = parseIntOr(r.param("count"), 50);
        for (User u : search(r.param("query"))) {
            if (users.size() >= count) {
                break;
            }
            users.add(obj("position", position++, "user", r.shapes.baseUser(u)));
        }
        return ok("users", users, "places", list(), "hashtags", list(), "has_more", false);
    }

    private List<User> search(String query) {
        List<User> found = new ArrayList<>();
        // A blank or missing query matches no one rather than everyone.
        if (query == null || query.trim().isEmpty()) {
            return found;
        }
        String q = query.trim().toLowerCase(Locale.ROOT);
        for (User u : data.usersByPk.values()) {
            // A case-insensitive substring match on username or full name. Locale.ROOT keeps the
            // lower-casing independent of the default locale.
            if (u.username.toLowerCase(Locale.ROOT).contains(q) || u.fullName.toLowerCase(Locale.ROOT).contains(q)) {
                found.add(u);
            }
        }
        return found;
    }

    private int followerCount(User u) {
        int n = 0;
        // Counts every user whose follows list holds u's pk, scanning all users on each call.
        for (User other : data.usersByPk.values()) {
            if (other.follows.contains(u.pk)) {
                n++;
            }
        }
        return n;
    }

    private static int parseIntOr(String s, int fallback) {
        // At most 9 digits, so parseInt cannot overflow; negatives and longer numbers fall back.
        return s != null && s.matches("\\d{1,9}") ? Integer.parseInt(s) : fallback;
    }

    // ---- i.instagram.com/api/v1 ---------------------------------------------------------------

    private Reply api(Req r, String sub) throws IOException {
        Shapes s = r.shapes;
        Matcher m;
        // sub is the path after /api/v1/ with its trailing slash already removed.
        if (sub.equals("clips/user")) {
            return r.method.equals("POST") ? clipsUser(r) : fail(405, "Method not allowed");
        }
        if (sub.equals("feed/reels_tray")) {
            List<Object> tray = new ArrayList<>();
            // followedWithStories leaves out users with no live stories, so taking the last live
            // story below always finds one. The last story is the newest, and expiring_at is its
            // time plus STORY_LIFETIME.
            for (User u : followedWithStories(r.viewer)) {
                List<Media> live = u.liveStories();
                long latest = s.takenAt(live.get(live.size() - 1));
                tray.add(obj("id", u.pk, "latest_reel_media", latest, "expiring_at", latest + StandInData.STORY_LIFETIME,
                        "seen", 0, "media_count", live.size(), "user", s.baseUser(u)));
            }
            return ok("tray", tray);
        }
        if ((m = USER_REEL_MEDIA.matcher(sub)).matches()) {
            User u = data.usersByPk.get(m.group(1));
            if (u == null) {
                return userNotFound();
            }
            Map<String, Object> reel = userReel(s, u);
            // userReel returns a new map each call, so adding status here changes no shared state.
            reel.put("status", "ok");
            return json(200, reel);
        }
        if (sub.equals("feed/reels_media")) {
            return reelsMedia(r);
        }
        if (sub.equals("feed/saved") || sub.equals("feed/saved/posts")) {
            // Saved posts always belong to the viewer; max_id is the paging cursor, and each item
            // is wrapped under "media".
            Page pg = page(data.saved(r.viewer), r.param("max_id"), PAGE_SIZE);
            List<Object> items = new ArrayList<>();
            for (Post p : pg.items) {
                items.add(obj("media", s.postItem(p)));
            }
            return ok("items", items, "num_results", items.size(), "more_available", pg.next != null,
                    "next_max_id", pg.next);
        }
        if ((m = USER_FEED.matcher(sub)).matches()) {
            User u = data.usersByPk.get(m.group(1));
            if (u == null) {
                return userNotFound();
            }
            Page pg = page(u.posts, r.param("max_id"), PAGE_SIZE);
            List<Object> items = new ArrayList<>();
            for (Post p : pg.items) {
                // Unlike the saved feed, timeline items are not wrapped, and the owner is added as
                // user.
                items.add(s.postItem(p));
            }
            return ok("items", items, "num_results", items.size(), "more_available", pg.next != null,
                    "next_max_id", pg.next, "user", s.baseUser(u));
        }
        if ((m = HIGHLIGHTS_TRAY.matcher(sub)).matches()) {
            User u = data.usersByPk.get(m.group(1));
            if (u == null) {
                return userNotFound();
            }
            List<Object> tray = new ArrayList<>();
            for (Highlight h : u.highlights) {
                tray.add(s.highlightTrayItem(h));
            }
            return ok("tray", tray);
        }
        if ((m = USER_INFO.matcher(sub)).matches()) {
            User u = data.usersByPk.get(m.group(1));
            if (u == null) {
                return userNotFound();
            }
            return ok("user", s.userInfo(u, followerCount(u)));
        }
        if ((m = MEDIA_INFO.matcher(sub)).matches()) {
            String id = m.group(1);
            // The index must be greater than 0, so an id that starts with '_' is passed through
            // whole.
            if (id.indexOf('_') > 0) {
                id = id.substring(0, id.indexOf('_')); // "<media id>_<owner pk>" is accepted too
            }
            Post p = data.postsById.get(StandInData.parseId(id));
            if (p == null) {
                return fail(404, "Media not found or unavailable");
            }
            return ok("items", list(s.postItem(p)), "num_results", 1, "more_available", false);
        }
        if (sub.equals("users/search")) {
            List<Object> users = new ArrayList<>();
            // Results are not limited by a count here, and rank_token is echoed back as sent.
            for (User u : search(r.param("q"))) {
                users.add(s.baseUser(u));
            }
            return ok("num_results", users.size(), "users", users, "has_more", false,
                    "rank_token", r.param("rank_token"));
        }
        return notFound();
    }

    private List<User> followedWithStories(User viewer) {
        List<User> users = new ArrayList<>();
        for (String pk : viewer.follows) {
            User u = data.usersByPk.get(pk);
            // Users without live stories are dropped, which the callers depend on when they read
            // the newest story.
            if (!u.liveStories().isEmpty()) {
                users.add(u);
            }
        }
        // Most recent story first.
        Collections.sort(users, (a, b) -> Long.compare(newestAge(a), newestAge(b)));
        return users;
    }

    private static long newestAge(User u) {
        List<Media> live = u.liveStories();
        // Live stories are kept oldest first, so the last one is the newest. Sorting by its age
        // ascending puts the smallest age first.
        return live.get(live.size() - 1).age;
    }

    /** The REST reel of a user: live stories, oldest first. */
    private static Map<String, Object> userReel(Shapes s, User u) {
        List<Media> live = u.liveStories();
        Map<String, Object> reel = obj("id", u.pk);
        // latest_reel_media and expiring_at are set only when there are live stories; media_count
        // and items are present either way, as 0 and an empty list.
        if (!live.isEmpty()) {
            long latest = s.takenAt(live.get(live.size() - 1));
            reel.put("latest_reel_media", latest);
            reel.put("expiring_at", latest + StandInData.STORY_LIFETIME);
        }
        reel.put("media_count", live.size());
        reel.put("items", s.storyItems(live, u));
        reel.put("user", s.baseUser(u));
        return reel;
    }

    private Reply reelsMedia(Req r) {
        Shapes s = r.shapes;
        Map<String, Object> reels = new LinkedHashMap<>();
        List<Object> reelsMedia = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        List<String> given = r.query.get("user_ids");
        if (given != null) {
            // user_ids may repeat as parameters and each value may be a comma list, so
            // "1001,highlight:7" gives two ids.
            for (String v : given) {
                for (String id : v.split(",")) {
                    if (!id.trim().isEmpty()) {
                        ids.add(id.trim());
                    }
                }
            }
        }
        for (String id : ids) {
            // A bare id is tried as a user pk first and then as a highlight number; a highlight:
            // id never matches a user. Ids matching neither, and users with no live stories, are
            // dropped.
            boolean prefixed = id.startsWith("highlight:");
            String number = prefixed ? id.substring("highlight:".length()) : id;
            User u = prefixed ? null : data.usersByPk.get(id);
            Highlight h = u == null ? data.highlightsByNumber.get(number) : null;
            if (h != null) {
                Map<String, Object> reel = obj("id", h.id(), "title", h.title,
                        "latest_reel_media", s.takenAt(h.items.get(h.items.size() - 1)),
                        "media_count", h.items.size(), "items", s.storyItems(h.items, h.owner),
                        "user", s.baseUser(h.owner));
                // Keyed by id, so a repeated id leaves one entry in reels but appears twice in
                // reels_media.
                reels.put(h.id(), reel);
                reelsMedia.add(reel);
            } else if (u != null && !u.liveStories().isEmpty()) {
                Map<String, Object> reel = userReel(s, u);
                reels.put(u.pk, reel);
                reelsMedia.add(reel);
            }
        }
        return ok("reels", reels, "reels_media", reelsMedia);
    }

    private Reply clipsUser(Req r) throws IOException {
        Map<String, String> form = formFields(r.ex);
        String target = form.get("target_user_id");
        if (target == null) {
            return fail(400, "target_user_id is required");
        }
        User u = data.usersByPk.get(target);
        if (u == null) {
            return userNotFound();
        }
        // page_size is clamped to 1..PAGE_SIZE and defaults to PAGE_SIZE; max_id is read from the
        // form, not the query.
        int size = Math.min(PAGE_SIZE, Math.max(1, parseIntOr(form.get("page_size"), PAGE_SIZE)));
        Page pg = page(u.postsOfType("clips"), form.get("max_id"), size);
        List<Object> items = new ArrayList<>();
        for (Post p : pg.items) {
            items.add(obj("media", r.shapes.postItem(p)));
        }
        // paging_info.max_id is the next cursor, null on the last page, so more_available is false
        // exactly then.
        return ok("items", items, "paging_info", obj("max_id", pg.next, "more_available", pg.next != null));
    }

    // ---- www.instagram.com/graphql/query ------------------------------------------------------

    @SuppressWarnings("unchecked")
    private Reply graphql(Req r) {
        String hash = r.param("query_hash");
        Map<String, Object> vars;
        try {
            String raw = r.param("variables");
            // A missing or empty variables parameter is an empty object. Malformed JSON surfaces
            // as IllegalArgumentException and becomes a 400 reply.
            Object parsed = raw == null || raw.isEmpty() ? new LinkedHashMap<String, Object>() : Json.parse(raw);
            if (!(parsed instanceof Map)) {
                return fail(400, "variables must be a JSON object");
            }
            vars = (Map<String, Object>) parsed;
        } catch (IllegalArgumentException e) {
            return fail(400, "invalid variables: " + e.getMessage());
        }
        Shapes s = r.shapes;
        // route has already rejected requests without a viewer, so r.viewer is set here. seen is
        // null in this shape, where the REST tray sends 0.
        if (HASH_REELS_TRAY.equals(hash)) {
            List<Object> edges = new ArrayList<>();
            for (User u : followedWithStories(r.viewer)) {
                List<Media> live = u.liveStories();
                long latest = s.takenAt(live.get(live.size() - 1));
                edges.add(edge(obj("id", u.pk, "expiring_at", latest + StandInData.STORY_LIFETIME,
                        "latest_reel_media", latest, "seen", null, "user", s.graphUser(u))));
            }
            return graphData("user", obj("id", r.viewer.pk,
                    "feed_reels_tray", obj("edge_reels_tray_to_reel", obj("edges", edges))));
        }
        if (HASH_REEL_MEDIA.equals(hash)) {
            List<Object> reels = new ArrayList<>();
            List<String> highlightIds = strings(vars.get("highlight_reel_ids"));
            // When highlight_reel_ids holds any id, reel_ids is ignored.
            if (!highlightIds.isEmpty()) {
                for (String id : highlightIds) {
                    // "highlight:<n>" from the REST highlights tray, the bare <n> from the GraphQL list
                    Highlight h = data.highlightsByNumber.get(id.startsWith("highlight:")
                            ? id.substring("highlight:".length()) : id);
                    if (h != null) {
                        reels.add(obj("__typename", "GraphHighlightReel", "id", h.number, "title", h.title,
                                "latest_reel_media", s.takenAt(h.items.get(h.items.size() - 1)),
                                "owner", s.graphUser(h.owner), "items", s.storyNodes(h.items, h.owner.pk)));
                    }
                }
            } else {
                for (String id : strings(vars.get("reel_ids"))) {
                    User u = data.usersByPk.get(id);
                    if (u != null && !u.liveStories().isEmpty()) {
                        List<Media> live = u.liveStories();
                        long latest = s.takenAt(live.get(live.size() - 1));
                        reels.add(obj("__typename", "GraphReel", "id", u.pk, "latest_reel_media", latest,
                                "expiring_at", latest + StandInData.STORY_LIFETIME, "owner", s.graphUser(u),
                                "items", s.storyNodes(live, u.pk)));
                    }
                }
            }
            return graphData("reels_media", reels);
        }
        if (HASH_SHORTCODE.equals(hash)) {
            Object code = vars.get("shortcode");
            // A missing shortcode looks up -1. An unknown post gives shortcode_media null with
            // status ok, not an error status.
            long id = code == null ? -1 : StandInData.fromShortcode(code.toString());
            Post p = data.postsById.get(id);
            return graphData("shortcode_media", p == null ? null : s.shortcodeMedia(p));
        }
        // user_id wins over id. If both are absent, String.valueOf yields the text "null" as the
        // lookup key.
        String userId = vars.get("user_id") != null ? String.valueOf(vars.get("user_id")) : String.valueOf(vars.get("id"));
        User u = data.usersByPk.get(userId);
        String after = vars.get("after") == null ? null : String.valueOf(vars.get("after"));
        if (HASH_HIGHLIGHTS.equals(hash)) {
            // An unknown user gives data.user null with status ok rather than a 404, for each user
            // query below.
            if (u == null) {
                return graphData("user", null);
            }
            List<Object> edges = new ArrayList<>();
            for (Highlight h : u.highlights) {
                edges.add(edge(s.highlightGraphNode(h)));
            }
            return graphData("user", obj("id", u.pk, "edge_highlight_reels", obj("edges", edges)));
        }
        if (HASH_POSTS.equals(hash)) {
            return graphData("user", u == null ? null
                    : obj("edge_owner_to_timeline_media", timelineEdge(s, u, after, graphPageSize(vars))));
        }
        if (HASH_SAVED.equals(hash)) {
            return graphData("user", u == null ? null
                    : obj("edge_saved_media", savedEdge(s, u, r.viewer, after, graphPageSize(vars))));
        }
        if (HASH_IGTV.equals(hash)) {
            return graphData("user", u == null ? null
                    : obj("edge_felix_video_timeline", felixEdge(s, u, after, graphPageSize(vars))));
        }
        return fail(400, "unknown query_hash " + hash);
    }

    /**
     * Wraps the value as {"data":{key:value}} plus status ok.
     */
    private static Reply graphData(String key, Object value) {
        return ok("data", obj(key, value));
    }

    private static List<String> strings(Object o) {
        List<String> out = new ArrayList<>();
        // Anything other than a list gives an empty list. Null elements are skipped and the rest
        // become their String.valueOf text.
        if (o instanceof List) {
            for (Object x : (List<?>) o) {
                if (x != null) {
                    out.add(String.valueOf(x));
                }
            }
        }
        return out;
    }
}
