/*
 * Callbacks for engine state changes, for sending and receiving payloads on a channel, and for
 * system volume changes given as ratios.
 */
package io.chirp.connect.interfaces

interface ConnectEventListener {

    /**
     * States arrive as Int codes, which ChirpConnectState.fromByte can map to enum values.
     */
    fun onStateChanged(oldState: Int, newState: Int)

    fun onSending(payload: ByteArray?, channel: Int)

    fun onSent(payload: ByteArray?, channel: Int)

    fun onReceiving(channel: Int)

    fun onReceived(payload: ByteArray?, channel: Int)

    fun onSystemVolumeChanged(oldVolume: Float, currentVolume: Float)
}
