/*
 * Fills an advisor summary with the display name, the office room and a round profile picture.
 * Each constructor inflates view_advisor_information_block into this LinearLayout, so the child
 * views can be found by id before any data arrives. The caller then passes an Advisor to init,
 * which stores it and immediately writes its fields into the three child views.
 */
package whiz.u.library.widget.advisor

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import de.hdodenhof.circleimageview.CircleImageView

import whiz.u.library.R
import whiz.u.library.data.entity.Advisor
import whiz.u.library.extension.inflate
import whiz.u.library.extension.instructorDisplayName
import whiz.u.library.extension.isNullOrBlankOrDefaultText
import whiz.u.library.extension.showProfileCircle
import whiz.u.library.widget.general.USparkTextView

class AdvisorInformationBlock : LinearLayout {

    /**
     * Only init assigns this, and rendering reads it, so rendering before init has run would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var advisorInformation: Advisor

    constructor(context: Context) : super(context) {
        inflate(this, R.layout.view_advisor_information_block)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(this, R.layout.view_advisor_information_block)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(this, R.layout.view_advisor_information_block)
    }

    /**
     * Calling init again with another Advisor overwrites the field and rewrites all three views.
     */
    fun init(advisorInformation: Advisor) {
        this.advisorInformation = advisorInformation
        renderAdvisorInformationBlock()
    }

    private fun renderAdvisorInformationBlock() {
        advisorInformation.let {
            // The name goes to instructorDisplayName as first name, one space and last name,
            // together with the advisor's position.
            findViewById<USparkTextView>(R.id.tvAdvisorFullName).text =
                instructorDisplayName(
                    it.position,
                    "${it.firstName} ${it.lastName}"
                )
            // If isNullOrBlankOrDefaultText returns true for officeRoom, a fixed "not defined"
            // string is shown; otherwise officeRoom fills the advisor office format string.
            findViewById<USparkTextView>(R.id.tvOfficeRoom).text =
                if (it.officeRoom.isNullOrBlankOrDefaultText()) resources.getString(R.string.menuscreen_office_not_defined) else
                    resources.getString(
                        R.string.advisorinfoscreen_advisor_office,
                        it.officeRoom
                    )
            // The image URL and the gender are both passed so showProfileCircle has what it needs
            // to draw the picture.
            findViewById<CircleImageView>(R.id.ivAdvisor).showProfileCircle(
                it.profileImageUrl,
                it.gender
            )
        }
    }
}
