/*
 * Keeps a SignalR link to the queue hub at the configured base URL for one student and forwards
 * two server events to the supplied callbacks. The constructor builds the connection and registers
 * the handlers. start() connects and joins the hub groups, and stop() leaves and disconnects. Both
 * calls block the calling thread while the connection changes state.
 */
package whiz.u.library.data.remote.impl

import com.microsoft.signalr.Action
import com.microsoft.signalr.HubConnection
import com.microsoft.signalr.HubConnectionBuilder
import com.microsoft.signalr.HubConnectionState
import whiz.u.library.USparkLibrary
import whiz.u.library.data.remote.RegQTerminalSignalR

class RegQTerminalSignalRImpl(
    private val studentCode: String,
    private val connectionId: String,
    private val isTransferred: Boolean,
    private val transferTriggered: () -> Unit,
    private val showEvaluation: (Long, String, String) -> Unit,
) : RegQTerminalSignalR {

    private val triggerEvaluation = "TriggerEva"

    private val triggerTransfer = "TransferQueue"

    private val addToGroup = "AddToGroup"

    private val removeFromGroup = "RemoveFromGroup"

    private val serviceType = "serviceType"

    private val student = "student"

    private val terminal = "terminal"

    private var hubConnection: HubConnection? = null

    init {
        hubConnection = HubConnectionBuilder.create(USparkLibrary.regQBaseUrl + "/queuehub")
            .build().also {
                // The event's payload is ignored, so showEvaluation always receives 0 and two
                // empty strings.
                it.on(triggerEvaluation, Action { showEvaluation(0, "", "") })
                it.on(triggerTransfer, Action { transferTriggered() })
            }
    }

    override fun start() {
        hubConnection?.let {
            // The connection is started only from DISCONNECTED, so repeated calls while connecting
            // or connected do nothing.
            if (it.connectionState == HubConnectionState.DISCONNECTED) {
                // Blocks until the connection is up, because the group invocations below need a
                // live connection.
                it.start().blockingAwait()
                it.invoke(Void::class.java, addToGroup, "$student$studentCode")
                // The group name joins a prefix to the id: for example, isTransferred true with
                // connectionId "7" gives "terminal7", and false gives "serviceType7".
                val key = if (isTransferred) terminal else serviceType
                it.invoke(Void::class.java, addToGroup, "$key$connectionId")
            }
        }
    }

    override fun stop() {
        hubConnection?.let {
            // Leaving happens only while CONNECTED, so stop() before start() does nothing.
            if (it.connectionState == HubConnectionState.CONNECTED) {
                val key = if (isTransferred) terminal else serviceType
                it.invoke(Void::class.java, removeFromGroup, key, connectionId)
                it.stop().blockingAwait()
            }
        }
    }
}
