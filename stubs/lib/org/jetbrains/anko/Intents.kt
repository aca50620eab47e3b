// Stand-in for org.jetbrains.anko (Anko intents), written for this project from its callers.
// Only the members the project calls exist here.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

/** Starts activity [T] with each pair put into the intent extras by the value's type. */
inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) {
    startActivity(createIntent(this, T::class.java, params))
}

@PublishedApi
internal fun <T> createIntent(context: Context, target: Class<T>, params: Array<out Pair<String, Any?>>): Intent {
    val intent = Intent(context, target)
    if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    params.forEach { (key, value) -> putExtraByType(intent, key, value) }
    return intent
}

@Suppress("UNCHECKED_CAST")
@PublishedApi
internal fun putExtraByType(intent: Intent, key: String, value: Any?) {
    when (value) {
        null -> intent.putExtra(key, null as Serializable?)
        is Int -> intent.putExtra(key, value)
        is Long -> intent.putExtra(key, value)
        is String -> intent.putExtra(key, value)
        is CharSequence -> intent.putExtra(key, value)
        is Boolean -> intent.putExtra(key, value)
        is Double -> intent.putExtra(key, value)
        is Float -> intent.putExtra(key, value)
        is Short -> intent.putExtra(key, value)
        is Byte -> intent.putExtra(key, value)
        is Char -> intent.putExtra(key, value)
        is Bundle -> intent.putExtra(key, value)
        is Parcelable -> intent.putExtra(key, value)
        is IntArray -> intent.putExtra(key, value)
        is LongArray -> intent.putExtra(key, value)
        is BooleanArray -> intent.putExtra(key, value)
        is DoubleArray -> intent.putExtra(key, value)
        is FloatArray -> intent.putExtra(key, value)
        is ShortArray -> intent.putExtra(key, value)
        is ByteArray -> intent.putExtra(key, value)
        is CharArray -> intent.putExtra(key, value)
        is Array<*> -> when {
            value.isArrayOf<String>() -> intent.putExtra(key, value as Array<String?>)
            value.isArrayOf<CharSequence>() -> intent.putExtra(key, value as Array<CharSequence?>)
            value.isArrayOf<Parcelable>() -> intent.putExtra(key, value as Array<Parcelable?>)
            else -> intent.putExtra(key, value as Serializable)
        }
        is Serializable -> intent.putExtra(key, value)
        else -> throw IllegalArgumentException(
            "Intent extra \"$key\" has unsupported type ${value.javaClass.name}"
        )
    }
}
