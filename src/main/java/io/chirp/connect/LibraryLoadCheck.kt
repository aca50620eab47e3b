/*
 * Reads one system property to tell the native library loaders whether to call System.loadLibrary.
 */
package io.chirp.connect

/**
 * Decides whether ChirpConnectNative loads the native library. It is loaded unless the system
 * property [SKIP_PROPERTY] is "true", which lets code that never calls into the SDK (for example
 * a JVM without the library on java.library.path) create the classes; every external call then
 * fails with UnsatisfiedLinkError.
 */
internal object LibraryLoadCheck {
    private const val SKIP_PROPERTY = "io.chirp.connect.skipNativeLibrary"

    fun shouldLoad(): Boolean {
        // Case and surrounding spaces are ignored, so " TRUE " skips loading; a missing property
        // or any other value loads.
        return !System.getProperty(SKIP_PROPERTY, "false").trim().equals("true", ignoreCase = true)
    }
}
