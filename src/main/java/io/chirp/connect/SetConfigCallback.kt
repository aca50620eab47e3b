/*
 * Turns the config API response into a started SDK and reports to the listener: API errors and
 * start codes above zero go to onError, and anything else goes to onSuccess.
 */
package io.chirp.connect

import io.chirp.connect.interfaces.ConnectSetConfigListener
import io.chirp.connect.models.ChirpError
import io.chirp.error.ApiResponse2

class SetConfigCallback(private val chirpConnect: ChirpConnect2, private val listener: ConnectSetConfigListener): (ApiResponse2) -> Unit {
    override fun invoke(response: ApiResponse2) {
        if (response.failed) {
            this.listener.onError(ChirpError(response.error.code, response.error.message))
        } else {
            val body = response.getBody()
            // Takes data[0].config from the JSON body, and malformed JSON throws out of invoke.
            val config = ChirpConnect2.extractConfig(body)

            val startResponse = chirpConnect.start(config)
            if (startResponse.getCode() > 0) {
                this.listener.onError(startResponse)
            } else {
                this.listener.onSuccess()
            }
        }
    }
}
