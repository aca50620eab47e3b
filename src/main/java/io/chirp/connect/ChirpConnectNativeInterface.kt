/*
 * Thin Kotlin facade over ChirpConnectNative: every property and method forwards straight to one
 * private native-library instance and keeps no state of its own. ChirpConnect2 calls it in order:
 * newSdk creates the native SDK, the callback setters are registered, and then setConfig applies
 * the config. Integer results are status codes, and ChirpConnect2 treats any value above zero as
 * an error.
 */
package io.chirp.connect

class ChirpConnectNativeInterface {

    /**
     * Created together with this wrapper, so each wrapper holds its own native-library object.
     */
    private val nativeLibrary = ChirpConnectNative()

    /**
     * These getters have no backing field, so each read queries the native library again.
     */
    val channelCount: Int get() = nativeLibrary.getChannelCount()

    val maxPayloadLength: Int get() = nativeLibrary.getMaxPayloadLength()

    val protocolName: String? get() = nativeLibrary.getProtocolName()

    val protocolVersion: Int get() = nativeLibrary.getProtocolVersion()

    /**
     * ChirpConnect2.stop treats any value at or below the stopped state's code as not running.
     */
    val state: Int get() = nativeLibrary.getState()

    val transmissionChannel: Int get() = nativeLibrary.getTransmissionChannel()

    /**
     * ChirpConnect2.start checks this after setConfig and skips API instantiation when it is true.
     */
    val isOfflineMode: Boolean get() = nativeLibrary.isOfflineMode()

    fun asString(payload: ByteArray, length: Int): String = nativeLibrary.asString(payload, length)

    fun delete(): Int = nativeLibrary.delete()

    fun getChannelState(channel: Int): Int = nativeLibrary.getChannelState(channel)

    fun getDurationForPayloadLength(length: Int): Float = nativeLibrary.getDurationForPayloadLength(length)

    fun isValidPayload(payload: ByteArray, length: Int): Int = nativeLibrary.isValidPayload(payload, length)

    /**
     * ChirpConnect2.start returns this code at once when it is above zero, before any callback is
     * registered.
     */
    fun newSdk(key: String, secret: String): Int = nativeLibrary.newSdk(key, secret)

    /**
     * Each event has two overloads: the one taking a function registers it as the handler, and the
     * one taking event values passes them to the native library's matching ...Callback method.
     */
    fun onReceived(onReceivedCallback: (ByteArray?, Int) -> Unit) = nativeLibrary.onReceived(onReceivedCallback)

    fun onReceived(payload: ByteArray, channel: Int) = nativeLibrary.onReceivedCallback(payload, channel)

    fun onReceiving(onReceivingCallback: (Int) -> Unit) = nativeLibrary.onReceiving(onReceivingCallback)

    fun onReceiving(channel: Int) = nativeLibrary.onReceivingCallback(channel)

    fun onSending(onSendingCallback: (ByteArray, Int) -> Unit) = nativeLibrary.onSending(onSendingCallback)

    fun onSending(payload: ByteArray, channel: Int) = nativeLibrary.onSendingCallback(payload, channel)

    fun onSent(onSentCallback: (ByteArray, Int) -> Unit) = nativeLibrary.onSent(onSentCallback)

    fun onSent(payload: ByteArray, channel: Int) = nativeLibrary.onSentCallback(payload, channel)

    fun onStateChanged(onStateChangedCallback: (Int, Int) -> Unit) = nativeLibrary.onStateChanged(onStateChangedCallback)

    fun onStateChanged(oldState: Int, newState: Int) = nativeLibrary.onStateChangedCallback(oldState, newState)

    fun pause(pause: Boolean): Int = nativeLibrary.pause(pause)

    fun processInput(payload: ByteArray, size: Int): Int = nativeLibrary.processInput(payload, size)

    fun processOutput(payload: ByteArray, size: Int): ByteArray = nativeLibrary.processOutput(payload, size)

    fun randomPayload(payloadSize: Int): ByteArray = nativeLibrary.randomPayload(payloadSize)

    fun sendPayload(payload: ByteArray, size: Int): Int = nativeLibrary.sendPayload(payload, size)

    fun setAutoMute(autoMute: Boolean): Int = nativeLibrary.setAutoMute(autoMute)

    fun setConfig(config: String): Int = nativeLibrary.setConfig(config)

    fun setInputSampleRate(sampleRate: Int): Int = nativeLibrary.setInputSampleRate(sampleRate)

    fun setOutputSampleRate(sampleRate: Int): Int = nativeLibrary.setOutputSampleRate(sampleRate)

    fun setRandomSeed(seed: Int): Int = nativeLibrary.setRandomSeed(seed)

    fun setTransmissionChannel(channel: Int): Int = nativeLibrary.setTransmissionChannel(channel)

    /**
     * ChirpConnect2 has already scaled this value, so a requested 1.0 arrives here as 0.562341.
     */
    fun setVolume(volume: Float): Int = nativeLibrary.setVolume(volume)

    fun start(): Int = nativeLibrary.start()

    fun stop(): Int = nativeLibrary.stop()
}
