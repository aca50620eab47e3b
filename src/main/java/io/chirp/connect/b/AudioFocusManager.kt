/*
 * Holds an audio manager, an empty focus-change listener and a ready-made task that abandons focus
 * for that listener. It also creates a handler on a looper thread of its own. handler stays null
 * until that thread has run Looper.prepare, so code posting to it must allow for that short
 * window.
 */
package io.chirp.connect.b

import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import kotlin.concurrent.thread

class AudioFocusManager {

    @JvmField
    val focusListener: AudioManager.OnAudioFocusChangeListener

    @JvmField
    val audioManager: AudioManager
    @JvmField
    var handler: Handler? = null

    constructor(audioManager: AudioManager) {
        focusListener = AudioManager.OnAudioFocusChangeListener { }
        this.audioManager = audioManager
        abandonFocusTask = Runnable { audioManager.abandonAudioFocus(focusListener) }
        // Background looper thread that owns the handler
        thread(start = true, isDaemon = false, contextClassLoader = null, name = null, priority = -1) {
            Looper.prepare()
            handler = Handler()
            // Looper.loop blocks for the life of the thread, so this non-daemon thread keeps
            // running until its looper quits.
            Looper.loop()
        }
    }

    @JvmField
    val abandonFocusTask: Runnable
}
