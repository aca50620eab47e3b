/*
 * Declares JNI functions for error-code text, build and version strings.
 */
package io.chirp.connect

object ChirpConnectNativeStatic {
    external fun errorCodeToString(errorCode: Int): String
    external fun getBuild(): String
    external fun getVersion(): String
}
