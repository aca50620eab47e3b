/*
 * Contact-details form. init fills the remark and five text fields from the given strings and
 * wires the save card to report the personal email and phone back to the caller. Values are read
 * from the fields when the card is clicked, so edits made after init are included. Calling init
 * again replaces the click listener.
 */
package whiz.u.library.widget.personal_info

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import kotlinx.android.synthetic.main.view_contact_information_activity.view.*
import whiz.u.library.R
import whiz.u.library.data.entity.AppColor
import whiz.u.library.extension.inflate

class ContactInformationActivityView : ConstraintLayout {
    constructor(context: Context) : super(context) {
        inflate(R.layout.view_contact_information_activity)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.view_contact_information_activity)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_contact_information_activity)
    }

    fun init(
        remarks: String,
        officeRoom: String,
        officePhone: String,
        instructorEmail: String,
        personalEmail: String,
        personalPhone: String,
        onUpdateClicked: (String, String) -> Unit
    ) {
        // Blank remarks (empty or whitespace only) hide the remark view instead of leaving an
        // empty line. Non-blank text is shown as given.
        if (remarks.isNotBlank()) tvRemarks.text = remarks else tvRemarks.visibility = View.GONE

        etOfficeRoom.setText(officeRoom)
        etOfficePhone.setText(officePhone)
        etUniversityEmail.setText(instructorEmail)

        etPersonalEmail.setText(personalEmail)
        etPersonalPhone.setText(personalPhone)

        // The save card is tinted with the v500 shade of AppColor.Primary.
        cvSave.setCardBackgroundColor(AppColor.Primary().v500)

        // Only the personal email and phone are passed to onUpdateClicked, in that order. Edits to
        // the office room, office phone and university email are not reported by this listener.
        cvSave.setOnClickListener {
            val email = etPersonalEmail.text.toString()
            val phone = etPersonalPhone.text.toString()
            onUpdateClicked(email, phone)
        }
    }
}
