/*
 * Starts the terminal SignalR connection in init and stops it in detachSignalR, so callers call
 * init before detaching.
 */
package whiz.u.library.data.view_model

import androidx.lifecycle.ViewModel
import whiz.u.library.data.remote.impl.RegQTerminalSignalRImpl
import whiz.u.library.data.repository.impl.RegQRepositoryImpl

class RegQTerminalViewModel(private val regQRepository: RegQRepositoryImpl, private val regQTerminalSignalR: RegQTerminalSignalRImpl): ViewModel() {

    fun init() {
        regQTerminalSignalR.start()
    }

    fun detachSignalR() {
        regQTerminalSignalR?.stop()
    }
}
