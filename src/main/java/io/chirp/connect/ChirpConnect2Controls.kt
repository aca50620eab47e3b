/*
 * Runs a ChirpConnect2 session on top of its native interface, an AudioController and its audio
 * focus manager. start checks the native state, makes a controller, gives the native layer its
 * sample rate, opens the recorder and track, starts the native SDK and only then starts device
 * audio and the worker threads, stopping the controller on each failure once it exists. send needs
 * a running session that opened a track, and it holds audio focus for each payload while a posted
 * task abandons it later. close tears everything down and ends with the native delete. Throughout,
 * positive native codes are errors.
 */
package io.chirp.connect

import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioRecord
import android.media.AudioTrack
import io.chirp.audio.AudioController
import io.chirp.audio.MicrophonePermission
import io.chirp.connect.interfaces.ConnectEventListener
import io.chirp.connect.models.ChirpConnectState
import io.chirp.connect.models.ChirpError
import io.chirp.connect.models.ChirpErrorCode
import kotlin.concurrent.thread
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * Start sending and/or receiving audio. The native SDK must have been created by
 * ChirpConnect2.start(config) first.
 *
 * Receiving records from the microphone and feeds processInput; sending plays what processOutput
 * returns. Returns CHIRP_CONNECT_NOT_INITIALISED before any config, or after the Chirp API refused
 * to instantiate the SDK, CHIRP_CONNECT_ALREADY_RUNNING when running or paused, and
 * CHIRP_CONNECT_AUDIO_IO_ERROR when the microphone permission is missing or the device audio
 * cannot be opened; native start errors are passed through.
 */
internal fun ChirpConnect2.start(send: Boolean, receive: Boolean): ChirpError {
    // Read once; the checks rely on the state codes being ordered, with paused and running at or
    // above CHIRP_CONNECT_STATE_PAUSED.
    val state = nativeInterface.state
    if (state == ChirpConnectState.CHIRP_CONNECT_STATE_NOT_CREATED.code) {
        return ChirpError(ChirpErrorCode.CHIRP_CONNECT_NOT_INITIALISED)
    }
    // A created instance that is not running gets the same code with a message, which tells the
    // refusal apart.
    if (!running) {
        return ChirpError(ChirpErrorCode.CHIRP_CONNECT_NOT_INITIALISED, "The Chirp API refused to instantiate the SDK.")
    }
    if (state >= ChirpConnectState.CHIRP_CONNECT_STATE_PAUSED.code) {
        return ChirpError(ChirpErrorCode.CHIRP_CONNECT_ALREADY_RUNNING)
    }
    // Checked only when receiving; a send-only start needs no microphone.
    if (receive && !MicrophonePermission.hasRecordPermission(context)) {
        return ChirpError(ChirpErrorCode.CHIRP_CONNECT_AUDIO_IO_ERROR, "RECORD_AUDIO permission is not granted.")
    }

    // With no supported sample rate the controller's buffer sizes are negative and it throws.
    val controller = try {
        // A new controller on every start; the audio field is replaced only once everything has
        // succeeded.
        AudioController()
    } catch (e: RuntimeException) {
        return ChirpError(ChirpErrorCode.CHIRP_CONNECT_AUDIO_IO_ERROR, "No supported sample rate.")
    }

    // Input and output get the same rate, the controller's one; a positive code stops here, before
    // any device has been opened, so nothing is undone.
    val inputRateCode = nativeInterface.setInputSampleRate(controller.sampleRate)
    if (inputRateCode > 0) {
        return ChirpError(inputRateCode)
    }
    val outputRateCode = nativeInterface.setOutputSampleRate(controller.sampleRate)
    if (outputRateCode > 0) {
        return ChirpError(outputRateCode)
    }

    val openError = openAudio(controller, send, receive)
    if (openError != null) {
        // Releases whichever of the recorder and track openAudio had created before failing.
        controller.stop()
        return openError
    }

    // The native SDK starts after the devices open but before recording or playing begins.
    val startCode = nativeInterface.start()
    if (startCode > 0) {
        controller.stop()
        return ChirpError(startCode)
    }

    // Assigned before the threads start, so isSendingEnabled sees this controller's track.
    audio = controller
    controller.running = true
    try {
        if (receive) {
            controller.audioRecorder.startRecording()
            // Receiving uses two daemon threads, RecordLooperTask and RecordReadLoop, which don't
            // keep the process alive.
            thread(isDaemon = true, name = "ChirpRecordLooper", block = AudioController.RecordLooperTask(controller))
            thread(isDaemon = true, name = "ChirpRecordRead", block = AudioController.RecordReadLoop(controller))
        }
        if (send) {
            controller.audioTrack.play()
            thread(
                isDaemon = true,
                name = "ChirpPlaybackWrite",
                block = AudioController.PlaybackWriteLoop(controller, ProcessOutputCallback(this)),
            )
        }
    } catch (e: RuntimeException) {
        // Undoes a failure after the native start: devices released, callbacks detached, then the
        // native SDK stopped.
        controller.stop()
        controller.release()
        nativeInterface.stop()
        return ChirpError(ChirpErrorCode.CHIRP_CONNECT_AUDIO_IO_ERROR, e.message ?: e.javaClass.simpleName)
    }

    return ChirpError(ChirpErrorCode.CHIRP_CONNECT_OK)
}

/**
 * Creates the AudioRecord (receive) and the AudioTrack (send) of the controller; returns the error
 * when one cannot be opened, or null.
 */
private fun ChirpConnect2.openAudio(controller: AudioController, send: Boolean, receive: Boolean): ChirpError? {
    try {
        if (receive) {
            val config = controller.recordConfig
            // Sized to the larger of the two buffers, so sizes of 4096 and 8192 give 8192.
            val recorder = AudioRecord(
                config.audioSource,
                config.sampleRate,
                config.channelConfig,
                config.audioFormat,
                max(controller.recordBufferSize, controller.playBufferSize),
            )
            // Stored before the state check so that a recorder that failed to initialise is still
            // released by controller.stop in start.
            controller.audioRecorder = recorder
            if (recorder.state != AudioRecord.STATE_INITIALIZED) {
                return ChirpError(ChirpErrorCode.CHIRP_CONNECT_AUDIO_IO_ERROR, "The microphone could not be opened.")
            }
            controller.onAudioData = ProcessInputCallback(this)
        }
        if (send) {
            val config = controller.playbackConfig
            val attributes = AudioAttributes.Builder()
                .setContentType(config.contentType)
                .setLegacyStreamType(config.streamType)
                .build()
            val format = AudioFormat.Builder()
                .setSampleRate(config.sampleRate)
                .setEncoding(config.audioFormat)
                .setChannelMask(config.channelConfig)
                .build()
            val track = AudioTrack(
                attributes,
                format,
                max(controller.playBufferSize, controller.recordBufferSize),
                config.mode,
                AudioManager.AUDIO_SESSION_ID_GENERATE,
            )
            controller.audioTrack = track
            if (track.state != AudioTrack.STATE_INITIALIZED) {
                return ChirpError(ChirpErrorCode.CHIRP_CONNECT_AUDIO_IO_ERROR, "The speaker could not be opened.")
            }
        }
    } catch (e: RuntimeException) {
        // Any runtime exception from these constructors or builders becomes an audio I/O error
        // with its message, or with its class name when it has none.
        return ChirpError(ChirpErrorCode.CHIRP_CONNECT_AUDIO_IO_ERROR, e.message ?: e.javaClass.simpleName)
    }
    return null
}

/**
 * Sending is enabled while the running session has an open AudioTrack; start(send = false) opens
 * none, and stop releases it.
 */
private val ChirpConnect2.isSendingEnabled: Boolean
    get() = try {
        // Before any successful start the audio controller or its track is not yet set, which
        // reads as false.
        audio.audioTrack.state == AudioTrack.STATE_INITIALIZED
    } catch (e: UninitializedPropertyAccessException) {
        false
    }

/**
 * Queue a payload for sending. While the SDK is not running the native layer's code is returned;
 * CHIRP_CONNECT_SENDING_NOT_ENABLED when started without sending, the payload's validation error,
 * or CHIRP_CONNECT_DEVICE_IS_MUTED when the music stream is at volume 0. Audio focus is held
 * (ducking others) for the payload's duration.
 */
internal fun ChirpConnect2.send(payload: ByteArray): ChirpError {
    if (nativeInterface.state < ChirpConnectState.CHIRP_CONNECT_STATE_RUNNING.code) {
        // Not created, stopped or paused: the native layer tells which.
        return ChirpError(nativeInterface.sendPayload(payload, payload.size))
    }
    if (!isSendingEnabled) {
        return ChirpError(ChirpErrorCode.CHIRP_CONNECT_SENDING_NOT_ENABLED)
    }
    // Validated before the volume check, so a bad payload is reported even on a muted device.
    val validCode = nativeInterface.isValidPayload(payload, payload.size)
    if (validCode > 0) {
        return ChirpError(validCode)
    }
    val audioManager = audioFocusManager.audioManager
    // Only the music stream is checked, the same stream that focus is requested for.
    if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
        return ChirpError(ChirpErrorCode.CHIRP_CONNECT_DEVICE_IS_MUTED)
    }

    val sendCode = nativeInterface.sendPayload(payload, payload.size)
    if (sendCode == 0) {
        // The duration is in seconds, so a 2.5 s payload keeps focus for 2500 ms.
        holdAudioFocus(nativeInterface.getDurationForPayloadLength(payload.size))
    }
    return ChirpError(sendCode)
}

private fun ChirpConnect2.holdAudioFocus(seconds: Float) {
    // Without a handler no focus is requested at all.
    val handler = audioFocusManager.handler ?: return
    // Dropping the pending abandon extends focus: a second send 1 s into a 3 s payload holds it
    // until the second payload ends.
    handler.removeCallbacks(audioFocusManager.abandonFocusTask)
    @Suppress("DEPRECATION")
    audioFocusManager.audioManager.requestAudioFocus(
        audioFocusManager.focusListener,
        AudioManager.STREAM_MUSIC,
        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK,
    )
    handler.postDelayed(audioFocusManager.abandonFocusTask, (seconds * 1000).toLong())
}

/**
 * Set or replace the listener told about every SDK event.
 */
internal fun ChirpConnect2.setListener(listener: ConnectEventListener) {
    connectEventListener = listener
}

/**
 * Set the music stream volume to the given ratio of its maximum; values are clamped to
 * [0.0..1.0] and NaN is ignored.
 */
internal fun ChirpConnect2.setSystemVolume(newVolume: Float) {
    if (newVolume.isNaN()) {
        return
    }
    val audioManager = audioFocusManager.audioManager
    val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
    // With a maximum of 15, 0.5 gives 7.5, which rounds to 8; 1.7 clamps to 15 and -0.2 clamps to
    // 0.
    val index = (newVolume.coerceIn(0f, 1f) * maxVolume).roundToInt()
    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0)
}

/**
 * Stop the SDK, give up audio focus, stop watching the system volume and delete the native SDK.
 * The instance cannot be started again without a new config.
 */
internal fun ChirpConnect2.close() {
    // Stopped first so the audio threads end before focus and native teardown.
    stop()
    audioFocusManager.handler?.let { handler ->
        handler.removeCallbacks(audioFocusManager.abandonFocusTask)
        // quitSafely lets messages already due run, drops later ones and then ends the looper.
        handler.looper.quitSafely()
    }
    // Run directly so focus is given up now instead of when the removed task would have fired.
    audioFocusManager.abandonFocusTask.run()
    try {
        context.contentResolver.unregisterContentObserver(settingsContentObserver)
    } catch (e: UninitializedPropertyAccessException) {
        // The observer thread has not registered it yet.
    }
    volumeLooper?.quitSafely()
    nativeInterface.delete()
}
