/*
 * Renders one row for a platform online class: the icon, a title, a shown/hidden label, and a
 * clickable container that hands the entry back to the caller for editing. `init` first resets the
 * label to the text from the layout and then applies the hidden state, so binding the same view to
 * another entry does not keep an old hidden label.
 */
package whiz.u.library.widget.collaboration.detail.platform_online_class

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import whiz.u.library.R
import whiz.u.library.data.entity.PlatformOnlineClass
import whiz.u.library.extension.inflate
import whiz.u.library.extension.show
import whiz.u.library.widget.general.USparkTextView

class PlatformOnlineClassItemView : ConstraintLayout {
    constructor(context: Context) : super(context) {
        inflate(R.layout.view_widget_platform_online_class)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(R.layout.view_widget_platform_online_class)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        inflate(R.layout.view_widget_platform_online_class)
    }

    /**
     * Lazy so the layout's original text is read on first use in `init`, after inflation and
     * before `init` overwrites the label.
     */
    private val defaultShowLabel: CharSequence by lazy { findViewById<USparkTextView>(R.id.tvShow).text }


    fun init(
            platformOnlineClass: PlatformOnlineClass,
            themeColor: Int,
            onEditOnlineClassClicked: (item: PlatformOnlineClass) -> Unit
    ) {
        this.apply {
            val con = findViewById<ConstraintLayout>(R.id.clRoot)

            con.findViewById<ImageView>(R.id.ivIcon)
                    .show(platformOnlineClass.logoUrl!!)

            // Uses `displayName` when it is non-null and non-blank, and falls back to `name`
            // otherwise.
            con.findViewById<USparkTextView>(R.id.tvTitle).text =
                    if (!platformOnlineClass.displayName.isNullOrBlank()) platformOnlineClass.displayName else platformOnlineClass.name

            findViewById<USparkTextView>(R.id.tvShow).apply {
                setTextColor(themeColor) // set default theme color
                text = defaultShowLabel

                // Hidden entries swap in the hide text and color; shown entries keep the default
                // label in the theme color.
                if (!platformOnlineClass.isShown) {
                    text = resources.getString(R.string.online_class_hide_label)
                    setTextColor(ContextCompat.getColor(context, R.color.external_online_class_hide))
                }
            }

            // The click passes back the same entry object given to this `init` call.
            findViewById<ConstraintLayout>(R.id.clContainer).setOnClickListener {
                onEditOnlineClassClicked(platformOnlineClass)
            }
        }
    }
}
