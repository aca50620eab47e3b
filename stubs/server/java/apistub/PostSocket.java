// Stand-in for the app's collaboration socket, written for this project from the app's events
// (au.edu.BuildConfig's COLLABORATION_SOCKET_*): a Socket.IO server (netty-socketio) on the loopback,
// namespace /post, reached through the API stand-in's port (forward). A client emits "authenticate" {token, classGroupId} with an access token that the
// API stand-in issued and a class group that its user teaches; else it is answered "unauthorized"
// {message} and its later events are ignored. Likes, comments and views change the API stand-in's
// store (so that GET v3/posts/{id}/comments, liked_by and seen_by return them) and go out to every
// client of the class group.
package apistub;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIONamespace;
import com.corundumstudio.socketio.SocketIOServer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.util.List;
import java.util.Map;

import static apistub.Store.arr;
import static apistub.Store.containsString;
import static apistub.Store.str;

final class PostSocket {

    private static final String USER = "userId";
    private static final String GROUP = "classGroupId";

    /** An event of an authenticated client about one post of its class group. */
    private interface PostEvent {
        void handle(String userId, JsonObject post, Map<?, ?> data);
    }

    private final Store s;
    private final ClassGroupApi classGroups;
    private final SocketIOServer server;
    private final SocketIONamespace namespace;
    private final ObjectMapper jackson = new ObjectMapper();
    private final int port;

    PostSocket(Store store, ClassGroupApi classGroups) {
        this.s = store;
        this.classGroups = classGroups;
        this.port = freePort();
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        // Pings every 5 s answer each long poll well within the client's 10 s read timeout.
        config.setPingInterval(5000);
        server = new SocketIOServer(config);
        namespace = server.addNamespace("/post");
        namespace.addEventListener("authenticate", Map.class, (client, data, ack) -> authenticate(client, data));
        on("comment", this::comment);
        on("deleteComment", this::deleteComment);
        on("likePost", (userId, post, data) -> like(userId, post, true));
        on("unlikePost", (userId, post, data) -> like(userId, post, false));
        on("seenPost", this::seen);
        server.start();
    }

    /**
     * Hands a request to /socket.io/ on the API's port to the socket server, so that the socket
     * shares the API's origin. The JDK server can't upgrade to WebSocket: that probe is refused, and
     * the client stays on long polling.
     */
    void forward(HttpExchange exchange) throws IOException {
        try {
            String query = exchange.getRequestURI().getRawQuery();
            if (query != null && query.contains("transport=websocket")) {
                exchange.sendResponseHeaders(400, -1);
                return;
            }
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + exchange.getRequestURI()).openConnection();
            c.setRequestMethod(exchange.getRequestMethod());
            for (String header : new String[]{"Content-Type", "Cookie"}) {
                String value = exchange.getRequestHeaders().getFirst(header);
                if (value != null) c.setRequestProperty(header, value);
            }
            if ("POST".equals(exchange.getRequestMethod())) {
                c.setDoOutput(true);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(ApiServer.readAll(exchange.getRequestBody(), Integer.MAX_VALUE));
                }
            }
            int code = c.getResponseCode();
            byte[] body;
            try (InputStream in = code >= 400 ? c.getErrorStream() : c.getInputStream()) {
                body = in == null ? new byte[0] : ApiServer.readAll(in, Integer.MAX_VALUE);
            }
            for (Map.Entry<String, List<String>> header : c.getHeaderFields().entrySet()) {
                String name = header.getKey();
                if ("Content-Type".equalsIgnoreCase(name) || "Set-Cookie".equalsIgnoreCase(name)) {
                    exchange.getResponseHeaders().put(name, header.getValue());
                }
            }
            exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
            if (body.length > 0) exchange.getResponseBody().write(body);
        } finally {
            exchange.close();
        }
    }

    void stop() {
        server.stop();
    }

    private static int freePort() {
        try (ServerSocket socket = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static String field(Map<?, ?> data, String key) {
        Object value = data == null ? null : data.get(key);
        return value == null ? "" : value.toString();
    }

    private void authenticate(SocketIOClient client, Map<?, ?> data) {
        String groupId = field(data, "classGroupId");
        synchronized (s) {
            String userId = s.accessTokens.get(field(data, "token"));
            JsonObject group = Store.byKey(s.list("classGroups"), "id", groupId);
            if (userId == null || group == null || !classGroups.teaches(userId, group)) {
                JsonObject refusal = new JsonObject();
                refusal.addProperty("message", userId == null
                        ? "The access token is not valid or has expired." : "No class group " + groupId + ".");
                client.sendEvent("unauthorized", json(refusal));
                return;
            }
            client.set(USER, userId);
            client.set(GROUP, groupId);
            client.joinRoom(groupId);
            JsonObject answer = new JsonObject();
            answer.addProperty("userId", userId);
            client.sendEvent("authenticated", json(answer));
        }
    }

    /** Runs the event for an authenticated client whose class group has the post {postId}. */
    private void on(String event, PostEvent handler) {
        namespace.addEventListener(event, Map.class, (client, data, ack) -> {
            String userId = client.get(USER);
            if (userId == null) return;
            synchronized (s) {
                JsonObject post = Store.byKey(s.list("posts"), "id", field(data, "postId"));
                if (post != null && str(post, "classGroupId").equals(client.get(GROUP))) handler.handle(userId, post, data);
            }
        });
    }

    private void send(JsonObject post, String event, JsonObject data) {
        data.addProperty("postId", str(post, "id"));
        namespace.getRoomOperations(str(post, "classGroupId")).sendEvent(event, json(data));
    }

    private Object json(JsonObject o) {
        try {
            return jackson.readTree(o.toString());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** {postId, message} → newComment {postId, comment, commentCount}. */
    private void comment(String userId, JsonObject post, Map<?, ?> data) {
        String message = field(data, "message").trim();
        if (message.isEmpty()) return;
        JsonObject comment = new JsonObject();
        comment.addProperty("id", s.newObjectId());
        comment.addProperty("authorUserId", userId);
        comment.addProperty("message", message);
        comment.addProperty("createdAt", Store.iso(s.now()));
        arr(post, "comments").add(comment);
        JsonObject out = new JsonObject();
        out.add("comment", classGroups.commentJson(post, comment));
        out.addProperty("commentCount", arr(post, "comments").size());
        send(post, "newComment", out);
    }

    /** {postId, commentId} → deletedComment {postId, commentId, commentCount}. */
    private void deleteComment(String userId, JsonObject post, Map<?, ?> data) {
        JsonArray comments = arr(post, "comments");
        for (int i = 0; i < comments.size(); i++) {
            if (str(comments.get(i).getAsJsonObject(), "id").equals(field(data, "commentId"))) {
                comments.remove(i);
                JsonObject out = new JsonObject();
                out.addProperty("commentId", field(data, "commentId"));
                out.addProperty("commentCount", comments.size());
                send(post, "deletedComment", out);
                return;
            }
        }
    }

    /** {postId} → likePostCount or unlikePostCount {postId, likeCount, userId}. */
    private void like(String userId, JsonObject post, boolean liked) {
        JsonArray likedBy = arr(post, "likedBy");
        Store.removeString(likedBy, userId);
        if (liked) likedBy.add(userId);
        JsonObject out = new JsonObject();
        out.addProperty("likeCount", likedBy.size());
        out.addProperty("userId", userId);
        send(post, liked ? "likePostCount" : "unlikePostCount", out);
    }

    /** {postId} → seenPostCount {postId, seenCount, userId}. */
    private void seen(String userId, JsonObject post, Map<?, ?> data) {
        JsonArray seenBy = arr(post, "seenBy");
        if (!containsString(seenBy, userId)) seenBy.add(userId);
        JsonObject out = new JsonObject();
        out.addProperty("seenCount", seenBy.size());
        out.addProperty("userId", userId);
        send(post, "seenPostCount", out);
    }
}
