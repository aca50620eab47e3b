/*
 * Builds the name block for the student menu: upper-cased first and last names plus two tappable
 * cards, one for a virtual ID and one for the profile, both tinted from the app's primary color.
 * The color is read once at construction into primaryColor and reused for text and icon tints,
 * while the card backgrounds read AppColor.Primary() again when init runs. The cards respond to
 * taps only after init. The profile card is shown only for the AU_SPARK project, and
 * setVirtualCardVisibility can later collapse the ID card.
 */
package whiz.u.library.widget.menu.menu_fragment.menu_profile

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import java.util.Locale
import whiz.u.library.R
import whiz.u.library.USparkLibrary
import whiz.u.library.data.entity.AppColor
import whiz.u.library.data.entity.Student
import whiz.u.library.data.enumeration.ProjectType
import whiz.u.library.extension.inflate
import whiz.u.library.extension.withAlphaComponent
import whiz.u.library.widget.general.USparkTextView

class MenuStudentInformationWithVirtualCardView : ConstraintLayout {
    /**
     * Set after inflation in every constructor, since a val must be assigned on each construction
     * path.
     */
    private val primaryColor: Int

    constructor(
        context: Context
    ) : super(context) {
        inflate(R.layout.view_menu_student_information_with_virtual_card)
        primaryColor = AppColor.Primary().v500
    }

    constructor(
        context: Context,
        attrs: AttributeSet
    ) : super(context, attrs) {
        inflate(R.layout.view_menu_student_information_with_virtual_card)
        primaryColor = AppColor.Primary().v500
    }

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_menu_student_information_with_virtual_card)
        primaryColor = AppColor.Primary().v500
    }

    fun init(
        student: Student,
        onVirtualCardClicked: () -> Unit,
        onProfileClicked: () -> Unit
    ) {
        // Both names must be non-null, or the !! throws NullPointerException.
        findViewById<USparkTextView>(R.id.tvFirstName).text = student.firstName!!.uppercase(Locale.getDefault())
        findViewById<USparkTextView>(R.id.tvLastName).text = student.lastName!!.uppercase(Locale.getDefault())
        findViewById<CardView>(R.id.cvVirtualId).setOnClickListener {
            onVirtualCardClicked()
        }
        findViewById<USparkTextView>(R.id.tvVirtualCard).setTextColor(primaryColor)
        findViewById<ImageView>(R.id.ivVirtualIdIcon).setColorFilter(primaryColor)
        findViewById<CardView>(R.id.cvProfile).setOnClickListener {
            onProfileClicked()
        }
        // Both cards get the same alpha-adjusted primary color as their background.
        findViewById<CardView>(R.id.cvProfile).setCardBackgroundColor(
            AppColor.Primary().v500.withAlphaComponent(33)
        )
        findViewById<CardView>(R.id.cvVirtualId).setCardBackgroundColor(
            AppColor.Primary().v500.withAlphaComponent(33)
        )
        findViewById<USparkTextView>(R.id.tvProfile).setTextColor(primaryColor)
        findViewById<ImageView>(R.id.ivProfileIcon).setColorFilter(primaryColor)
        setProfileInfoVisibility()
    }

    fun setVirtualCardVisibility(isVisible: Boolean) {
        // GONE rather than INVISIBLE, so the hidden card takes no space in the layout.
        findViewById<CardView>(R.id.cvVirtualId).visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    private fun setProfileInfoVisibility() {
        findViewById<CardView>(R.id.cvProfile).visibility = if (USparkLibrary.projectType == ProjectType.AU_SPARK) View.VISIBLE else View.GONE
    }
}
