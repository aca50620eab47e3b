/*
 * Re-exports the library's JSON writers, its null-to-empty Gson adapter factory and its API error
 * text under this app's package. Each is a one-line delegation, so callers here need not import
 * the library.
 */
package au.edu.quametra.data.extension

import android.content.Context
import whiz.u.library.data.entity.ApiErrorResponse
import whiz.u.library.extension.toAlertMessage as libraryToAlertMessage
import whiz.u.library.extension.toJson as libraryToJson
import whiz.u.library.extension.toNullableJson as libraryToNullableJson

/*
 * The app's names for the library's JSON and error helpers (whiz.u.library.extension), so the app
 * and the library write and read the same JSON and show the same error texts.
 */

/**
 * Reads a JSON null into a String field as "" (see the library's NullStringToEmptyAdapterFactory).
 */
typealias NullStringToEmptyAdapterFactory<T> = whiz.u.library.extension.NullStringToEmptyAdapterFactory<T>

/**
 * Lets callers write NullStringToEmptyAdapterFactory() with no type argument. The argument is
 * fixed to Any, so the result can be passed to a GsonBuilder's registerTypeAdapterFactory for
 * every type.
 */
fun NullStringToEmptyAdapterFactory(): NullStringToEmptyAdapterFactory<Any> =
    whiz.u.library.extension.NullStringToEmptyAdapterFactory()

/**
 * JSON with dates as "yyyy-MM-dd'T'HH:mm:ss", null properties left out.
 */
fun Any?.toJson(): String = libraryToJson()

/**
 * JSON with dates as "yyyy-MM-dd'T'HH:mm:ss", null properties written as null.
 */
fun Any?.toNullableJson(): String = libraryToNullableJson()

/**
 * The error's description, or the text for its status code when the description is blank.
 */
fun ApiErrorResponse.toAlertMessage(context: Context): String = libraryToAlertMessage(context)
