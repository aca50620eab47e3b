/*
 * Watches for settings changes and reports changes in music-stream volume as fractions of that
 * stream's maximum. The constructor records the starting level. Each onChange reads the current
 * level and acts only when it differs from the stored one: it passes the old and new ratios to the
 * callback, if one is set, and then stores the new level.
 */
package io.chirp.connect.b

import android.content.Context
import android.database.ContentObserver
import android.media.AudioManager
import android.os.Handler

class SystemVolumeObserver : ContentObserver {
    @JvmField
    val audioManager: AudioManager
    private var lastVolume: Int
    @JvmField
    var maxVolume: Int

    lateinit var onSystemVolumeChangedCallback: (oldVolume: Float, currentVolume: Float) -> Unit

    constructor(handler: Handler, context: Context) : super(handler) {
        audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        lastVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
    }

    fun getVolumeRatio(): Float {
        // This uses the last level recorded, not a fresh read; for example, level 5 of a maximum
        // of 15 gives about 0.33.
        return lastVolume.toFloat() / maxVolume.toFloat()
    }

    override fun onChange(selfChange: Boolean) {
        super.onChange(selfChange)
        val streamMusic = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        if (lastVolume != streamMusic) {
            // The callback is lateinit, so a change seen before it is assigned still updates
            // lastVolume but is never reported.
            if (this::onSystemVolumeChangedCallback.isInitialized) {
                onSystemVolumeChangedCallback.invoke(
                    lastVolume.toFloat() / maxVolume.toFloat(),
                    streamMusic.toFloat() / maxVolume.toFloat()
                )
            }
            lastVolume = streamMusic
        }
    }
}
