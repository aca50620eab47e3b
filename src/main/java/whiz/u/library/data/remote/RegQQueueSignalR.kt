/*
 * Declares a start and stop pair for a queue connection.
 */
package whiz.u.library.data.remote

interface RegQQueueSignalR {

    fun start()

    fun stop()

}
