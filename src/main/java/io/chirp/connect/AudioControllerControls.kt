/*
 * Extensions that adapt AudioController to the SDK glue: the byte counts for the native input and
 * output calls, and the two teardown steps.
 */
package io.chirp.connect

import io.chirp.audio.AudioController

/**
 * Bytes handed to the native processInput per call: the recorder is drained into buffers of
 * playBufferSize bytes (see AudioController.RecordLooperTask), and each one is passed whole.
 */
internal val AudioController.inputSize: Int get() = playBufferSize

/**
 * Bytes asked of the native processOutput per call: PlaybackWriteLoop writes recordBufferSize
 * bytes of the returned buffer to the AudioTrack.
 */
internal val AudioController.outputSize: Int get() = recordBufferSize

/**
 * Ends the record and playback loops and stops and releases the AudioRecord and AudioTrack that
 * were created; either may be absent. Safe to call again.
 */
internal fun AudioController.stop() {
    stopRecording()
    stopPlayback()
}

/**
 * Detaches the SDK from this controller: audio still drained from the ring buffer is dropped
 * instead of reaching processInput.
 */
internal fun AudioController.release() {
    // release clears only these fields and stops no device; start's failure path calls stop before
    // it.
    running = false
    onAudioData = {}
}
