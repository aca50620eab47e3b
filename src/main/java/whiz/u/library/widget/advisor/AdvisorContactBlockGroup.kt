/*
 * Builds a vertical list of contact rows from an Advisor. init stores the advisor and a click
 * callback, then renders one AdvisorContactBlock per non-blank field into
 * llAdvisorContactBlockGroup. The fixed order is university email, personal email, office phone,
 * then personal phone. Tapping a row passes that row's title and value to the callback, which lets
 * the caller choose an action by title.
 */
package whiz.u.library.widget.advisor

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import whiz.u.library.R
import whiz.u.library.data.entity.Advisor
import whiz.u.library.extension.inflate

class AdvisorContactBlockGroup : LinearLayout {

    private lateinit var advisorInformation: Advisor

    /**
     * Receives the title first and the contact value second.
     */
    private lateinit var contactAdvisor: (contactTitle: String, contactInformation: String) -> Unit

    constructor(context: Context) : super(context) {
        inflate(R.layout.view_advisor_contact_block_group)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.view_advisor_contact_block_group)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_advisor_contact_block_group)
    }

    /**
     * Each call appends rows; rows added earlier are not removed.
     */
    fun init(
        advisorInformation: Advisor,
        contactAdvisor: (contactTitle: String, contactInformation: String) -> Unit
    ) {
        this.advisorInformation = advisorInformation
        this.contactAdvisor = contactAdvisor
        renderAdvisorContactBlockGroup()
    }

    private fun renderAdvisorContactBlockGroup() {
        findViewById<LinearLayout>(R.id.llAdvisorContactBlockGroup)?.apply {
            // These labels become row titles, and AdvisorContactBlock and AdvisorDialogFragment
            // compare against the same strings to choose an icon and an action.
            val labelUniversityEmail = resources.getString(
                R.string.advisorinfoscreen_advisor_universityemail
            )
            val labelPersonalEmail = resources.getString(
                R.string.advisorinfoscreen_advisor_personalemail
            )
            val labelOfficePhone = resources.getString(
                R.string.advisorinfoscreen_advisor_officephone
            )
            val labelPersonalPhone = resources.getString(
                R.string.advisorinfoscreen_advisor_personalphone
            )

            addAdvisorContactBlockView(
                contactInformation = advisorInformation.universityEmail,
                contactTitle = labelUniversityEmail
            )

            addAdvisorContactBlockView(
                contactInformation = advisorInformation.personalEmail,
                contactTitle = labelPersonalEmail
            )

            addAdvisorContactBlockView(
                contactInformation = advisorInformation.officePhone,
                contactTitle = labelOfficePhone
            )

            addAdvisorContactBlockView(
                contactInformation = advisorInformation.personalPhone,
                contactTitle = labelPersonalPhone
            )
        }
    }

    private fun addAdvisorContactBlockView(
        contactInformation: String?,
        contactTitle: String
    ) {
        // A null or whitespace-only value adds no row. For example, personalPhone "   " is
        // skipped, so at most four rows appear.
        if (contactInformation == null ||
            contactInformation.isBlank()
        ) {
            return
        }

        findViewById<LinearLayout>(R.id.llAdvisorContactBlockGroup).apply {
            // The click lambda captures this row's title and value, so each row reports its own
            // pair.
            AdvisorContactBlock(context).apply {
                init(contactInformation, contactTitle)

                setOnClickListener {
                    contactAdvisor.invoke(
                        contactTitle,
                        contactInformation
                    )
                }
            }.let {
                // Rows are added in call order, which fixes their on-screen order.
                addView(it)
            }
        }
    }
}
