/*
 * Wraps one Socket.IO connection per class group. open registers the handlers and connects; every
 * connect sends the authentication event, and the authenticated answer flushes the sends queued
 * while isAuthenticated was false. Incoming events are parsed from their first JSON argument and
 * handed to the listener on the main looper. close removes every handler, disconnects and drops
 * blocks already posted. Call open once, since each call adds another set of handlers.
 */
package au.edu.quametra.presentation.collaboration.activity

import android.os.Handler
import android.os.Looper
import au.edu.BuildConfig
import com.google.gson.GsonBuilder
import io.socket.client.IO
import io.socket.client.Socket
import org.json.JSONObject
import whiz.u.library.USparkLibrary
import whiz.u.library.data.entity.Post
import whiz.u.library.extension.NullStringToEmptyAdapterFactory

/**
 * The collaboration socket of one class group: a Socket.IO client of
 * USparkLibrary.collaborationSocketBaseURL. Each time it connects it authenticates with the access
 * token and the class group; what the user does before the server has answered "authenticated" is
 * sent after that answer. The events that the server sends to the class's clients reach the
 * listener on the main thread, until close.
 */
class ClassPostSocket(
    private val token: String,
    private val classGroupId: String,
    private val listener: Listener
) {

    /**
     * Implemented by the fragment that owns the socket; every method is called on the main thread.
     */
    interface Listener {
        fun onCommentAdded(postId: String, comment: Post)
        fun onCommentDeleted(postId: String, commentId: String)
        fun onLikeCountChanged(postId: String, likeCount: Int, userId: String, isLiked: Boolean)
        fun onSeenCountChanged(postId: String, seenCount: Int, userId: String)
        fun onUnauthorized(message: String)
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * forceNew gives this socket its own connection rather than sharing one with other sockets to
     * the same URL; a null base URL becomes an empty string.
     */
    private val socket: Socket = IO.socket(
        USparkLibrary.collaborationSocketBaseURL.orEmpty(),
        IO.Options().apply { forceNew = true }
    )

    /**
     * The date format and null-string handling match the app's JSON, so comment posts parse the
     * same way as the feed's posts.
     */
    private val gson = GsonBuilder()
        .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
        .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        .create()

    // Both are used on the main thread only.
    private var isAuthenticated = false
    /**
     * A queue of event name and payload pairs, kept in the order send was called.
     */
    private val waitingEvents = mutableListOf<Pair<String, JSONObject>>()

    fun open() {
        // Runs on the client's thread on every connect, reconnects included, so each new
        // connection authenticates again.
        socket.on(Socket.EVENT_CONNECT) {
            socket.emit(
                BuildConfig.COLLABORATION_SOCKET_EMITTER_AUTHENTICATION,
                JSONObject().put("token", token).put("classGroupId", classGroupId)
            )
        }
        // Posted to the main thread, where the flag is used; until the next authenticated answer,
        // sends are queued.
        socket.on(Socket.EVENT_DISCONNECT) { mainHandler.post { isAuthenticated = false } }
        on(BuildConfig.COLLABORATION_SOCKET_LISTENER_AUTHENTICATION) {
            isAuthenticated = true
            // Queued sends go out in order, then the queue is emptied.
            waitingEvents.forEach { (event, data) -> socket.emit(event, data) }
            waitingEvents.clear()
        }
        // An unauthenticated answer drops every queued send. isAuthenticated stays false, so later
        // sends queue again.
        on(BuildConfig.COLLABORATION_SOCKET_LISTENER_UNAUTHENTICATION) { data ->
            waitingEvents.clear()
            listener.onUnauthorized(data.optString("message"))
        }
        on(BuildConfig.COLLABORATION_SOCKET_LISTENER_POST_COMMENT) { data ->
            listener.onCommentAdded(
                data.optString("postId"),
                gson.fromJson(data.getJSONObject("comment").toString(), Post::class.java)
            )
        }
        on(BuildConfig.COLLABORATION_SOCKET_LISTENER_POST_DELETE_COMMENT) { data ->
            listener.onCommentDeleted(data.optString("postId"), data.optString("commentId"))
        }
        // The like and unlike events differ only in the isLiked value handed on.
        on(BuildConfig.COLLABORATION_SOCKET_LISTENER_POST_LIKE) { data ->
            listener.onLikeCountChanged(data.optString("postId"), data.optInt("likeCount"), data.optString("userId"), true)
        }
        on(BuildConfig.COLLABORATION_SOCKET_LISTENER_POST_UNLIKE) { data ->
            listener.onLikeCountChanged(data.optString("postId"), data.optInt("likeCount"), data.optString("userId"), false)
        }
        // Missing fields read as an empty string or 0 through optString and optInt.
        on(BuildConfig.COLLABORATION_SOCKET_LISTENER_POST_SEEN) { data ->
            listener.onSeenCountChanged(data.optString("postId"), data.optInt("seenCount"), data.optString("userId"))
        }
        // Connects only once every handler is in place, so no early event is missed.
        socket.connect()
    }

    fun close() {
        // off removes every handler, so no new block is posted after close.
        socket.off()
        socket.disconnect()
        // Drops blocks that were posted but have not run yet, so the listener hears nothing after
        // close.
        mainHandler.removeCallbacksAndMessages(null)
    }

    /**
     * These actions return nothing to the caller; each payload is keyed by postId.
     */
    fun like(postId: String) = send(BuildConfig.COLLABORATION_SOCKET_EMITTER_POST_LIKE, JSONObject().put("postId", postId))

    fun unlike(postId: String) = send(BuildConfig.COLLABORATION_SOCKET_EMITTER_POST_UNLIKE, JSONObject().put("postId", postId))

    fun markSeen(postId: String) = send(BuildConfig.COLLABORATION_SOCKET_EMITTER_POST_SEEN, JSONObject().put("postId", postId))

    fun comment(postId: String, message: String) =
        send(BuildConfig.COLLABORATION_SOCKET_EMITTER_POST_COMMENT, JSONObject().put("postId", postId).put("message", message))

    fun deleteComment(postId: String, commentId: String) =
        send(BuildConfig.COLLABORATION_SOCKET_EMITTER_POST_DELETE_COMMENT, JSONObject().put("postId", postId).put("commentId", commentId))

    /**
     * Call on the main thread: isAuthenticated and waitingEvents are read and written there.
     */
    private fun send(event: String, data: JSONObject) {
        if (isAuthenticated) socket.emit(event, data) else waitingEvents.add(event to data)
    }

    /**
     * Hands the event's data (a JSON object) to the block on the main thread; the client calls its
     * listeners on its own thread.
     */
    private fun on(event: String, block: (JSONObject) -> Unit) {
        // An event whose first argument is not a JSON object is ignored.
        socket.on(event) { args ->
            (args.firstOrNull() as? JSONObject)?.let { data -> mainHandler.post { block(data) } }
        }
    }
}
