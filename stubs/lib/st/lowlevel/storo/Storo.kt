// Stand-in for st.lowlevel.storo (Storo), written for this project from its callers.
// A small disk key-value cache with expiry: each key is one JSON file (written with Gson) holding
// the value and its expiry time, under a "storo" folder inside the configured directory.
package st.lowlevel.storo

import android.content.Context
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializer
import java.io.File
import java.security.MessageDigest
import java.util.Date
import java.util.concurrent.TimeUnit

/** Configures the cache; finish with [initialize]. */
class StoroBuilder private constructor(private val maxSize: Long) {

    private var directory: File? = null

    /** Entries are kept in a "storo" folder inside [directory]. */
    fun setCacheDirectory(directory: File): StoroBuilder = apply {
        this.directory = directory
    }

    /** Entries are kept in a "storo" folder inside the app's cache directory. */
    fun setDefaultCacheDirectory(context: Context): StoroBuilder = apply {
        this.directory = context.cacheDir
    }

    fun initialize() {
        val base = directory ?: throw IllegalStateException("No cache directory was set")
        Storo.init(File(base, "storo"), maxSize)
    }

    companion object {
        /** [maxSize] is the most bytes kept on disk; the least recently written entries go first. */
        @JvmStatic
        fun configure(maxSize: Long): StoroBuilder {
            require(maxSize > 0) { "maxSize must be positive" }
            return StoroBuilder(maxSize)
        }
    }
}

object Storo {

    private const val NO_EXPIRY = -1L
    private const val FIELD_EXPIRES_AT = "expiresAt"
    private const val FIELD_VALUE = "value"

    private val lock = Any()

    @Volatile
    private var directory: File? = null
    private var maxSize: Long = Long.MAX_VALUE

    /** Dates are kept as epoch milliseconds so they come back exactly. */
    internal val gson: Gson = GsonBuilder()
        .registerTypeAdapter(Date::class.java, JsonSerializer<Date> { src, _, _ -> JsonPrimitive(src.time) })
        .registerTypeAdapter(Date::class.java, JsonDeserializer { json, _, _ -> Date(json.asLong) })
        .create()

    internal fun init(dir: File, maxSize: Long) = synchronized(lock) {
        if (!dir.isDirectory && !dir.mkdirs()) {
            throw IllegalStateException("Cannot create cache directory $dir")
        }
        this.directory = dir
        this.maxSize = maxSize
    }

    @JvmStatic
    fun isInitialized(): Boolean = directory != null

    /** Stores [value] under [key] when the returned request is executed. */
    @JvmStatic
    fun <T> put(key: String, value: T): PutRequest<T> = PutRequest(key, value)

    /**
     * Reads the value stored under [key] as [clazz] when executed; the result is null when the key
     * is absent, expired or unreadable.
     */
    @JvmStatic
    fun <T> get(key: String, clazz: Class<T>): GetRequest<T> = GetRequest(key, clazz)

    /** Executes to true when the entry has expired, false when it is live, null when absent. */
    @JvmStatic
    fun hasExpired(key: String): ExpiryRequest = ExpiryRequest(key)

    /** Whether an entry (live or expired) is stored under [key]. */
    @JvmStatic
    fun contains(key: String): Boolean = synchronized(lock) { fileFor(key).isFile }

    /** Removes every entry. */
    @JvmStatic
    fun clear() {
        synchronized(lock) {
            directory?.listFiles()?.forEach { it.delete() }
        }
    }

    class PutRequest<T> internal constructor(private val key: String, private val value: T) {
        private var expiresAt: Long = NO_EXPIRY

        /** Expires [duration] in [unit] from the time of [execute]. */
        fun setExpiry(duration: Long, unit: TimeUnit): PutRequest<T> = apply {
            expiresAt = unit.toMillis(duration)
        }

        /** Expires [seconds] seconds from the time of [execute]. */
        fun setExpiry(seconds: Long): PutRequest<T> = setExpiry(seconds, TimeUnit.SECONDS)

        /** Writes the entry; false when it could not be written. */
        fun execute(): Boolean {
            val entry = JsonObject()
            entry.addProperty(
                FIELD_EXPIRES_AT,
                if (expiresAt == NO_EXPIRY) NO_EXPIRY else System.currentTimeMillis() + expiresAt
            )
            entry.add(FIELD_VALUE, gson.toJsonTree(value))
            return write(key, entry.toString())
        }
    }

    class GetRequest<T> internal constructor(private val key: String, private val clazz: Class<T>) {
        /** The stored value, or null (whatever the declared type) when absent or expired. */
        @Suppress("UNCHECKED_CAST")
        fun execute(): T {
            val entry = read(key) ?: return null as T
            if (isExpired(entry)) return null as T
            val value = entry.get(FIELD_VALUE)
            if (value == null || value.isJsonNull) return null as T
            return try {
                gson.fromJson(value, clazz)
            } catch (e: RuntimeException) {
                null as T
            }
        }
    }

    class ExpiryRequest internal constructor(private val key: String) {
        fun execute(): Boolean? {
            val entry = read(key) ?: return null
            return isExpired(entry)
        }
    }

    private fun isExpired(entry: JsonObject): Boolean {
        val expiresAt = entry.get(FIELD_EXPIRES_AT)?.asLong ?: NO_EXPIRY
        return expiresAt != NO_EXPIRY && System.currentTimeMillis() >= expiresAt
    }

    private fun requireDirectory(): File =
        directory ?: throw IllegalStateException("Storo is not initialized; call StoroBuilder.configure(..).initialize()")

    private fun fileFor(key: String): File {
        val digest = MessageDigest.getInstance("SHA-256").digest(key.toByteArray(Charsets.UTF_8))
        val name = digest.joinToString("") { "%02x".format(it) }
        return File(requireDirectory(), "$name.json")
    }

    private fun read(key: String): JsonObject? = synchronized(lock) {
        val file = fileFor(key)
        if (!file.isFile) return null
        try {
            JsonParser.parseString(file.readText(Charsets.UTF_8)).asJsonObject
        } catch (e: Exception) {
            // A damaged entry is treated as absent and removed.
            file.delete()
            null
        }
    }

    private fun write(key: String, json: String): Boolean = synchronized(lock) {
        val file = fileFor(key)
        val temp = File(file.parentFile, file.name + ".tmp")
        try {
            temp.writeText(json, Charsets.UTF_8)
            if (!temp.renameTo(file)) {
                file.delete()
                if (!temp.renameTo(file)) return false
            }
            trimToSize()
            true
        } catch (e: Exception) {
            temp.delete()
            false
        }
    }

    /** Deletes the least recently written entries until the total size is within maxSize. */
    private fun trimToSize() {
        if (maxSize == Long.MAX_VALUE) return
        val files = directory?.listFiles()?.filter { it.isFile }?.sortedBy { it.lastModified() } ?: return
        var total = files.sumOf { it.length() }
        for (f in files) {
            if (total <= maxSize) break
            total -= f.length()
            f.delete()
        }
    }
}
