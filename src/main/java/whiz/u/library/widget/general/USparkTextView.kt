/*
 * Provides the project-font text view and the applyUSparkTypeface extension. The text view, edit
 * text and radio button call the extension after construction; SegmentTabView, NewsDetailWidget
 * and ScheduleRowView call it again after changing the style.
 */
package whiz.u.library.widget.general

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import whiz.u.library.USparkLibrary

/**
 * Text view in the project font. The weight comes from the layout's android:textStyle (or
 * android:fontFamily="serif" for the serif face); the font itself is the one
 * USparkLibrary.setProjectType loaded.
 */
class USparkTextView : AppCompatTextView {

    constructor(context: Context) : super(context) {
        applyUSparkTypeface()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyUSparkTypeface()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        applyUSparkTypeface()
    }
}

/**
 * Swaps the platform typeface the view got from its attributes for the project font of the same
 * weight. Until setProjectType has loaded the fonts (layout preview, tests) the lateinit typefaces
 * throw on read, so the view keeps the platform typeface then.
 */
internal fun TextView.applyUSparkTypeface() {
    // In the layout editor the platform typeface stays, and USparkLibrary is never read.
    if (isInEditMode) return
    val current = typeface
    // A null typeface counts as regular.
    val isBold = current?.isBold == true
    // Typeface.create caches per family and style, so a serif text style is always one of these
    // two instances.
    val isSerif = current == Typeface.SERIF || current == Typeface.create(Typeface.SERIF, Typeface.BOLD)
    // Example: a text style of bold with no serif family picks boldTypeface, and serif with bold
    // picks boldSerifTypeface.
    val projectTypeface = try {
        when {
            isSerif && isBold -> USparkLibrary.boldSerifTypeface
            isSerif -> USparkLibrary.regularSerifTypeface
            isBold -> USparkLibrary.boldTypeface
            else -> USparkLibrary.regularTypeface
        }
    } catch (exception: UninitializedPropertyAccessException) {
        null
    }
    // The weight is read from the current typeface on every call. So calling setTypeface(null,
    // Typeface.BOLD) and then this function switches to the project bold face.
    if (projectTypeface != null) typeface = projectTypeface
}
