// Stand-in for the app's API server, written for this project from the app's callers and entities.
// A plain HTTP server on the loopback (JDK com.sun.net.httpserver) that serves the /api/v1, /api/v2
// and /api/v3 endpoints the app's screens call, from data.json, and keeps the changes in memory;
// and, at /socket.io/ on the same port, the collaboration socket (PostSocket) on the same data.
package apistub;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Start with {@link #start(int)}; point FuelManager.instance.basePath and USparkLibrary.apiV3BaseUrl
 * at {@link #baseUrl()}, and USparkLibrary.collaborationSocketBaseURL at its origin's /post. Every
 * call except minimum_version, login, request_passcode and the token refresh needs
 * "Authorization: bearer &lt;access token it issued&gt;".
 */
public final class ApiServer {

    private static final int MAX_LOGGED_REQUESTS = 500;
    private static final int MAX_BODY_BYTES = 32 * 1024 * 1024;

    private final HttpServer server;
    private final ExecutorService executor;
    private final Store store;
    private final FileStore files;
    private final Http.Router router = new Http.Router();
    private final Deque<String> requestLog = new ArrayDeque<String>();
    private PostSocket postSocket;

    private ApiServer(HttpServer server, ExecutorService executor, Store store, FileStore files) {
        this.server = server;
        this.executor = executor;
        this.store = store;
        this.files = files;
    }

    /** Starts the server on 127.0.0.1 (port 0 = a free port), loading the data as described in data.json. */
    public static ApiServer start(int port) {
        try {
            String data = readData();
            HttpServer httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            String origin = "http://127.0.0.1:" + httpServer.getAddress().getPort();
            Store store;
            FileStore files;
            try {
                store = new Store(data, origin);
                files = new FileStore(store);
            } catch (IOException | RuntimeException e) {
                httpServer.stop(0);
                throw e;
            }
            // Cached: each open socket holds a thread with its long poll.
            ExecutorService executor = Executors.newCachedThreadPool(new DaemonThreads());
            ApiServer apiServer = new ApiServer(httpServer, executor, store, files);
            apiServer.registerRoutes();
            httpServer.createContext("/", new com.sun.net.httpserver.HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    apiServer.serve(exchange);
                }
            });
            httpServer.createContext("/socket.io/", new com.sun.net.httpserver.HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    apiServer.postSocket.forward(exchange);
                }
            });
            httpServer.setExecutor(executor);
            httpServer.start();
            return apiServer;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static ApiServer shared;

    /** One server for the whole test run, started on a free port the first time it is asked for. */
    public static synchronized ApiServer shared() {
        if (shared == null) {
            shared = start(0);
        }
        return shared;
    }

    /** "http://127.0.0.1:&lt;port&gt;/api", for both the v1/v2 base path and the v3 base URL. */
    public String baseUrl() {
        return store.origin + "/api";
    }

    /** Stops the server, its socket, its threads, and deletes the uploaded files. */
    public void stop() {
        server.stop(0);
        postSocket.stop();
        executor.shutdownNow();
        files.deleteAll();
    }

    /** Test hook: every access token issued so far stops working (the next call gets 401 and the app refreshes). */
    public void expireAccessTokens() {
        synchronized (store) {
            store.accessTokens.clear();
        }
    }

    /** Test hook: every refresh token issued so far stops working (a refresh then fails with 401). */
    public void revokeRefreshTokens() {
        synchronized (store) {
            store.refreshTokens.clear();
        }
    }

    /** Test hook: the Android version minimum_version answers (e.g. "202200000" to make the app demand an update). */
    public void setMinimumAndroidVersion(String version) {
        synchronized (store) {
            Store.obj(store.data, "minimumVersion").addProperty("android", version);
        }
    }

    /** Test hook: the device ids (uuid) registered for push under the user. */
    public java.util.Set<String> registeredDevices(String userId) {
        synchronized (store) {
            Map<String, String> devices = store.devices.get(userId);
            return devices == null ? new java.util.HashSet<String>() : new java.util.HashSet<String>(devices.keySet());
        }
    }

    /** Test hook: the requests received so far, oldest first, as "METHOD /path?query" (the last 500). */
    public List<String> requests() {
        synchronized (requestLog) {
            return new ArrayList<String>(requestLog);
        }
    }

    public void clearRequests() {
        synchronized (requestLog) {
            requestLog.clear();
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        final ApiServer apiServer = start(port);
        System.out.println(apiServer.baseUrl());
        Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
            @Override
            public void run() {
                apiServer.stop();
            }
        }));
    }

    // ---- plumbing -----------------------------------------------------------------------------

    private static String readData() throws IOException {
        String path = System.getProperty("apistub.data");
        InputStream in = path != null && !path.isEmpty()
                ? new FileInputStream(new File(path))
                : ApiServer.class.getResourceAsStream("/apistub/data.json");
        if (in == null) throw new IOException("apistub data not found: set -Dapistub.data or put /apistub/data.json on the class path");
        try {
            return new String(readAll(in, Integer.MAX_VALUE), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    static byte[] readAll(InputStream in, int limit) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
            if (out.size() > limit) throw new IOException("body too large");
        }
        return out.toByteArray();
    }

    private void registerRoutes() {
        new AccountApi(store, files).register(router);
        NewsApi news = new NewsApi(store);
        new TeachingApi(store, news).register(router);
        new AdvisingApi(store).register(router);
        ClassGroupApi classGroups = new ClassGroupApi(store, files);
        classGroups.register(router);
        postSocket = new PostSocket(store, classGroups);
        news.register(router);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Http.Response response;
        Http.Request request = null;
        try {
            String rawPath = exchange.getRequestURI().getRawPath();
            String rawQuery = exchange.getRequestURI().getRawQuery();
            log(exchange.getRequestMethod() + " " + rawPath + (rawQuery == null ? "" : "?" + rawQuery));
            String path = decode(rawPath.replace("+", "%2B")).replaceAll("/{2,}", "/");
            if (path.startsWith("/api/")) path = path.substring(4);
            byte[] body = readAll(exchange.getRequestBody(), MAX_BODY_BYTES);
            request = new Http.Request(exchange.getRequestMethod().toUpperCase(), path, parseQuery(rawQuery),
                    exchange.getRequestHeaders(), body);
            response = dispatch(request);
        } catch (Http.ApiException e) {
            response = error(request, e.status, e.id, e.getMessage());
        } catch (Exception e) {
            response = error(request, 500, "server_error", "The server failed: " + e);
        }
        exchange.getResponseHeaders().set("Content-Type", response.contentType);
        exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
        OutputStream out = exchange.getResponseBody();
        try {
            out.write(response.body);
        } finally {
            out.close();
        }
    }

    private Http.Response dispatch(Http.Request request) throws Exception {
        boolean[] pathKnown = new boolean[1];
        Http.Router.Route route = router.find(request, pathKnown);
        if (route == null) {
            if (pathKnown[0]) return error(request, 405, "method_not_allowed", request.method + " is not allowed on " + request.path + ".");
            return error(request, 404, "not_found", "No endpoint " + request.method + " " + request.path + ".");
        }
        Object result;
        synchronized (store) {
            if (route.access != Http.Access.PUBLIC) authenticate(request, route.access);
            result = route.handler.handle(request);
        }
        if (result instanceof Http.Response) return (Http.Response) result;
        Http.Reply reply = result instanceof Http.Reply
                ? (Http.Reply) result
                : new Http.Reply(200, "Success", (JsonElement) result);
        if (!request.isV3()) return Http.Response.json(reply.status, reply.data == null ? JsonNull.INSTANCE : reply.data);
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", String.valueOf(reply.status));
        envelope.addProperty("message", reply.message);
        envelope.add("data", reply.data == null ? JsonNull.INSTANCE : reply.data);
        return Http.Response.json(reply.status, envelope);
    }

    private void authenticate(Http.Request request, Http.Access access) {
        String header = request.headers.getFirst("Authorization");
        String token = null;
        if (header != null) {
            String h = header.trim();
            if (h.toLowerCase().startsWith("bearer ")) token = h.substring(7).trim();
        }
        String userId = token == null ? null : store.accessTokens.get(token);
        JsonObject user = userId == null ? null : store.user(userId);
        if (user == null) {
            throw new Http.ApiException(401, "unauthorized", token == null
                    ? "Sign in first: the request has no bearer token."
                    : "The access token is not valid or has expired.");
        }
        if (access == Http.Access.INSTRUCTOR && !"I".equals(Store.str(user, "role"))) {
            throw Http.forbidden("This service is for instructors only.");
        }
        request.user = user;
    }

    /** v1/v2 errors are ApiErrorResponse {id, statusCode, description}; v3 errors are {code, message, data}. */
    private static Http.Response error(Http.Request request, int status, String id, String message) {
        JsonObject body = new JsonObject();
        if (request != null && request.isV3()) {
            body.addProperty("code", String.valueOf(status));
            body.addProperty("message", message);
            body.add("data", JsonNull.INSTANCE);
        } else {
            body.addProperty("id", id);
            body.addProperty("statusCode", status);
            body.addProperty("description", message);
        }
        return Http.Response.json(status, body);
    }

    private void log(String line) {
        synchronized (requestLog) {
            requestLog.addLast(line);
            while (requestLog.size() > MAX_LOGGED_REQUESTS) requestLog.removeFirst();
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new LinkedHashMap<String, String>();
        if (rawQuery == null || rawQuery.isEmpty()) return query;
        for (String pair : rawQuery.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            query.put(key, value);
        }
        return query;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    private static final class DaemonThreads implements ThreadFactory {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "apistub-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    }

    /** Uploaded files (kept in a temp dir) and generated placeholder pictures, served at /files/&lt;name&gt;. */
    static final class FileStore {
        private final Store store;
        private final File dir;
        private int counter;

        FileStore(Store store) throws IOException {
            this.store = store;
            this.dir = java.nio.file.Files.createTempDirectory("apistub-files").toFile();
        }

        /** Stores an uploaded part and returns the URL it is served at. */
        synchronized String save(Http.Multipart.Part part) {
            counter++;
            String safe = part.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
            if (safe.isEmpty()) safe = "file";
            String name = counter + "-" + safe;
            try {
                java.nio.file.Files.write(new File(dir, name).toPath(), part.data);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return store.origin + "/files/" + name;
        }

        synchronized Http.Response serve(String name) throws IOException {
            if (name.startsWith("static/")) return placeholder(name.substring("static/".length()));
            File file = new File(dir, name);
            if (name.contains("/") || name.contains("..") || !file.isFile()) throw Http.notFound("No file " + name + ".");
            return new Http.Response(200, contentType(name), java.nio.file.Files.readAllBytes(file.toPath()));
        }

        /** A generated stand-in for a file named in data.json: a small one-colour PNG, a one-page PDF, or text. */
        static Http.Response placeholder(String name) throws IOException {
            String lower = name.toLowerCase();
            if (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
                return new Http.Response(200, "image/png", png(48, 48, 0x404040 | (name.hashCode() & 0xBFBFBF)));
            }
            if (lower.endsWith(".pdf")) {
                String pdf = "%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n"
                        + "2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n"
                        + "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 200 100]>>endobj\n"
                        + "trailer<</Root 1 0 R>>\n%%EOF\n";
                return new Http.Response(200, "application/pdf", pdf.getBytes(StandardCharsets.ISO_8859_1));
            }
            return new Http.Response(200, "text/plain; charset=utf-8", name.getBytes(StandardCharsets.UTF_8));
        }

        /** A width x height PNG of one RGB colour. */
        static byte[] png(int width, int height, int rgb) throws IOException {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < height; y++) {
                raw.write(0);
                for (int x = 0; x < width; x++) {
                    raw.write((rgb >> 16) & 0xFF);
                    raw.write((rgb >> 8) & 0xFF);
                    raw.write(rgb & 0xFF);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            java.nio.ByteBuffer header = java.nio.ByteBuffer.allocate(13);
            header.putInt(width).putInt(height).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0);
            chunk(png, "IHDR", header.array());
            ByteArrayOutputStream compressed = new ByteArrayOutputStream();
            java.util.zip.DeflaterOutputStream deflater = new java.util.zip.DeflaterOutputStream(compressed);
            deflater.write(raw.toByteArray());
            deflater.close();
            chunk(png, "IDAT", compressed.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        }

        private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
            byte[] typeBytes = type.getBytes(StandardCharsets.ISO_8859_1);
            out.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
            out.write(typeBytes);
            out.write(data);
            java.util.zip.CRC32 crc = new java.util.zip.CRC32();
            crc.update(typeBytes);
            crc.update(data);
            out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
        }

        void deleteAll() {
            File[] stored = dir.listFiles();
            if (stored != null) for (File f : stored) f.delete();
            dir.delete();
        }

        static String contentType(String name) {
            String lower = name.toLowerCase();
            if (lower.endsWith(".png")) return "image/png";
            if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) return "image/jpeg";
            if (lower.endsWith(".gif")) return "image/gif";
            if (lower.endsWith(".pdf")) return "application/pdf";
            return "application/octet-stream";
        }
    }
}
