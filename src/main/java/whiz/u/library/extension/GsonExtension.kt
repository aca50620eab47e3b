/*
 * Gson helpers: a factory that reads JSON null into String fields as empty strings, which the API
 * parser registers, and two serializers that differ only in whether null properties are written.
 * Each serializer builds a fresh Gson per call with the shared date format, so its output reads
 * back with the parser's dates. Neither serializer registers the factory.
 */
package whiz.u.library.extension

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * The date format every reader of the stored and received JSON uses, so the JSON written here
 * reads back with the same dates.
 */
private const val JSON_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss"

/**
 * Gson factory that reads a JSON null (or a missing value read as null) into a String field as
 * "" instead of null, so Kotlin String properties never hold null. Other types are left to Gson.
 * The type parameter is not used; it only lets callers write NullStringToEmptyAdapterFactory<T>().
 */
class NullStringToEmptyAdapterFactory<T> : TypeAdapterFactory {

    /**
     * The cast holds because the String adapter is returned only when the raw type is String,
     * which makes R String there.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <R : Any?> create(gson: Gson, type: TypeToken<R>): TypeAdapter<R>? {
        // Returning null tells Gson that this factory does not handle the type, so Gson moves on
        // to its other factories and built-in adapters.
        return if (type.rawType == String::class.java) StringAdapter() as TypeAdapter<R> else null
    }

    private class StringAdapter : TypeAdapter<String>() {
        override fun read(reader: JsonReader): String {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
                return ""
            }
            // nextString also returns a JSON number as its text. A boolean, array or object token
            // makes it throw.
            return reader.nextString()
        }

        override fun write(writer: JsonWriter, value: String?) {
            // Writing keeps null as null rather than "", so only reading maps null to empty.
            if (value == null) writer.nullValue() else writer.value(value)
        }
    }
}

/**
 * NullStringToEmptyAdapterFactory() without a type argument.
 */
fun NullStringToEmptyAdapterFactory(): NullStringToEmptyAdapterFactory<Any> =
    NullStringToEmptyAdapterFactory<Any>()

/**
 * JSON of this object with dates as "yyyy-MM-dd'T'HH:mm:ss"; null properties are left out.
 * A null receiver gives "null".
 */
fun Any?.toJson(): String = GsonBuilder()
    .setDateFormat(JSON_DATE_FORMAT)
    .create()
    .toJson(this)

/**
 * Same as value.toJson().
 */
@JvmName("toJsonOf")
fun toJson(value: Any?): String = value.toJson()

/**
 * Like toJson, but null properties are written as null instead of being left out, so the JSON
 * carries every key (as the user setting that is sent and stored as a string needs).
 */
fun Any?.toNullableJson(): String = GsonBuilder()
    .serializeNulls()
    .setDateFormat(JSON_DATE_FORMAT)
    .create()
    .toJson(this)
