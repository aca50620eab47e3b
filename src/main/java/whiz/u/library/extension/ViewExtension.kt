/*
 * Small view helpers plus the subtitle that tells when a screen's data was last updated.
 * DataWrapper and DataWrapperX are both reduced to the same four values and passed to
 * renderLatestUpdated, so the rule for when the shown time changes lives in one place. A null
 * wrapper shows the loading text instead and leaves visibility alone.
 */
package whiz.u.library.extension

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.annotation.LayoutRes
import java.util.Date
import whiz.u.library.R
import whiz.u.library.data.entity.DATASOURCE
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.entity.DataWrapperX
import whiz.u.library.utility.getLatestUpdatedDateTime

/**
 * Inflates the layout into this view group, as the custom views do in their constructors:
 * inflate(R.layout.view_x). With attachToRoot false the view is only given this group's layout
 * params. Returns the root of the result (this group when attached).
 */
fun ViewGroup.inflate(@LayoutRes layoutRes: Int, attachToRoot: Boolean = true): View =
    LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)

/**
 * inflate(R.layout.view_x, root): inflates the layout into root (attached).
 */
fun ViewGroup.inflate(@LayoutRes layoutRes: Int, root: ViewGroup?): View =
    LayoutInflater.from(context).inflate(layoutRes, root, root != null)

/**
 * inflate(root, R.layout.view_x): the same with the root first.
 */
fun ViewGroup.inflate(root: ViewGroup, @LayoutRes layoutRes: Int): View =
    LayoutInflater.from(context).inflate(layoutRes, root, true)

fun View.visible() {
    visibility = View.VISIBLE
}

/**
 * INVISIBLE keeps the view's space in the layout, while gone below frees it so neighbouring views
 * move.
 */
fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

/**
 * Focuses this view (an edit text) and opens the soft keyboard for it.
 */
fun View.showKeyboard() {
    // showSoftInput acts on the view that holds input focus, hence requestFocus first. Without an
    // InputMethodManager nothing happens.
    requestFocus()
    val inputMethodManager =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    inputMethodManager?.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

/**
 * dp to pixels with the screen density, rounded down: 8.toDP(context) is 16 on a 2x screen.
 */
fun Int.toDP(context: Context): Int = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_DIP,
    this.toFloat(),
    context.resources.displayMetrics
).toInt()

/**
 * dp to pixels with the screen density, unrounded (for radii, strokes and elevations).
 */
fun Float.toDP(context: Context): Float = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_DIP,
    this,
    context.resources.displayMetrics
)

/**
 * The screen's "latest updated" subtitle for the given time (now by default).
 */
fun TextView.showLatestUpdated(date: Date = Date()) {
    text = context.getLatestUpdatedDateTime(date)
}

/**
 * The "latest updated" subtitle for what a view model rendered: null (the rendering cleared while
 * a load runs) shows the loading text; a cache emission shows when the cache was stored; a network
 * emission shows when it was fetched (now when not known). A failed network load that follows
 * cached data leaves the cached time on screen.
 */
fun TextView.showViewState(viewRendering: DataWrapper<*>?) {
    if (viewRendering == null) {
        text = resources.getString(R.string.loading_dialog_message)
        return
    }
    renderLatestUpdated(
        this,
        viewRendering.dataSource,
        viewRendering.data != null,
        viewRendering.hasCachedData == true,
        viewRendering.syncedAt
    )
}

/**
 * showViewState(view, dataWrapper) is view.showViewState(dataWrapper).
 */
@JvmName("showViewStateOf")
fun showViewState(view: TextView, dataWrapper: DataWrapper<*>?) = view.showViewState(dataWrapper)

/**
 * showViewState for the v3 DataWrapperX; the same rules apply.
 */
fun TextView.showViewStateX(viewRendering: DataWrapperX<*>?) {
    if (viewRendering == null) {
        text = resources.getString(R.string.loading_dialog_message)
        return
    }
    // hasCachedData is compared with true, so null counts as no cache, and a network emission
    // without data then still shows the current time.
    renderLatestUpdated(
        this,
        viewRendering.dataSource,
        viewRendering.data != null,
        viewRendering.hasCachedData == true,
        viewRendering.syncedAt
    )
}

/**
 * Cases: a cache emission with syncedAt shows that time, and a network success with a null
 * syncedAt shows now. A network emission without data after cached data returns early, keeping the
 * cached time. A network emission without data and no cache shows now.
 */
private fun renderLatestUpdated(
    view: TextView,
    dataSource: DATASOURCE,
    hasData: Boolean,
    hasCachedData: Boolean,
    syncedAt: Date?
) {
    // The cached time already shown stays when the refresh that follows it fails.
    if (dataSource == DATASOURCE.NETWORK && !hasData && hasCachedData) return
    // Visibility is set here and not in the null branch, so a hidden subtitle appears with the
    // first rendering that carries a time.
    view.visibility = View.VISIBLE
    view.showLatestUpdated(syncedAt ?: Date())
}
