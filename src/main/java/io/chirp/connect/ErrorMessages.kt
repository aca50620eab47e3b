/*
 * Turns a Chirp error code into readable text. The object's init runs on first use, so the first
 * getMessage call is what tries to load the native library. getMessage then asks the native
 * errorCodeToString for the text. If that call cannot link, it falls back to the enum lookup.
 */
package io.chirp.connect

import io.chirp.connect.models.ChirpErrorCode

/**
 * Text for a Chirp error code, taken from the native library's errorCodeToString.
 *
 * A ChirpError can be built before any ChirpConnectNative exists, so the library is loaded here
 * too (under the same LibraryLoadCheck); loading it again is a no-op. When the native text cannot
 * be had, the code's ChirpErrorCode name is used, or "Unknown error code N" for a code with no
 * entry.
 */
internal object ErrorMessages {
    private const val LIBRARY_NAME = "chirp-connect-native"

    init {
        if (LibraryLoadCheck.shouldLoad()) {
            try {
                System.loadLibrary(LIBRARY_NAME)
            } catch (e: UnsatisfiedLinkError) {
                // getMessage falls back to the code names below.
            }
        }
    }

    fun getMessage(errorCode: Int): String {
        return try {
            // Only UnsatisfiedLinkError is caught, so any other failure from the native call
            // reaches the caller.
            ChirpConnectNativeStatic.errorCodeToString(errorCode)
        } catch (e: UnsatisfiedLinkError) {
            // With no library, a known code gives its enum name, and a code with no entry, say N,
            // gives "Unknown error code N".
            ChirpErrorCode.fromInt(errorCode)?.name ?: "Unknown error code $errorCode"
        }
    }
}
