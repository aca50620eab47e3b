/*
 * A single staff row. It shows the localized full name in upper case, a formatted check count and
 * a profile image, or a bundled icon when there is no URL. A click on the whole row reports its
 * staff. init can be called again on the same view, which suits the recycling adapter that fills
 * these rows.
 */
package whiz.u.library.widget.event.staff

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import java.util.Locale
import whiz.u.library.R
import whiz.u.library.data.entity.Staff
import whiz.u.library.extension.inflate
import whiz.u.library.extension.show
import whiz.u.library.utility.localize
import whiz.u.library.widget.general.USparkTextView

class EventStaffItemView : ConstraintLayout {
    constructor(context: Context) : super(context) {
        inflate(R.layout.view_event_staff_item)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.view_event_staff_item)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(R.layout.view_event_staff_item)
    }

    fun init(eventStaff: Staff, onStaffClicked: (eventStaff: Staff) -> Unit) {
        // Both name fields go through !!, so a null fullNameEn or fullNameTh throws
        // NullPointerException even when localize would have chosen the other one. The result is
        // uppercased with the device's default locale.
        findViewById<USparkTextView>(R.id.tvStaffFullName).text = eventStaff.let {
            localize(
                englishValue = it.fullNameEn!!,
                thaiValue = it.fullNameTh!!,
                defaultValue = it.fullNameEn,
            )
        }.uppercase(Locale.getDefault())

        // checkCount fills the format argument of the string resource.
        findViewById<USparkTextView>(R.id.tvStaffCount).text =
            resources.getString(R.string.event_staff_management_checked, eventStaff.checkCount)

        // A null, empty or whitespace-only URL falls back to the ic_male_circular drawable.
        if (eventStaff.profileImageUrl.isNullOrBlank().not()) {
            findViewById<ImageView>(R.id.ivProfile).show(eventStaff.profileImageUrl)
        } else {
            findViewById<ImageView>(R.id.ivProfile).show(R.drawable.ic_male_circular)
        }

        // The listener covers the whole row, and each new init replaces the previous one, so a
        // recycled row reports only its current staff.
        setOnClickListener {
            onStaffClicked(eventStaff)
        }
    }
}
