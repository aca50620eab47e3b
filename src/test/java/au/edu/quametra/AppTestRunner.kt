/*
 * Robolectric runner for every app test. Its construction points the app at the shared ApiServer
 * through a system property and installs a key-store provider before any test's application
 * exists, and its class-loader setting keeps ApiServer one object on both sides.
 */
package au.edu.quametra

import apistub.ApiServer
import java.security.Security
import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.bytecode.InstrumentationConfiguration

/**
 * Runs app tests under Robolectric against one API stand-in on this machine's loopback. The server
 * starts before any application is created, and the setting quametra.api.url points the app at it.
 * Its classes stay outside the sandbox, so a test and the runner see the same server
 * (ApiServer.shared()). The device's key store is a test stand-in (FakeAndroidKeyStore).
 */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {

    /**
     * Classes of package apistub load from the runner's own class loader instead of Robolectric's
     * instrumenting one, so ApiServer.shared() returns the same instance inside tests.
     */
    override fun createClassLoaderConfig(method: FrameworkMethod): InstrumentationConfiguration =
        InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
            .doNotAcquirePackage("apistub")
            .build()

    init {
        System.setProperty("quametra.api.url", ApiServer.shared().baseUrl())
        // The provider list is JVM-wide and one runner is built per test class, so the check adds
        // the provider only once.
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(FakeAndroidKeyStore())
    }
}
