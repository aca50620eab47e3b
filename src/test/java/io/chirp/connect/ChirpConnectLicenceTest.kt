/*
 * Checks that the SDK, built under Robolectric with placeholder key and secret, refuses its
 * configuration both when it is given directly and when it is fetched from the network.
 */
package io.chirp.connect

import android.app.Application
import io.chirp.connect.interfaces.ConnectSetConfigListener
import io.chirp.connect.models.ChirpError
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChirpConnectLicenceTest {

    /**
     * JUnit makes a new instance per test method, so each test gets a fresh SDK.
     */
    private val sdk = ChirpConnect(RuntimeEnvironment.getApplication(), "any-key", "any-secret")

    @Test
    fun configIsRefusedAsInvalidCredentials() {
        val error = sdk.setConfig("any-config")

        assertEquals(42, error.getCode())
        assertEquals("Invalid credentials", error.getMessage())
        // Without a configuration the SDK can neither start nor send.
        assertEquals(2, sdk.start().getCode())
        assertEquals(2, sdk.send(byteArrayOf(1, 2)).getCode())
    }

    @Test
    fun networkConfigIsRefusedThroughTheListener() {
        val latch = CountDownLatch(1)
        // Written on the callback's thread and read after await, which CountDownLatch orders, so
        // the test thread sees it.
        var refused: ChirpError? = null
        sdk.setConfigFromNetwork(object : ConnectSetConfigListener {
            override fun onSuccess() {}
            override fun onError(chirpError: ChirpError) {
                refused = chirpError
                latch.countDown()
            }
        })

        // Only onError counts down, so a success, like silence, fails this after ten seconds.
        assertTrue(latch.await(10, TimeUnit.SECONDS))
        assertEquals(42, refused!!.getCode())
    }
}
