/*
 * Declares a start and stop pair for a terminal connection.
 */
package whiz.u.library.data.remote

interface RegQTerminalSignalR {

    fun start()

    fun stop()

}
