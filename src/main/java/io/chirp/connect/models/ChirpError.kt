/*
 * Wraps an error code and a readable message looked up through ErrorMessages. The constructors
 * take either a raw Int or a ChirpErrorCode, and can append extra text after a space. getMessage
 * and toString both return the composed message.
 */
package io.chirp.connect.models

import io.chirp.connect.ErrorMessages

class ChirpError {
    /**
     * Every constructor replaces this default before the object can be used.
     */
    private var errorMessage: String = "No Error."
    private var errorCode: Int

    constructor(errorCode: Int) {
        errorMessage = ErrorMessages.getMessage(errorCode)
        this.errorCode = errorCode
    }

    constructor(errorCode: Int, message: String) {
        // For example, a code with the message "X" gives the looked-up text, then a space, then
        // "X".
        errorMessage = ErrorMessages.getMessage(errorCode) + " " + message
        this.errorCode = errorCode
    }

    constructor(chirpErrorCode: ChirpErrorCode) {
        errorMessage = ErrorMessages.getMessage(chirpErrorCode.code)
        errorCode = chirpErrorCode.code
    }

    constructor(chirpErrorCode: ChirpErrorCode, message: String) {
        errorMessage = ErrorMessages.getMessage(chirpErrorCode.code) + " " + message
        errorCode = chirpErrorCode.code
    }

    fun getCode(): Int {
        return errorCode
    }

    fun getMessage(): String {
        return errorMessage;
    }

    override fun toString(): String {
        return errorMessage
    }
}
