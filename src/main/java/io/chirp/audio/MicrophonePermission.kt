/*
 * Groups microphone helpers: probing a usable recording rate, checking the record-audio
 * permission, and turning a callback into a position listener.
 */
package io.chirp.audio

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioFormat
import android.media.AudioRecord
import android.os.Build

object MicrophonePermission {

    // Returns the first sample rate the device accepts for mono 16-bit recording, or -1.
    fun findSampleRate(): Int {
        // Rates are tried highest first, so a device rejecting 48000 but accepting 44100 gets
        // 44100.
        for (rate in intArrayOf(48000, 44100, 22050, 16000, 11025, 8000)) {
            val bufferSize = AudioRecord.getMinBufferSize(rate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
            if (bufferSize > 0) {
                return rate
            }
        }
        return -1
    }

    fun hasRecordPermission(context: Context) =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
        else true

    fun createRecordListener(cb: () -> Unit): AudioRecord.OnRecordPositionUpdateListener {
        return object : AudioRecord.OnRecordPositionUpdateListener {
            /**
             * Marker events are ignored; only periodic notifications reach cb.
             */
            override fun onMarkerReached(audioRecord: AudioRecord) {
            }

            override fun onPeriodicNotification(audioRecord: AudioRecord) {
                cb()
            }
        }
    }
}
