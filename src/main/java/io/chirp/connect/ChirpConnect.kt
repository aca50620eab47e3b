package io.chirp.connect

import android.content.Context
import io.chirp.connect.interfaces.ConnectEventListener
import io.chirp.connect.interfaces.ConnectSetConfigListener
import io.chirp.connect.models.ChirpConnectState
import io.chirp.connect.models.ChirpError
import java.io.Closeable

/**
 * Chirp Connect SDK providing operations to send and receive data.
 * @param context For volume query purposes
 * @param appKey Obtained from the developer dashboard
 * @param appSecret Obtained from the developer dashboard
 */
class ChirpConnect(context: Context, appKey: String, appSecret: String) : Closeable {
    /**
     * Every public call is forwarded to this instance or its nativeInterface; the facade holds no
     * other state beyond the cached version string.
     */
    private var core: ChirpConnect2 = ChirpConnect2(context, appKey, appSecret)
    /**
     * Read once at construction so getVersion never has to cross into native code again.
     */
    private val version = ChirpConnect2.getVersionString()

    /**
     * For internal testing only
     */
    @Deprecated(message = "deprecated", level = DeprecationLevel.HIDDEN)
    fun asHexString(payload: ByteArray): String {
        return core.nativeInterface.asString(payload, payload.size)
    }

    /**
     * Stop and release all sound resources.
     */
    override fun close() {
        core.close()
    }

    /**
     * Returns the number of channels configured in the SDK.
     */
    fun getChannelCount(): Int {
        return core.nativeInterface.channelCount
    }

    /**
     * Returns the state of a specific channel with the provided channel.
     */
    fun getChannelState(channel: Int): ChirpConnectState {
        // fromByte returns null for an unknown code, and the !! turns that into a
        // NullPointerException instead of returning a null state to the caller.
        return ChirpConnectState.fromByte(core.nativeInterface.getChannelState(channel))!!
    }

    /**
     * Returns the total duration required to send a payload of the specified length.
     */
    fun getDurationForPayloadLength(payloadLength: Int): Float {
        return core.nativeInterface.getDurationForPayloadLength(payloadLength)
    }

    /**
     * Returns the specified protocol in use, or null if there's no signature configuration set.
     */
    fun getProtocolName(): String? {
        return core.nativeInterface.protocolName
    }

    /**
     * Returns the protocol version in use.
     */
    fun getProtocolVersion(): Int {
        return core.nativeInterface.protocolVersion
    }

    /**
     * Returns the current state of the SDK.
     */
    fun getState(): ChirpConnectState {
        // As in getChannelState, an unmapped native state code throws a NullPointerException here.
        return ChirpConnectState.fromByte(core.nativeInterface.state)!!
    }

    /**
     * The most recently set system volume in the range [0.0..1.0].
     */
    fun getSystemVolume(): Float {
        return core.settingsContentObserver.getVolumeRatio()
    }

    /**
     * Get the current transmission channel.
     */
    fun getTransmissionChannel(): Int {
        return core.nativeInterface.transmissionChannel
    }

    /**
     * Get the current SDK version.
     */
    fun getVersion(): String {
        return version
    }

    /**
     * For internal testing only
     */
    @Deprecated(message = "deprecated", level = DeprecationLevel.HIDDEN)
    fun isOfflineMode(): Boolean {
        return core.nativeInterface.isOfflineMode
    }

    /**
     * Check whether a payload is valid.
     * @param payload The payload to validate
     */
    fun isValidPayload(payload: ByteArray): ChirpError {
        // The native result is wrapped as an error code; a payload counts as valid only when that
        // code reports no error, so callers must inspect it instead of expecting an exception.
        return ChirpError(core.nativeInterface.isValidPayload(payload, payload.size))
    }

    /**
     * Check the maximum payload size available.
     */
    fun maxPayloadLength(): Int {
        return core.nativeInterface.maxPayloadLength
    }

    /**
     * Sets a callback to be notified about payload reception on any channel.
     */
    fun onReceived(onReceivedCallback: (ByteArray?, Int) -> Unit) {
        core.onReceivedCallback = onReceivedCallback
    }

    /**
     * Sets a callback to be notified about successful payload partial sound samples received
     * the payload on the given channel.
     */
    fun onReceiving(onReceivingCallback: (Int) -> Unit) {
        core.onReceivingCallback = onReceivingCallback
    }

    /**
     * Sets a callback to be notified whenever a payload starts playing.
     */
    fun onSending(onSendingCallback: (ByteArray, Int) -> Unit) {
        core.onSendingCallback = onSendingCallback
    }

    /**
     * Sets a callback to be notified whenever a payload has successfully been transmitted.
     */
    fun onSent(onSentCallback: (ByteArray, Int) -> Unit) {
        core.onSentCallback = onSentCallback
    }

    /**
     * Sets a callback to be notified whenever the SDK succesfully completes a call to
     * ChirpConnect.start or ChirpConnect.stop
     */
    fun onStateChanged(onStateChangedCallback: (ChirpConnectState, ChirpConnectState) -> Unit) {
        core.onStateChangedCallback = onStateChangedCallback
    }

    /**
     * Sets an optional callback to be notified whenever the volume of the system changes, for
     * example due to a user changing volume using the hardware buttons.
     */
    fun onSystemVolumeChanged(onSystemVolumeChanged: (fromVolume: Float, toVolume: Float) -> Unit) {
        core.onSystemVolumeChanged = onSystemVolumeChanged
    }

    /**
     * Generate a random payload using a default size.
     */
    fun randomPayload(): ByteArray {
        // Size 0 asks for a payload of random length, as described for randomPayload(size).
        return core.randomPayload(0)
    }

    /**
     * Generate a random payload using any size between 1 and the maximum available payload length. A
     * length of 0 generates a payload of random size.
     */
    fun randomPayload(size: Int): ByteArray {
        return core.randomPayload(size)
    }

    /**
     * Transmit a Chirp Message. The SDK must be running.
     */
    fun send(payload: ByteArray): ChirpError {
        return core.send(payload)
    }

    /**
     * Set the app config, obtained from the developer dashboard or generated by the SDK.
     */
    fun setConfig(config: String): ChirpError {
        // Passing a config here goes through core.start(config), so setting the config also starts
        // the SDK, not only stores the string.
        return core.start(config)
    }

    /**
     * Download the app config from the developer dashboard and notify the given listener.
     */
    fun setConfigFromNetwork(listener: ConnectSetConfigListener): ChirpError {
        // The download runs through client.fetchConfig and the listener is told the outcome; the
        // ChirpError(0) returned here only means the request was issued, not that the config was
        // applied.
        core.client.fetchConfig(SetConfigCallback(core, listener))
        return ChirpError(0)
    }

    /**
     * Asynchronously download the app config from the developer dashboard.
     */
    fun setConfigFromNetwork(callback: (Boolean, ChirpError) -> Unit) {
        // Unlike the listener overload this returns nothing; success or failure reaches the caller
        // only through the callback's Boolean and ChirpError.
        core.client.fetchConfig(InstantiateCallback(core, callback))
    }

    /**
     * Sets a callback to be notified about audio input from microphone.
     * Currently, this is an internal method.
     */
    @Deprecated(message = "Internal Method", level = DeprecationLevel.WARNING)
    fun setInputAudioCallback(inputAudioCallback: (ByteArray) -> Unit) {
        core.inputAudioCallback = inputAudioCallback
    }

    /**
     * Set whether the SDK should pause receiving whilst sending.
     */
    fun setListenToSelf(selfToListen: Boolean): ChirpError {
        // The native flag is the inverse of this parameter: listening to self (true) disables auto
        // mute, and false mutes reception while sending.
        return ChirpError(core.nativeInterface.setAutoMute(!selfToListen))
    }

    /**
     * Set or change the event listener.
     */
    fun setListener(listener: ConnectEventListener) {
        core.setListener(listener)
    }

    /**
     * Set the pseudo random seed used by the SDK.
     */
    fun setRandomSeed(seed: Int): ChirpError {
        return ChirpError(core.nativeInterface.setRandomSeed(seed))
    }

    /**
     * Set the current system volume.
     */
    fun setSystemVolume(newVolume: Float) {
        core.setSystemVolume(newVolume)
    }

    /**
     * Set the transmission channel
     */
    fun setTransmissionChannel(channel: Int): ChirpError {
        // An out-of-range channel is reported through the returned error code, not by an
        // exception.
        return ChirpError(core.nativeInterface.setTransmissionChannel(channel))

    }

    /**
     * Set the output volume for the sender.
     * @param volume The volume, 0.0 is mute, 1.0 is max volume.
     */
    fun setVolume(volume: Float): ChirpError {
        return core.setVolume(volume)
    }

    /**
     * Start the SDK after configuration. Call this again after calling
     * ChirpConnect::stop)
     */
    @JvmOverloads
    fun start(send: Boolean = true, receive: Boolean = true): ChirpError {
        // Both directions default to true, and JvmOverloads also generates start() and start(send)
        // for Java callers.
        return core.start(send, receive)
    }

    /**
     * Stop the SDK
     */
    fun stop(): ChirpError {
        return core.stop()
    }
}
