/*
 * Provides thin top-level wrappers that let callers use either form of the library's conversion,
 * fetch and formatting helpers. Each one forwards its arguments unchanged to the other form, so
 * all behaviour, including on null or bad input, is that of the helper it calls.
 */
package whiz.u.library.extension

import android.content.Context
import android.util.DisplayMetrics
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result
import java.util.Date

/*
 * The other call form of existing helpers, as some widgets and services call them: the value as
 * the first argument instead of the receiver, or the reverse. Each does what the form it names
 * does.
 */

fun toDP(value: Int, context: Context): Int = value.toDP(context)

fun toDP(value: Float, context: Context): Float = value.toDP(context)

fun convertDPtoPX(value: Int, displayMetrics: DisplayMetrics): Int = value.convertDPtoPX(displayMetrics)

/**
 * Returns whatever Request.fetch returns, and the callback receives the request, response and Fuel
 * result exactly as fetch passes them.
 */
fun fetch(request: Request, callback: (Request, Response, Result<String, FuelError>) -> Unit) =
    request.fetch(callback)

/**
 * An "HH:mm" time of today (see String.toTime).
 */
fun toTime(time: String): Date = time.toTime()

fun thousands(value: Double, place: Int): String = value.thousands(place)

fun toLocalizedSemester(semester: String?): String = semester.toLocalizedSemester()

/**
 * position.instructorDisplayName(name) is instructorDisplayName(position, name).
 */
fun String?.instructorDisplayName(name: String): String = instructorDisplayName(this, name)
