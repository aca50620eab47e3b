/*
 * Shows one advisor contact entry as a row: its value, its title, a direction arrow and an icon
 * chosen by matching the title against four localized labels. Each constructor inflates the same
 * layout. init must run before rendering because both lateinit fields are read there and would
 * throw if unset.
 */
package whiz.u.library.widget.advisor

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import whiz.u.library.R
import whiz.u.library.extension.inflate
import whiz.u.library.extension.show
import whiz.u.library.widget.general.USparkTextView

class AdvisorContactBlock : LinearLayout {

    /**
     * Set only through init and read by renderAdvisorContactBlock.
     */
    private lateinit var contactInformation: String

    private lateinit var contactTitle: String

    constructor(context: Context) : super(context) {
        inflate(R.layout.view_advisor_contact_block)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.view_advisor_contact_block)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_advisor_contact_block)
    }

    fun init(contactInformation: String, contactTitle: String) {
        // The arrow is applied on every init, whatever the contact type.
        findViewById<ImageView>(R.id.ivDirection).show(
            R.drawable.ic_arrow_right
        )

        this.contactInformation = contactInformation
        this.contactTitle = contactTitle

        renderAdvisorContactBlock()
    }

    private fun renderAdvisorContactBlock() {
        findViewById<USparkTextView>(R.id.tvContactInformation)
            .text = contactInformation

        findViewById<USparkTextView>(R.id.tvContactTitle)
            .text = contactTitle

        // Titles are compared with the localized label strings, so they must match exactly. Both
        // email labels give the mail icon and both phone labels give the phone icon. Any other
        // title leaves ivContact as the layout defines it.
        when (contactTitle) {
            context.getString(R.string.advisorinfoscreen_advisor_universityemail) -> {
                findViewById<ImageView>(R.id.ivContact).show(
                    R.drawable.ic_contact_mail
                )
            }

            context.getString(R.string.advisorinfoscreen_advisor_personalemail) -> {
                findViewById<ImageView>(R.id.ivContact).show(
                    R.drawable.ic_contact_mail
                )
            }

            context.getString(R.string.advisorinfoscreen_advisor_officephone) -> {
                findViewById<ImageView>(R.id.ivContact).show(
                    R.drawable.ic_contact_phone
                )
            }

            context.getString(R.string.advisorinfoscreen_advisor_personalphone) -> {
                findViewById<ImageView>(R.id.ivContact).show(
                    R.drawable.ic_contact_phone
                )
            }
        }
    }
}
