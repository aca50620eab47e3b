/*
 * Keeps a SignalR hub connection that tells the caller when a queue's remaining count should be
 * reloaded. The constructor builds the connection and registers the reload handler. start connects
 * and joins the groups, and stop leaves them and disconnects. Both check the connection state
 * first, so repeated calls do nothing.
 */
package whiz.u.library.data.remote.impl

import com.microsoft.signalr.Action
import com.microsoft.signalr.HubConnection
import com.microsoft.signalr.HubConnectionBuilder
import com.microsoft.signalr.HubConnectionState
import whiz.u.library.USparkLibrary
import whiz.u.library.data.remote.RegQQueueSignalR

class RegQQueueSignalRImpl(
    private val queueId: Long,
    private val studentCode: String,
    private val connectionId: String,
    private val isTransferred: Boolean,
    private val getQueueRemaining: (Long) -> Unit
) : RegQQueueSignalR {

    private var hubConnection: HubConnection? = null

    private val triggerQueueChange = "ReloadRemainingQueueStudent"

    private val addToGroup = "AddToGroup"

    private val removeFromGroup = "RemoveFromGroup"

    private val serviceType = "serviceType"

    private val student = "student"

    private val terminal = "terminal"

    init {
        hubConnection = HubConnectionBuilder
            .create("${USparkLibrary.regQBaseUrl}/queuehub")
            .build()
        // Each reload message from the server calls getQueueRemaining with this object's queueId.
        hubConnection?.on(triggerQueueChange, Action { getQueueRemaining.invoke(queueId) })
    }

    override fun start() {
        hubConnection?.let { hubConnection ->
            if (hubConnection.connectionState == HubConnectionState.DISCONNECTED) {
                // blockingAwait blocks the calling thread until the connection is up and rethrows
                // a connection failure, so the group calls below run only on a live connection.
                hubConnection.start().blockingAwait()
                // Group names join a prefix and a value, so student code S01 joins group
                // "studentS01".
                hubConnection.invoke(Void::class.java, addToGroup, "$student$studentCode")
                // Transferred queues join a terminal group, others a serviceType group, each
                // suffixed with connectionId.
                val userKey = if (isTransferred) terminal else serviceType
                hubConnection.invoke(Void::class.java, addToGroup, "$userKey$connectionId")
            }
        }
    }

    override fun stop() {
        hubConnection?.let { hubConnection ->
            if (hubConnection.connectionState == HubConnectionState.CONNECTED) {
                val userKey = if (isTransferred) terminal else serviceType
                // Leaves the group by passing the prefix and connectionId as two arguments,
                // whereas start sent them joined into one string.
                hubConnection.invoke(Void::class.java, removeFromGroup, userKey, connectionId)
                hubConnection.stop().blockingAwait()
            }
        }
    }

}
