/*
 * For each input buffer, passes a copy to the optional user callback, then feeds the original to
 * native processing.
 */
package io.chirp.connect

class ProcessInputCallback(private val chirpConnect: ChirpConnect2): (ByteArray) -> Unit {
    override fun invoke(inputBuffer: ByteArray) {
        if (chirpConnect.isInputAudioCallbackSet) {
            val dataCopy = inputBuffer.copyOf()
            chirpConnect.inputAudioCallback(dataCopy)
        }
        chirpConnect.nativeInterface.processInput(inputBuffer, chirpConnect.audio.inputSize)
    }
}
