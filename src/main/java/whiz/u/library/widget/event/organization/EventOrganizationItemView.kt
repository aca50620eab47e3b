/*
 * Binds one organization row: the cover image, a blurred copy of the same image as the card
 * background, and the name, plus a click listener on the whole row that reports this organization.
 */
package whiz.u.library.widget.event.organization

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import whiz.u.library.R
import whiz.u.library.data.entity.Organization
import whiz.u.library.extension.inflate
import whiz.u.library.extension.show
import whiz.u.library.extension.showBlurImage
import whiz.u.library.widget.general.USparkTextView

class EventOrganizationItemView : ConstraintLayout {
    constructor(context: Context) : super(context) {
        inflate(R.layout.view_event_organization_activity_unit_item)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(R.layout.view_event_organization_activity_unit_item)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(R.layout.view_event_organization_activity_unit_item)
    }

    fun init(organization: Organization, onOrganizationClicked: (Organization) -> Unit) {
        findViewById<ImageView>(R.id.ivCover).show(organization.coverImageUrl)
        // This uses the same URL as the cover and passes it to the blur extension with 25.
        findViewById<ImageView>(R.id.ivCardBackground).showBlurImage(organization.coverImageUrl, 25)
        findViewById<USparkTextView>(R.id.tvName).text = organization.name

        // A new listener is set on each init and replaces the previous one, so a recycled row
        // reports the organization it was last bound to.
        setOnClickListener {
            onOrganizationClicked(organization)
        }
    }
}
