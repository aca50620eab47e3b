/*
 * Feeds a grid with one ProfileInformationItemView per EventProfileInformation, passing each view
 * its position and the shared click callback so a tap reports which entry was chosen.
 */
package whiz.u.library.widget.event.profile.information

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import whiz.u.library.data.entity.EventProfileInformation

class ProfileInformationAdapter(
    private val context: Context,
    private val profileInformation: List<EventProfileInformation>,
    private val onItemClicked: (clickedIndex: Int, item: EventProfileInformation) -> Unit
): BaseAdapter() {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        // A position outside the list yields null instead of throwing, and each call builds a
        // fresh item view rather than reusing convertView.
        return profileInformation.getOrNull(position)?.let {
            ProfileInformationItemView(context).apply {
                init(it, position, onItemClicked)
            }
        }
    }

    override fun getItem(position: Int) = null

    override fun getItemId(position: Int) = 0L

    override fun getCount(): Int = profileInformation.count()
}
