/*
 * Holds microphone capture settings, mono 16-bit PCM at a given rate, and asks AudioRecord for the
 * smallest buffer they allow, negative when unsupported.
 */
package io.chirp.audio

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder

class AudioRecordConfig(val sampleRate: Int) {
    val audioSource = MediaRecorder.AudioSource.MIC
    val channelConfig = AudioFormat.CHANNEL_IN_MONO
    val audioFormat = AudioFormat.ENCODING_PCM_16BIT
    
    fun minBufferSize(): Int {
        return AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat)
    }
}
