// Stand-in for the app's collaboration socket, written for this project from the app's events
// (au.edu.BuildConfig's COLLABORATION_SOCKET_*): a Socket.IO server (netty-socketio) on the loopback,
// namespace /post. A client emits "authenticate" {token, classGroupId} with an access token that the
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

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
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

    /** "http://127.0.0.1:&lt;port&gt;/post", the app's collaborationSocketBaseURL. */
    String url() {
        return "http://127.0.0.1:" + port + "/post";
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
