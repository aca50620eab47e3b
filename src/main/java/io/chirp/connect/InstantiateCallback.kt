/*
 * Handles the instantiation API response: on failure it reports false with the API error, and on
 * success it extracts the config, starts the SDK and reports whether start returned code 0.
 */
package io.chirp.connect

import io.chirp.connect.models.ChirpError
import io.chirp.error.ApiResponse2

class InstantiateCallback(private val chirpConnect: ChirpConnect2, private val callback: (Boolean, ChirpError) -> Unit): (ApiResponse2) -> Unit {
    override fun invoke(response: ApiResponse2) {
        if (response.failed) {
            this.callback(false, ChirpError(response.error.code, response.error.message))
        } else {
            val body = response.getBody()
            val config = ChirpConnect2.extractConfig(body)

            val startResponse = chirpConnect.start(config)
            this.callback(startResponse.getCode() == 0, startResponse)
        }
    }
}
