/*
 * In-memory JCA provider registered as "AndroidKeyStore", supplying a key store and an AES key
 * generator. Both share one static map: the generator stores each key it makes under the alias
 * read from its init spec, and the store reads, lists and deletes keys in that map. Keys last
 * until the JVM exits, not just one test. Nothing is saved or loaded, and certificates are never
 * held.
 */
package au.edu.quametra

import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import javax.crypto.KeyGenerator
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey

/**
 * The device's "AndroidKeyStore", which Robolectric doesn't have: EncryptedSharedPreferences keeps
 * its master key there. Keys live in memory for the test run and are plain JDK AES keys.
 */
class FakeAndroidKeyStore : Provider("AndroidKeyStore", 1.0, "test stand-in for the device key store") {
    init {
        // The JCA creates these engines by reflection from the class names, so both nested classes
        // need public no-argument constructors.
        put("KeyStore.AndroidKeyStore", Store::class.java.name)
        put("KeyGenerator.AES", AesGenerator::class.java.name)
    }

    class Store : KeyStoreSpi() {
        /**
         * The password is ignored, and an unknown alias gives null.
         */
        override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String): Certificate? = null
        /**
         * No creation time is kept, so a known alias reports the moment of the call.
         */
        override fun engineGetCreationDate(alias: String): Date? = if (alias in keys) Date() else null
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<Certificate>?) {
            keys[alias] = key
        }
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<Certificate>?) =
            throw UnsupportedOperationException()
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()
        override fun engineDeleteEntry(alias: String) { keys.remove(alias) }
        /**
         * The aliases are copied first, so the enumeration isn't affected by keys added or removed
         * later.
         */
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(keys.keys.toList())
        override fun engineContainsAlias(alias: String) = alias in keys
        override fun engineSize() = keys.size
        override fun engineIsKeyEntry(alias: String) = alias in keys
        override fun engineIsCertificateEntry(alias: String) = false
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
        override fun engineStore(stream: OutputStream?, password: CharArray?) {}
        /**
         * This is a no-op, so the usual load(null) before use succeeds whether the store is empty
         * or filled.
         */
        override fun engineLoad(stream: InputStream?, password: CharArray?) {}
    }

    class AesGenerator : KeyGeneratorSpi() {
        private var alias = ""
        /**
         * The size is 256 bits unless init sets one; a spec's key size replaces it.
         */
        private var size = 256

        override fun engineInit(random: SecureRandom?) {}
        override fun engineInit(keysize: Int, random: SecureRandom?) { size = keysize }
        override fun engineInit(params: AlgorithmParameterSpec, random: SecureRandom?) {
            // android.security.keystore.KeyGenParameterSpec, read by name: it comes from the sandbox.
            alias = params.javaClass.getMethod("getKeystoreAlias").invoke(params) as String
            // For example, a spec with alias "master" and size 256 leads engineGenerateKey to make
            // a 256-bit key stored as "master".
            size = params.javaClass.getMethod("getKeySize").invoke(params) as Int
        }
        override fun engineGenerateKey(): SecretKey =
            KeyGenerator.getInstance("AES", "SunJCE").apply { init(size) }.generateKey().also { keys[alias] = it }
    }

    companion object {
        /**
         * The map is synchronized so that generator and store calls from different threads see one
         * consistent map.
         */
        private val keys = Collections.synchronizedMap(mutableMapOf<String, Key>())
    }
}
