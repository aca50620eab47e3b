/*
 * Hosts a grid of profile-information tiles backed by a list this view owns. init fills the list
 * and attaches a new adapter that holds the same list instance. updateInformation later rewrites
 * that list in place and notifies the adapter, so init must run first for updates to appear.
 */
package whiz.u.library.widget.event.profile.information

import android.content.Context
import android.util.AttributeSet
import android.widget.GridView

import androidx.constraintlayout.widget.ConstraintLayout

import whiz.u.library.R
import whiz.u.library.data.entity.EventProfileInformation
import whiz.u.library.extension.inflate

class ProfileInformationView: ConstraintLayout  {

    /**
     * This list is passed by reference to the adapter, so clearing and refilling it here changes
     * what the grid shows without building a new adapter.
     */
    private val profileInformation = mutableListOf<EventProfileInformation>()

    constructor(context: Context): super(context) {
        inflate(R.layout.view_event_profile_information)
    }

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        inflate(R.layout.view_event_profile_information)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int): super(context, attrs, defStyle) {
        inflate(R.layout.view_event_profile_information)
    }

    fun init(eventProfileInformation: List<EventProfileInformation>, onItemClicked: (clickedIndex: Int, item: EventProfileInformation) -> Unit) {
        profileInformation.clear()
        profileInformation.addAll(eventProfileInformation)

        val adapter = ProfileInformationAdapter(context, profileInformation, onItemClicked)

        val gvProfileInformation: GridView = findViewById(R.id.gvProfileInformation)
        gvProfileInformation.adapter = adapter
    }

    fun updateInformation(eventProfileInformation: List<EventProfileInformation>) {
        profileInformation.clear()
        profileInformation.addAll(eventProfileInformation)

        val gvProfileInformation: GridView = findViewById(R.id.gvProfileInformation)
        (gvProfileInformation.adapter as? ProfileInformationAdapter)?.apply {
            notifyDataSetChanged()
        }
    }
}
