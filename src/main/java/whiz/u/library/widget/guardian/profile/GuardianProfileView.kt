/*
 * Shows a guardian's profile picture, first and last name, and email. init fills these from a
 * Guardian and forwards picture clicks to the caller. updateGuardian replaces only the picture.
 */
package whiz.u.library.widget.guardian.profile

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import kotlinx.android.synthetic.main.view_guardian_profile.view.*

import whiz.u.library.R
import whiz.u.library.data.entity.Guardian
import whiz.u.library.data.enumeration.getGender
import whiz.u.library.extension.inflate
import whiz.u.library.extension.showUserProfileCircle

class GuardianProfileView: ConstraintLayout {
    init {
        inflate(R.layout.view_guardian_profile)
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    fun init(
        guardian: Guardian,
        onImageClicked: () -> Unit
    ) {
        // The guardian's gender string is turned into a type by getGender and passed along with
        // the image URL.
        ivProfile.showUserProfileCircle(guardian.profileImageUrl, getGender(guardian.gender).type)
        tvFirstName.text = guardian.firstName
        tvLastName.text = guardian.lastName
        // A blank email hides the field with GONE, so it takes no space. This code never sets the
        // field visible again.
        if (guardian.email.isNotBlank()) tvEmail.text = guardian.email else tvEmail.visibility = View.GONE

        ivProfile.setOnClickListener { onImageClicked() }
    }

    /**
     * Names and email keep the values set by init.
     */
    fun updateGuardian(url: String, gender: Long) {
        ivProfile.showUserProfileCircle(url, gender)
    }
}
