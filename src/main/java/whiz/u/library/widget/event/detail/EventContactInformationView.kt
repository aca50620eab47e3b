/*
 * Shows one event contact as an icon loaded from a URL next to a value text whose links are tinted
 * with the primary color. Each constructor inflates the same layout, so the synthetic ivLogo and
 * tvValue references resolve only after construction. init must be called once the contact is
 * known; it fills the views and installs a click listener that branches on the contact's key.
 */
package whiz.u.library.widget.event.detail

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import kotlinx.android.synthetic.main.view_event_contact_information.view.*
import whiz.u.library.R
import whiz.u.library.data.entity.AppColor
import whiz.u.library.data.entity.EventContact
import whiz.u.library.data.enumeration.EventContactType
import whiz.u.library.extension.inflate
import whiz.u.library.extension.show

class EventContactInformationView : ConstraintLayout {

    constructor(context: Context) : super(context) {
        inflate(R.layout.view_event_contact_information)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.view_event_contact_information)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_event_contact_information)
    }

    fun init(eventContact: EventContact) {
        ivLogo.show(eventContact.iconUrl)
        tvValue.apply {
            text = eventContact.value
            setLinkTextColor(AppColor.Primary().v500)
        }
        // The key is compared against the id of each EventContactType, and a key that matches none
        // passes through the when with no effect.
        setOnClickListener {
            // No action is bound to any contact type.
            when (eventContact.key) {
                EventContactType.FACEBOOK.id -> { }
                EventContactType.LINE.id -> { }
                EventContactType.CALL.id -> { }
            }
        }
    }

    /**
     * The value is appended to the base URL as-is, with no encoding, so any slash or query it
     * contains becomes part of the path.
     */
    private fun getOpenFacebookIntent(url: String): Intent {
        return Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/$url"))
    }

    private fun getOpenLineIntent(url: String): Intent {
        return Intent(Intent.ACTION_VIEW, Uri.parse("https://line.me/ti/p/$url"))
    }

    /**
     * Wraps the number in a tel: URI; spaces or symbols in the string are passed through
     * unchanged.
     */
    private fun getCallIntent(phoneNumber: String): Intent {
        return Intent(Intent.ACTION_VIEW, Uri.parse("tel:$phoneNumber"))
    }

}
