// Stand-in for org.jetbrains.anko (Anko dialogs), written for this project from its callers.
// Only the members the project calls exist here; they build on android.app.AlertDialog and
// android.app.ProgressDialog.
@file:Suppress("DEPRECATION")

package org.jetbrains.anko

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import androidx.annotation.StringRes

/**
 * Collects the settings of an alert dialog; [show] builds and shows it. Values set after [show]
 * do not change a dialog that is already on screen.
 */
class AlertBuilder<D : DialogInterface> internal constructor(
    val ctx: Context,
    private val create: (AlertDialog.Builder) -> D
) {
    private var titleText: CharSequence? = null
    private var messageText: CharSequence? = null
    private var cancelable: Boolean = true
    private var positive: Pair<CharSequence, (DialogInterface) -> Unit>? = null
    private var negative: Pair<CharSequence, (DialogInterface) -> Unit>? = null
    private var itemList: List<CharSequence>? = null
    private var onItem: ((DialogInterface, Int) -> Unit)? = null

    var title: CharSequence
        get() = titleText ?: ""
        set(value) { titleText = value }

    var titleResource: Int
        @StringRes get() = 0
        set(@StringRes value) { titleText = ctx.getText(value) }

    var message: CharSequence
        get() = messageText ?: ""
        set(value) { messageText = value }

    var messageResource: Int
        @StringRes get() = 0
        set(@StringRes value) { messageText = ctx.getText(value) }

    var isCancelable: Boolean
        get() = cancelable
        @JvmName("setCancelableFlag") set(value) { cancelable = value }

    /** Same as assigning [isCancelable]. */
    fun setCancelable(value: Boolean) {
        cancelable = value
    }

    fun positiveButton(buttonText: String, onClicked: (dialog: DialogInterface) -> Unit) {
        positive = buttonText to onClicked
    }

    fun positiveButton(@StringRes buttonTextResource: Int, onClicked: (dialog: DialogInterface) -> Unit) {
        positive = ctx.getText(buttonTextResource) to onClicked
    }

    fun negativeButton(buttonText: String, onClicked: (dialog: DialogInterface) -> Unit) {
        negative = buttonText to onClicked
    }

    fun negativeButton(@StringRes buttonTextResource: Int, onClicked: (dialog: DialogInterface) -> Unit) {
        negative = ctx.getText(buttonTextResource) to onClicked
    }

    /** A plain list of choices; a tap reports the dialog and the chosen index, then closes it. */
    fun items(items: List<CharSequence>, onItemSelected: (dialog: DialogInterface, index: Int) -> Unit) {
        itemList = items
        onItem = onItemSelected
    }

    fun show(): D {
        val builder = AlertDialog.Builder(ctx)
        titleText?.let { builder.setTitle(it) }
        messageText?.let { builder.setMessage(it) }
        builder.setCancelable(cancelable)
        positive?.let { (text, handler) -> builder.setPositiveButton(text) { dialog, _ -> handler(dialog) } }
        negative?.let { (text, handler) -> builder.setNegativeButton(text) { dialog, _ -> handler(dialog) } }
        val items = itemList
        val handler = onItem
        if (items != null && handler != null) {
            builder.setItems(items.toTypedArray()) { dialog, which -> handler(dialog, which) }
        }
        return create(builder)
    }
}

/** The "OK" (android.R.string.ok) positive button. */
fun AlertBuilder<*>.okButton(handler: (dialog: DialogInterface) -> Unit) =
    positiveButton(android.R.string.ok, handler)

private fun Context.alertBuilder(): AlertBuilder<DialogInterface> =
    AlertBuilder(this) { builder -> builder.show() }

/** An alert showing [message] (none when null) and [title], further set up by [init]. */
fun Context.alert(
    message: CharSequence?,
    title: CharSequence? = null,
    init: (AlertBuilder<DialogInterface>.() -> Unit)? = null
): AlertBuilder<DialogInterface> = alertBuilder().apply {
    if (title != null) this.title = title
    if (message != null) this.message = message
    if (init != null) init()
}

fun Context.alert(init: AlertBuilder<DialogInterface>.() -> Unit): AlertBuilder<DialogInterface> =
    alertBuilder().apply { init() }

/**
 * A spinning progress dialog, configured but not yet shown: callers show and dismiss it
 * themselves.
 */
fun Context.indeterminateProgressDialog(
    message: CharSequence? = null,
    title: CharSequence? = null,
    init: (ProgressDialog.() -> Unit)? = null
): ProgressDialog = ProgressDialog(this).apply {
    isIndeterminate = true
    setProgressStyle(ProgressDialog.STYLE_SPINNER)
    if (message != null) setMessage(message)
    if (title != null) setTitle(title)
    if (init != null) init()
}
