/*
 * Builds a class-detail screen from one layout: a caller's init paints the header, connects the
 * bottom navigation bar and the shared-sections card to its callbacks. renderDetail picks the
 * header colours. In dark mode it uses theme colour resources, and otherwise it uses the caller's
 * class colour. setSharedSectionCount reveals and fills the shared-sections card. attachFragment
 * and restoreFragment swap the fragment in the container frame, and restoreFragment also moves the
 * navigation selection. Every method looks its children up by id on each call, so all of them
 * depend on a constructor having inflated the layout first.
 */
package whiz.u.library.widget.collaboration.detail

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import whiz.u.library.R
import whiz.u.library.USparkLibrary
import whiz.u.library.data.entity.BottomNavigationBarItem
import whiz.u.library.extension.courseCodeTextPrefix
import whiz.u.library.extension.inflate
import whiz.u.library.extension.show
import whiz.u.library.widget.bottom_navigation_bar.BottomNavigationBarView
import whiz.u.library.widget.general.USparkTextView

class ClassDetailActivityView : ConstraintLayout {

    /**
     * All three constructors inflate the same layout, so the view gets identical children whether
     * it is built in code or inflated from XML with attributes.
     */
    constructor(context: Context) : super(context) {
        inflate(R.layout.view_class_detail_activity)
    }

    constructor(context: Context, attrs: AttributeSet?) :
            super(context, attrs) {
        inflate(R.layout.view_class_detail_activity)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_class_detail_activity)
    }

    /**
     * The header is rendered before the listeners are attached. The navigation callback passes on
     * the Int it receives unchanged, and a card tap calls onSharedSectionsCountClicked with no
     * arguments.
     */
    fun init(
            color: Int,
            classIconUrl: String,
            courseName: String,
            courseCode: String,
            sectionNumber: String,
            bottomNavigationBarItems: List<BottomNavigationBarItem>,
            onNavigationItemSelected: (Int) -> Unit,
            onSharedSectionsCountClicked: () -> Unit
    ) {
        renderDetail(color, classIconUrl, courseName, courseCode, sectionNumber)

        findViewById<BottomNavigationBarView>(R.id.bnvActivity).apply {
            init(context, bottomNavigationBarItems) { onNavigationItemSelected(it) }
        }

        findViewById<CardView>(R.id.cvSharedSectionCount).apply {
            setOnClickListener { onSharedSectionsCountClicked() }
        }
    }

    /**
     * Each call makes the card visible, shows both icons and rebuilds the text. For a count of 3,
     * the value 3 is the single format argument of the string resource.
     */
    fun setSharedSectionCount(sharedSectionCount: Int) {
        findViewById<CardView>(R.id.cvSharedSectionCount).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.ivShared).show(R.drawable.ic_attachments)
        findViewById<ImageView>(R.id.ivArrow).show(R.drawable.ic_arrow_right)
        findViewById<USparkTextView>(R.id.tvSharedSections).text =
                resources.getString(
                        R.string.collaboration_count_class_shared_section_with,
                        sharedSectionCount
                )
    }

    /**
     * The tab is selected before the transaction, so the bar reflects the fragment being restored.
     * replace removes whatever fragment flContainer held, and commit applies the change
     * asynchronously.
     */
    fun restoreFragment(fragment: Fragment, supportFragmentManager: FragmentManager, selectedTabId: Int) {
        findViewById<BottomNavigationBarView>(R.id.bnvActivity).setSelection(selectedTabId)
        supportFragmentManager.beginTransaction().replace(R.id.flContainer, fragment).commit()
    }

    /**
     * This does the same replacement as restoreFragment but leaves the navigation bar's selection
     * untouched.
     */
    fun attachFragment(fragment: Fragment, supportFragmentManager: FragmentManager) {
        supportFragmentManager.beginTransaction().replace(R.id.flContainer, fragment).commit()
    }

    private fun renderDetail(
            color: Int,
            classIconUrl: String,
            courseName: String,
            courseCode: String,
            sectionNumber: String
    ) {
        // In dark mode the color argument is ignored. The header and the three texts take fixed
        // colour resources, and each text gets a different one.
        if (USparkLibrary.isDarkModeEnabled) {
            findViewById<ConstraintLayout>(R.id.clHeader).setBackgroundColor(
                    ContextCompat.getColor(context, R.color.viewBaseSecondary)
            )
            findViewById<USparkTextView>(R.id.tvCourseCode).setTextColor(
                    ContextCompat.getColor(context, R.color.fontPrimary)
            )
            findViewById<USparkTextView>(R.id.tvCourseName).setTextColor(
                    ContextCompat.getColor(context, R.color.fontSecondary)
            )
            findViewById<USparkTextView>(R.id.tvSectionNumber).setTextColor(
                    ContextCompat.getColor(context, R.color.newPostNotification)
            )
        } else {
            // Outside dark mode the header takes the caller's color, and every text is white so it
            // sits on that background.
            findViewById<ConstraintLayout>(R.id.clHeader).setBackgroundColor(color)
            findViewById<USparkTextView>(R.id.tvCourseCode).setTextColor(
                    ContextCompat.getColor(context, R.color.white)
            )
            findViewById<USparkTextView>(R.id.tvCourseName).setTextColor(
                    ContextCompat.getColor(context, R.color.white)
            )
            findViewById<USparkTextView>(R.id.tvSectionNumber).setTextColor(
                    ContextCompat.getColor(context, R.color.white)
            )
        }
        // The texts are filled in both modes. tvIcon shows the course code's courseCodeTextPrefix,
        // and the section number is passed as the format argument of a string resource.
        findViewById<USparkTextView>(R.id.tvIcon).text = courseCode.courseCodeTextPrefix
        findViewById<USparkTextView>(R.id.tvCourseName).text = courseName
        findViewById<USparkTextView>(R.id.tvCourseCode).text = courseCode
        findViewById<USparkTextView>(R.id.tvSectionNumber).text =
                resources.getString(R.string.class_list_section_number, sectionNumber)
    }
}
