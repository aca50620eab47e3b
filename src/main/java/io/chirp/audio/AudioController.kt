/*
 * Couples microphone capture and streaming playback around a shared ring buffer. RecordReadLoop
 * copies recorder reads into the buffer while running is true. RecordLooperTask runs a looper
 * thread whose periodic recorder notifications drain the buffer in playBufferSize chunks to
 * onAudioData. PlaybackWriteLoop keeps passing outputBuffer through a transform and writing it to
 * the track. audioRecorder and audioTrack must be assigned, and running set true, before the loops
 * start. Either stop method clears running, which ends both loops.
 */
package io.chirp.audio

import android.media.AudioRecord
import android.media.AudioTrack
import android.os.Handler
import android.os.Looper
import android.util.Log

class AudioController {
    lateinit var audioTrack: AudioTrack
    val sampleRate = MicrophonePermission.findSampleRate()
    val recordConfig = AudioRecordConfig(sampleRate)
    val playbackConfig = AudioTrackConfig(sampleRate)
    /**
     * One chunk size serves as the recorder read size, the ring drain size and the notification
     * period.
     */
    val playBufferSize = playbackConfig.minBufferSize()

    var running = false
    val recordBufferSize = recordConfig.minBufferSize()
    lateinit var audioRecorder: AudioRecord
    var onAudioData: (ByteArray) -> Unit = {}

    private var outputBuffer = ByteArray(recordBufferSize)
    private val readBuffer = ByteArray(playBufferSize)
    private val drainBuffer = ByteArray(playBufferSize)

    /**
     * The ring holds 32 chunks; for example, a 3840-byte chunk gives 122880 bytes.
     */
    private val ringBuffer = RingBuffer(playBufferSize * 32)

    private var recordLooper: Looper? = null

    fun stopRecording() {
        running = false
        // quitSafely lets already-queued notifications run before the looper thread leaves
        // Looper.loop. Clearing the field keeps a later stop from quitting it twice.
        recordLooper?.quitSafely()
        recordLooper = null
        if (::audioRecorder.isInitialized) {
            if (audioRecorder.state != AudioRecord.STATE_UNINITIALIZED) {
                audioRecorder.stop()
                audioRecorder.release()
            }
        }
    }

    fun stopPlayback() {
        running = false
        if (::audioTrack.isInitialized) {
            if (audioTrack.state != AudioTrack.STATE_UNINITIALIZED) {
                audioTrack.stop()
                audioTrack.release()
            }
        }
    }

    class RecordReadLoop(
        private val controller: AudioController,
    ) : () -> Unit {

        override fun invoke() {
            while (controller.running) {
                val read = controller.audioRecorder.read(controller.readBuffer, 0, controller.playBufferSize)
                if (read > 0) {
                    if (!controller.ringBuffer.write(controller.readBuffer, read)) {
                        Log.d("AudioRecorder", "RingBuffer buffer full")
                    }
                }
            }

            Thread.currentThread().interrupt()
        }
    }

    class PlaybackWriteLoop(
        private val controller: AudioController,
        private val transform: (ByteArray) -> ByteArray
    ) : () -> Unit {
        override fun invoke() {
            while (controller.running) {
                // The transform's result becomes the next input, so each pass feeds on the
                // previous output.
                controller.outputBuffer = transform(controller.outputBuffer)
                controller.audioTrack.write(controller.outputBuffer, 0, controller.recordBufferSize)
            }

            Thread.currentThread().interrupt()
        }
    }

    class RecordLooperTask(
        private val controller: AudioController
    ) : () -> Unit {
        override fun invoke() {
            // Looper.prepare must come before myLooper and the Handler. Looper.loop then blocks
            // this thread until stopRecording quits it.
            Looper.prepare()
            controller.recordLooper = Looper.myLooper()
            controller.audioRecorder.setRecordPositionUpdateListener(
                MicrophonePermission.createRecordListener {
                    // Draining repeats while a whole chunk is buffered. drainBuffer is reused, so
                    // onAudioData must use or copy it before returning.
                    while (controller.running && controller.ringBuffer.readInto(controller.playBufferSize, controller.drainBuffer)) {
                        controller.onAudioData(controller.drainBuffer)
                    }
                }, Handler(Looper.myLooper()!!)
            )
            controller.audioRecorder.setPositionNotificationPeriod(controller.playBufferSize)
            Looper.loop()
        }
    }
}
