/*
 * Declares the Kotlin side of a JNI bridge to the chirp-connect-native library. External functions
 * run SDK operations and mostly return Int status or state codes, while five lateinit lambda
 * fields hold event handlers. Each event has two same-named overloads, one storing a handler and
 * one taking the event arguments and invoking the stored handler, so a handler must be registered
 * before its event fires.
 */
package io.chirp.connect

internal class ChirpConnectNative {
    companion object {
        /**
         * Runs once when the companion is first initialised; when LibraryLoadCheck.shouldLoad()
         * returns false nothing is loaded here, and the external functions depend on the library
         * being loaded by other means.
         */
        init {
            if (LibraryLoadCheck.shouldLoad()) {
                System.loadLibrary("chirp-connect-native")
            }
        }
    }

    /**
     * Reading any of these before assignment throws UninitializedPropertyAccessException, so a
     * forwarding overload fails if its handler was never set.
     */
    lateinit var onReceivedCallback: (ByteArray?, Int) -> Unit
    lateinit var onReceivingCallback: (Int) -> Unit
    lateinit var onSendingCallback: (ByteArray, Int) -> Unit
    lateinit var onSentCallback: (ByteArray, Int) -> Unit
    /**
     * State codes arrive as raw Ints, old state first and new state second.
     */
    lateinit var onStateChangedCallback: (Int, Int) -> Unit

    external fun newSdk(key: String, secret: String): Int

    /**
     * The length is passed apart from the array, so callers such as ChirpConnect supply
     * payload.size themselves.
     */
    external fun asString(payload: ByteArray, length: Int): String

    external fun delete(): Int

    external fun getChannelCount(): Int

    external fun getChannelState(channel: Int): Int

    external fun getDurationForPayloadLength(length: Int): Float

    external fun getMaxPayloadLength(): Int

    external fun getProtocolName(): String?

    external fun getProtocolVersion(): Int

    external fun getState(): Int

    external fun getTransmissionChannel(): Int

    external fun isOfflineMode(): Boolean

    external fun isValidPayload(payload: ByteArray, length: Int): Int

    /**
     * Overloads are chosen by argument type: a lambda is stored, while a payload and channel
     * invoke the stored lambda.
     */
    fun onReceived(onReceivedCallback: (ByteArray?, Int) -> Unit) {
        this.onReceivedCallback = onReceivedCallback
    }

    // The native layer may pass a null payload here
    fun onReceived(payload: ByteArray?, channel: Int) {
        // A null payload is forwarded unchanged, which the handler's ByteArray? parameter allows.
        onReceivedCallback(payload, channel)
    }

    fun onReceiving(channel: Int) {
        onReceivingCallback(channel)
    }

    fun onReceiving(onReceivingCallback: (Int) -> Unit) {
        this.onReceivingCallback = onReceivingCallback
    }

    fun onSending(onSendingCallback: (ByteArray, Int) -> Unit) {
        this.onSendingCallback = onSendingCallback
    }

    fun onSending(payload: ByteArray, channel: Int) {
        onSendingCallback(payload, channel)
    }

    fun onSent(onSentCallback: (ByteArray, Int) -> Unit) {
        this.onSentCallback = onSentCallback
    }

    fun onSent(payload: ByteArray, channel: Int) {
        onSentCallback(payload, channel)
    }

    fun onStateChanged(oldState: Int, newState: Int) {
        onStateChangedCallback(oldState, newState)
    }

    fun onStateChanged(onStateChangedCallback: (Int, Int) -> Unit) {
        this.onStateChangedCallback = onStateChangedCallback
    }

    external fun pause(pause: Boolean): Int

    external fun processInput(payload: ByteArray, size: Int): Int

    external fun processOutput(payload: ByteArray, size: Int): ByteArray

    external fun randomPayload(payloadSize: Int): ByteArray

    external fun sendPayload(payload: ByteArray, size: Int): Int

    external fun setAutoMute(autoMute: Boolean): Int

    external fun setConfig(config: String): Int

    external fun setInputSampleRate(sampleRate: Int): Int

    external fun setOutputSampleRate(sampleRate: Int): Int

    external fun setRandomSeed(seed: Int): Int

    external fun setTransmissionChannel(channel: Int): Int

    external fun setVolume(volume: Float): Int

    external fun start(): Int

    external fun stop(): Int
}
