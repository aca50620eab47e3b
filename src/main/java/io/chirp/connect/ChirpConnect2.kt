package io.chirp.connect

import android.content.Context
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import io.chirp.audio.AudioController
import io.chirp.connect.a.Analytics
import io.chirp.connect.b.AudioFocusManager
import io.chirp.connect.b.SystemVolumeObserver
import io.chirp.connect.interfaces.ConnectEventListener
import io.chirp.connect.models.ChirpConnectState
import io.chirp.connect.models.ChirpError
import io.chirp.connect.models.ChirpErrorCode
import io.chirp.error.ChirpCore
import kotlin.concurrent.thread
import org.json.JSONArray
import org.json.JSONObject

/**
 * Wrapper for the Android C++ SDK libraries.
 *
 * @constructor Create a new instance of ChirpConnect
 *
 * @param context Context, used to access system volume
 * @param appKey Your Chirp application key
 * @param appSecret Your Chirp application secret
 */
@Suppress("unused")
class ChirpConnect2 internal constructor(internal val context: Context, private val appKey: String, private val appSecret: String) {

    lateinit var onReceivedCallback: (ByteArray?, Int) -> Unit
    lateinit var onReceivingCallback: (Int) -> Unit
    lateinit var onSendingCallback: (ByteArray, Int) -> Unit
    lateinit var onSentCallback: (ByteArray, Int) -> Unit
    lateinit var onStateChangedCallback: (ChirpConnectState, ChirpConnectState) -> Unit
    lateinit var onSystemVolumeChanged: (Float, Float) -> Unit
    lateinit var inputAudioCallback: (ByteArray) -> Unit
    internal val isInputAudioCallbackSet: Boolean get() = ::inputAudioCallback.isInitialized
    internal lateinit var audio: AudioController
    internal lateinit var connectEventListener: ConnectEventListener
    private lateinit var analytics: Analytics

    internal lateinit var settingsContentObserver: SystemVolumeObserver
    internal val client = ChirpCore(appKey, appSecret, "connect")
    internal val nativeInterface: ChirpConnectNativeInterface = ChirpConnectNativeInterface()
    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    internal val audioFocusManager: AudioFocusManager
    internal var running = true
    /** Looper of the volume observer thread; close() quits it so that the thread ends. */
    @Volatile internal var volumeLooper: Looper? = null

    /**
     * Fixed factor applied in setVolume; for example, a requested volume of 1.0 reaches the native
     * SDK as 0.562341.
     */
    private val volumeScale = 0.562341f

    init {
        // Runs on its own thread so volume change callbacks are delivered off the caller's thread;
        // Looper.loop() keeps this thread alive.
        thread {
            // The observer's Handler needs a Looper on this thread
            Looper.prepare()
            volumeLooper = Looper.myLooper()
            // Handler() binds to this thread's Looper, so it must follow Looper.prepare().
            settingsContentObserver = SystemVolumeObserver(Handler(), context)
            context.contentResolver.registerContentObserver(android.provider.Settings.System.CONTENT_URI, true, settingsContentObserver)
            // Must follow the assignment above; settingsContentObserver is lateinit and would
            // throw if accessed earlier.
            setupSystemVolumeCallback()
            Looper.loop()
        }

        // Runs on the calling thread, possibly before the volume observer thread has finished its
        // setup.
        audioFocusManager = AudioFocusManager(audioManager)
    }

    /**
     * Every listener is checked with isInitialized because any of them may be left unset; calling
     * an unset lateinit would throw.
     */
    private fun registerNativeCallbacks() {
        nativeInterface.onReceived { payload, channel ->
            if (::onReceivedCallback.isInitialized) {
                onReceivedCallback(payload, channel)
            }

            if (::connectEventListener.isInitialized) {
                connectEventListener.onReceived(payload, channel)
            }

            if (::analytics.isInitialized) {
                // A null payload is still counted, as a receive of length 0.
                payload?.let {
                    analytics.onReceived(it.size)
                }

                if (payload == null) {
                    analytics.onReceived(0)
                }
            }
        }
        nativeInterface.onReceiving {
            if (::onReceivingCallback.isInitialized) {
                onReceivingCallback(it)
            }

            if (::connectEventListener.isInitialized) {
                connectEventListener.onReceiving(it)
            }
        }
        nativeInterface.onSending { payload, channel ->
            if (::onSendingCallback.isInitialized) {
                onSendingCallback(payload, channel)
            }

            if (::connectEventListener.isInitialized) {
                connectEventListener.onSending(payload, channel)
            }
        }
        nativeInterface.onSent { payload, channel ->
            if (::onSentCallback.isInitialized) {
                onSentCallback(payload, channel)
            }

            if (::connectEventListener.isInitialized) {
                connectEventListener.onSent(payload, channel)
            }

            if (::analytics.isInitialized) {
                analytics.onSend(payload.size)
            }
        }
        nativeInterface.onStateChanged { oldState, newState ->
            if (::onStateChangedCallback.isInitialized) {
                onStateChangedCallback(
                    ChirpConnectState.fromByte(oldState)!!,
                    ChirpConnectState.fromByte(newState)!!,
                )
            }

            if (::connectEventListener.isInitialized) {
                connectEventListener.onStateChanged(oldState, newState)
            }
        }
    }

    private fun setupSystemVolumeCallback() {
        // Forwards to both the user lambda and the event listener, each only if it is set.
        settingsContentObserver.onSystemVolumeChangedCallback = { prev, now ->
            if (::onSystemVolumeChanged.isInitialized) {
                onSystemVolumeChanged(prev, now)
            }

            if (::connectEventListener.isInitialized) {
                connectEventListener.onSystemVolumeChanged(prev, now)
            }
        }
    }

    /**
     * Set the SDK volume.
     *
     * The given volume is scaled by a fixed factor before it is passed
     * to the native SDK.
     *
     * @param volume the requested volume
     * @return error Chirp error code
     */
    fun setVolume(volume: Float): ChirpError {
        val mappedVolume = volume * volumeScale
        return ChirpError(nativeInterface.setVolume(mappedVolume))
    }

    /**
     * Start the SDK.
     *
     * Creates the native SDK, registers the native callbacks and applies the
     * config. Unless the SDK is in offline mode, it is then instantiated with
     * the Chirp API asynchronously and stopped again if that fails.
     *
     * @param config the config string fetched from the provisioning and config API.
     * @return error Chirp error code
     */
    fun start(config: String): ChirpError {
        // Positive codes are errors; start returns before any callbacks are registered or config
        // applied.
        val newSdkResponseCode = nativeInterface.newSdk(appKey, appSecret)
        if (newSdkResponseCode > 0) {
            return ChirpError(newSdkResponseCode)
        }

        // Callbacks are registered before setConfig so native events emitted from then on are
        // delivered.
        registerNativeCallbacks()
        val setConfigResponseCode = nativeInterface.setConfig(config)

        if (setConfigResponseCode > 0) {
            return ChirpError(setConfigResponseCode)
        }

        if (!nativeInterface.isOfflineMode) {
            // Asynchronous: start returns success before this response arrives, and a failure
            // later stops the SDK.
            this.client.instantiate { response ->
                if (response.failed) {
                    this.running = false
                    this.stop()
                    Log.e("ChirpConnect", response.error.message)
                } else {
                    this@ChirpConnect2.running = true

                    try {
                        this.analytics = Analytics(
                            this@ChirpConnect2.context,
                            "3.8.0",
                            this@ChirpConnect2.client,
                            this.nativeInterface.protocolName,
                            this.nativeInterface.protocolVersion,
                        )
                        this.analytics.instantiate()
                    } catch (ex: Exception) {
                        // If this fails, should not cancel the start of the SDK
                    }
                }
            }
        } else {
            this.running = true
        }

        return ChirpError(0)
    }

    fun randomPayload(i: Int): ByteArray {
        return nativeInterface.randomPayload(i)
    }

    /**
     * Stop the SDK if running.
     *
     * @return error Chirp error code
     */
    fun stop(): ChirpError {
        // Any state at or below STOPPED counts as not running, so stop is a no-op reporting
        // CHIRP_CONNECT_NOT_RUNNING.
        if (nativeInterface.state <= ChirpConnectState.CHIRP_CONNECT_STATE_STOPPED.code) {
            return ChirpError(ChirpErrorCode.CHIRP_CONNECT_NOT_RUNNING)
        }

        // Audio is released before stopping the native SDK; audio is lateinit and may never have
        // been set.
        if (::audio.isInitialized) {
            audio.stop()
            audio.release()
        }

        return ChirpError(nativeInterface.stop())
    }

    companion object {
        fun getVersionString() = "Chirp Connect 3.8.0 [${BuildInfo.getVersion()} ${BuildInfo.getBuild()}]"
        /**
         * Expects a body of the form {"data":[{"config":...}]}; only the first element's config is
         * used, and a different shape throws.
         */
        internal fun extractConfig(body: String): String = JSONObject(body).get("data").let {
            val dataArray = it as JSONArray
            val config = dataArray.getJSONObject(0).get("config")
            config.toString()
        }
    }
}
