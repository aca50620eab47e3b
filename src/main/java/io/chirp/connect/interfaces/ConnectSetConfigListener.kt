/*
 * Reports the outcome of applying a configuration: onSuccess, or onError with a ChirpError.
 */
package io.chirp.connect.interfaces

import io.chirp.connect.models.ChirpError

interface ConnectSetConfigListener {

    fun onError(chirpError: ChirpError)

    fun onSuccess()
}
