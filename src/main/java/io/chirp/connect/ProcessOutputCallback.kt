/*
 * Runs each output buffer through native processing, using the audio controller's output size, and
 * returns the native result.
 */
package io.chirp.connect

class ProcessOutputCallback(private val chirpConnect: ChirpConnect2): (ByteArray) -> ByteArray {
    override fun invoke(outputBuffer: ByteArray): ByteArray {
        val result = chirpConnect.nativeInterface.processOutput(outputBuffer, chirpConnect.audio.outputSize)
        return result
    }
}
