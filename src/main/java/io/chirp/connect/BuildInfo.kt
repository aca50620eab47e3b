/*
 * Forwards version and build queries to ChirpConnectNativeStatic, giving the package one internal
 * entry point for them.
 */
package io.chirp.connect

/**
 * Version and build of the native SDK, as reported by the native library. The library is loaded
 * by ChirpConnectNative, so these are only called once a native instance exists.
 */
internal object BuildInfo {
    fun getVersion(): String = ChirpConnectNativeStatic.getVersion()

    fun getBuild(): String = ChirpConnectNativeStatic.getBuild()
}
