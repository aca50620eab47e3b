/*
 * Renders one contact row with a title, a piece of contact information and an icon picked by
 * contact type. Each constructor inflates the same layout, so the child views exist before init
 * runs. init must be called after construction to fill the row.
 */
package whiz.u.library.widget.directory.directory_dialog

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import whiz.u.library.R
import whiz.u.library.data.enumeration.ContactType
import whiz.u.library.extension.inflate
import whiz.u.library.extension.toPhoneNumber
import whiz.u.library.widget.general.USparkTextView

class DirectoryContactBlock : LinearLayout {
    constructor (context: Context) : super(context) {
        inflate(R.layout.view_directory_contact_block)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(R.layout.view_directory_contact_block)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttrs: Int) : super(context, attrs, defStyleAttrs) {
        inflate(R.layout.view_directory_contact_block)
    }

    /**
     * Calling this again always replaces the title, but the information text and icon change only
     * when the new type matches one of the two branches below.
     */
    fun init(contactInformation: String, contactTitle: String, contactType: String) {
        renderDirectoryContactBlock(contactInformation, contactTitle, contactType)
    }

    private fun renderDirectoryContactBlock(contactInformation: String, contactTitle: String, contactType: String) {
        var title: USparkTextView = findViewById(R.id.tvContactTitle)
        title.text = contactTitle

        // The type is compared as a plain string. A type that matches neither WEB nor TELEPHONE
        // leaves the information text and icon as the layout defines them.
        if (contactType == ContactType.WEB.type) {
            var information: USparkTextView = findViewById(R.id.tvContactInformation)
            information.text = contactInformation

            var contactImage: ImageView = findViewById(R.id.ivContact)
            contactImage.setImageResource(R.drawable.ic_contact_mail)
        } else if (contactType == ContactType.TELEPHONE.type) {
            var information: USparkTextView = findViewById(R.id.tvContactInformation)
            // Telephone values go through toPhoneNumber before display, while web values are shown
            // unchanged.
            information.text = contactInformation.toPhoneNumber()

            var contactImage: ImageView = findViewById(R.id.ivContact)
            contactImage.setImageResource(R.drawable.ic_contact_phone)
        }
    }
}
