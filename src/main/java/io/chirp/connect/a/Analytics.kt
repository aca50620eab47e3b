/*
 * STAND-IN written for this project: this is not the SDK maker's analytics. The real one reports
 * usage to the maker's servers (a licence server), which are not rebuilt here. This stand-in sends
 * nothing: the install id and the counts it would have reported stay in memory.
 */
package io.chirp.connect.a

import android.content.Context
import io.chirp.error.ChirpCore

/**
 * Usage counts of one started SDK: payloads sent and received, and their bytes. A received payload
 * of length 0 stands for a receive that failed to decode.
 */
@Suppress("unused")
class Analytics(
    context: Context,
    private val sdkVersion: String,
    private val client: ChirpCore,
    private val protocolName: String?,
    private val protocolVersion: Int,
) {
    /**
     * Falls back to the given context when it reports no application context.
     */
    private val appContext: Context = context.applicationContext ?: context
    /**
     * Null until instantiate has run.
     */
    private var installId: String? = null
    private var sentPayloads = 0
    private var sentBytes = 0L
    private var receivedPayloads = 0
    private var receivedBytes = 0L
    private var failedReceives = 0

    /**
     * Reads the install id, creating it on first use; nothing is sent.
     */
    @Synchronized
    fun instantiate() {
        // Each call replaces installId with what UuidStore returns at that moment.
        installId = UuidStore(appContext).uuid
    }

    @Synchronized
    fun onSend(payloadLength: Int) {
        // sentBytes is a Long, so adding many Int lengths does not wrap at Int range.
        sentPayloads++
        sentBytes += payloadLength
    }

    @Synchronized
    fun onReceived(payloadLength: Int) {
        // onReceived(0) raises only failedReceives, while onReceived(12) raises receivedPayloads
        // by 1 and receivedBytes by 12.
        if (payloadLength == 0) {
            failedReceives++
        } else {
            receivedPayloads++
            receivedBytes += payloadLength
        }
    }
}
