/*
 * Shows one online-class platform as a tappable row with a title, an icon and a platform-specific
 * tint, and passes the platform's URL to the caller's callback on click. `init` fills the views
 * and may set `isSizeReduced`, which `onMeasure` reads on each measure pass. The row's width comes
 * from the device screen width minus side padding, not from the parent's measure spec.
 */
package whiz.u.library.widget.today_online_class_view

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import kotlinx.android.synthetic.main.view_widget_today_online_class.view.*
import whiz.u.library.R
import whiz.u.library.data.entity.PlatformOnlineClass
import whiz.u.library.data.enumeration.Platform
import whiz.u.library.extension.inflate
import whiz.u.library.extension.show
import whiz.u.library.extension.toDP

class TodayOnlineClassWidgetView: LinearLayout {

    /**
     * Set only by `init` when shown on the today view, and never reset to false, so a reused view
     * keeps the wider 80 dp side padding.
     */
    private var isSizeReduced = false

    constructor(context: Context): super(context) {
        inflate(R.layout.view_widget_today_online_class)
    }

    constructor(context: Context, attrs: AttributeSet): super(context, attrs) {
        inflate(R.layout.view_widget_today_online_class)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int): super(context, attrs, defStyle) {
        inflate(R.layout.view_widget_today_online_class)
    }

    fun init(
        platform: PlatformOnlineClass,
        onOnlineClassClicked: (url: String) -> Unit,
        isOnTodayView: Boolean
    ) {
        // The "Other" platform shows its `displayName`; every other platform shows `name`.
        tvTitle.text = if (platform.nameEn != Platform.Other.type) {
            platform.name
        } else {
            platform.displayName
        }

        // The today view always uses the fixed `ic_teams` drawable. Elsewhere `logoUrl` must be
        // non-null, or `!!` throws.
        if (isOnTodayView) {
            isSizeReduced = true
            ivIcon.show(R.drawable.ic_teams)
        } else {
            ivIcon.show(platform.logoUrl!!)
        }

        // An unmatched `nameEn` leaves the title and arrow in their layout colors. Google
        // Classroom and Other share one color.
        when(platform.nameEn) {
            Platform.MicrosoftTeams.type -> {
                tvTitle.setTextColor(ContextCompat.getColor(context, R.color.onlineClassLabelColor))
                ivOnlineArrow.setColorFilter(ContextCompat.getColor(context, R.color.onlineClassLabelColor))
            }
            Platform.GoogleClassroom.type -> {
                tvTitle.setTextColor(ContextCompat.getColor(context, R.color.external_online_class_normal))
                ivOnlineArrow.setColorFilter(ContextCompat.getColor(context, R.color.external_online_class_normal))
            }
            Platform.Moodle.type -> {
                tvTitle.setTextColor(ContextCompat.getColor(context, R.color.external_online_class_moodle))
                ivOnlineArrow.setColorFilter(ContextCompat.getColor(context, R.color.external_online_class_moodle))
            }
            Platform.Other.type -> {
                tvTitle.setTextColor(ContextCompat.getColor(context, R.color.external_online_class_normal))
                ivOnlineArrow.setColorFilter(ContextCompat.getColor(context, R.color.external_online_class_normal))
            }
        }

        setOnClickListener {
            // A null `url` reaches the callback as an empty string. Each `init` call replaces the
            // previous listener.
            onOnlineClassClicked(platform.url ?: "")
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Worked example: if 40 dp resolves to 120 px on a 1080 px wide screen, the width is 1080
        // - 2*120 = 840 px.
        val padding = if (isSizeReduced) {
            80.toDP(context)
        } else {
            40.toDP(context)
        }
        val width = Resources.getSystem().displayMetrics.widthPixels - (2 * padding)
        val height = measuredHeight
        // This runs after `super.onMeasure`, so the children were already measured with the
        // previous `clRoot` width on this pass.
        val rlParam = clRoot.layoutParams
        rlParam.width = width
        // The view reports 5 dp more width than `clRoot` and keeps the height that
        // `super.onMeasure` computed.
        setMeasuredDimension(width + 5.toDP(context), height)
    }
}
