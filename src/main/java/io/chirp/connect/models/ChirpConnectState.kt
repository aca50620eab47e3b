/*
 * Lists the engine states with fixed integer codes from 0 to 5 and maps a code back to its state.
 */
package io.chirp.connect.models

enum class ChirpConnectState(val code: Int) {
    CHIRP_CONNECT_STATE_NOT_CREATED(0),
    CHIRP_CONNECT_STATE_STOPPED(1),
    CHIRP_CONNECT_STATE_PAUSED(2),
    CHIRP_CONNECT_STATE_RUNNING(3),
    CHIRP_CONNECT_STATE_SENDING(4),
    CHIRP_CONNECT_STATE_RECEIVING(5);

    companion object {
        private val map = values().associateBy { it.code }
        /**
         * Lookup goes through a map built once from all values, so an unknown code such as 6 gives
         * null.
         */
        fun fromByte(type: Int) = map[type]
    }
}
