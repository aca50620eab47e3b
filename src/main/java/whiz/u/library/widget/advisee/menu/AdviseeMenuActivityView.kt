/*
 * Hosts an advisee's screen. It inflates one layout holding a profile header, an advising-note
 * link, a swipe-refresh container and a menu view, and mostly passes calls straight through to
 * that menu view. The owner calls init once to wire the click callbacks, then supplies menu items
 * and advising status through renderMenu, renderAdvisingStatus and updateCurrentAdvisingStatus.
 * Swipe refresh is switched off on the inner menu during init, while the outer container is
 * toggled separately by setSwipeRefreshLayoutEnable.
 */
package whiz.u.library.widget.advisee.menu

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import kotlinx.android.synthetic.main.view_advisee_menu_activity.view.*
import whiz.u.library.R
import whiz.u.library.data.entity.AdvisingStatus
import whiz.u.library.data.entity.MenuItem
import whiz.u.library.data.entity.Student
import whiz.u.library.extension.inflate
import whiz.u.library.widget.menu.menu_fragment.MenuAdapter

class AdviseeMenuActivityView : ConstraintLayout {
    constructor(context: Context) : super(context) {
        inflate(R.layout.view_advisee_menu_activity)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(R.layout.view_advisee_menu_activity)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_advisee_menu_activity)
    }

    fun init(
        advisee: Student?,
        onEnabledMenuClicked: (MenuItem) -> Unit,
        onDisabledMenuClicked: (MenuItem) -> Unit,
        onNavigateToAdvisingList: (Student) -> Unit,
        onStudentImageClicked: (ImageView, String, String) -> Unit
    ) {
        // With a null advisee the note link gets no listener and the profile is never rendered,
        // but the menu below is still initialized.
        advisee?.let {
            tvViewAdvisingNote.setOnClickListener {
                onNavigateToAdvisingList(advisee)
            }

            renderAdviseeProfile(advisee, onStudentImageClicked)
        }

        // The third callback is an empty lambda, so that menu event is ignored on this screen.
        vMenu.init(
            onEnabledMenuClicked,
            onDisabledMenuClicked,
            {}
        )
        vMenu.setSwipeRefreshEnable(false)
    }

    fun setSwipeRefreshLayoutEnable(isEnabled: Boolean) {
        srlContainer.isEnabled = isEnabled
    }

    fun renderAdvisingStatus(
        advisee: Student,
        advisingStatus: AdvisingStatus,
        onAdvisingStatusSubmitted: (Long, AdvisingStatus) -> Unit
    ) {
        vMenu.renderAdvisingStatus(advisee, advisingStatus, onAdvisingStatusSubmitted)
    }

    fun updateCurrentAdvisingStatus(advisingStatus: AdvisingStatus) {
        vMenu.updateCurrentAdvisingStatus(advisingStatus)
    }

    internal fun renderMenu(menuItem: List<MenuAdapter.Item>) {
        vMenu.refreshMenu(menuItem)
    }

    private fun renderAdviseeProfile(advisee: Student, onStudentImageClicked: (ImageView, String, String) -> Unit) {
        // Only the image click is forwarded, reduced to the student's profileImageUrl and gender;
        // the other callback is an empty lambda, so its event does nothing here.
        vAdviseeProfile.init(
            advisee,
            {},
            { imageView, student ->
                onStudentImageClicked(imageView, student.profileImageUrl, student.gender)
            }
        )
    }
}
