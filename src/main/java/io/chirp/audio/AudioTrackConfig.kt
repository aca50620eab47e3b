/*
 * Holds playback settings, mono 16-bit PCM streamed as music at a given rate. minBufferSize asks
 * AudioTrack for the least buffer those settings accept, negative when unsupported.
 */
package io.chirp.audio

import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack

class AudioTrackConfig(val sampleRate: Int) {
    val contentType = AudioAttributes.CONTENT_TYPE_MUSIC
    val mode = AudioTrack.MODE_STREAM
    val streamType = AudioManager.STREAM_MUSIC
    val audioFormat = AudioFormat.ENCODING_PCM_16BIT
    val channelConfig = AudioFormat.CHANNEL_OUT_MONO
    
    fun minBufferSize(): Int {
        return AudioTrack.getMinBufferSize(sampleRate, channelConfig, audioFormat)
    }
}
