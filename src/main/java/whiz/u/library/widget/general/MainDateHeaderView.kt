/*
 * Shows a header with the weekday name as subtitle, a formatted date as title, a profile image and
 * an optional sponsor card. Every constructor inflates the same layout into this view, so the
 * synthetic view references work before any init overload or setter runs. An init overload fills
 * the texts and decides sponsor visibility, and the setters then replace single parts.
 */
package whiz.u.library.widget.general

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import java.util.Date
import kotlinx.android.synthetic.main.view_main_date_header.view.*
import whiz.u.library.R
import whiz.u.library.extension.inflate
import whiz.u.library.extension.show
import whiz.u.library.extension.showUserProfileCircle
import whiz.u.library.extension.toDayFullName
import whiz.u.library.extension.toTodayDateFormat

class MainDateHeaderView : LinearLayout {
    constructor(context: Context?) : super(context) {
        inflate(R.layout.view_main_date_header)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.view_main_date_header)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_main_date_header)
    }

    /**
     * The sponsor card is shown only when the URL is not blank, so a whitespace-only URL hides it
     * like an empty one.
     */
    fun init(today: Date, profileImageURL: String, gender: Long, sponsorImageUrl: String = "", onSponsorImageClicked: () -> Unit = {}) {
        tvSubtitle.text = today.toDayFullName().toUpperCase()
        tvTitle.text = today.toTodayDateFormat().toUpperCase()
        ivProfile.showUserProfileCircle(profileImageURL, gender)
        if (!sponsorImageUrl.isBlank()) {
            ivSponsor.show(sponsorImageUrl)
            cvSponsor.visibility = View.VISIBLE
        } else {
            cvSponsor.visibility = View.GONE
        }
        // The listener is attached in both branches, but it can only fire while the card is
        // visible; the default callback does nothing.
        cvSponsor.setOnClickListener { onSponsorImageClicked() }
    }

    /**
     * Unlike the URL-and-gender overload, this one and the next always hide the sponsor card.
     */
    fun init(today: Date, profileImage: Int) {
        tvSubtitle.text = today.toDayFullName().toUpperCase()
        tvTitle.text = today.toTodayDateFormat().toUpperCase()
        ivProfile.show(profileImage)
        cvSponsor.visibility = View.GONE
    }

    fun init(today: Date, profileImageURL: String) {
        tvSubtitle.text = today.toDayFullName().toUpperCase()
        tvTitle.text = today.toTodayDateFormat().toUpperCase()
        ivProfile.show(profileImageURL)
        cvSponsor.visibility = View.GONE
    }

    fun setProfileClicked(onClicked: () -> Unit) {
        ivProfile.setOnClickListener { onClicked() }
    }

    fun setTitle(text: String) {
        tvTitle.text = text
    }

    fun setSubTitle(text: String) {
        tvSubtitle.text = text
    }

    fun setProfileImage(profileImageURL: String, gender: Long) {
        ivProfile.showUserProfileCircle(profileImageURL, gender)
    }

    fun setImage(universityLogo: Int) {
        ivProfile.show(universityLogo)
    }

    /**
     * The same padding goes on all four sides, in pixels.
     */
    fun setImagePadding(padding: Int) {
        ivProfile.setPadding(padding, padding, padding, padding)
    }

    /**
     * The color is a color resource id, resolved against this view's context, not a raw ARGB
     * value.
     */
    fun setTitleColor(color: Int) {
        tvTitle.setTextColor(ContextCompat.getColor(context, color))
    }

    fun setSubTitleColor(color: Int) {
        tvSubtitle.setTextColor(ContextCompat.getColor(context, color))
    }
}
