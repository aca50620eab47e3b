/*
 * Displays a student's profile details inside a pull-to-refresh layout, with a subtitle for the
 * last update. Each constructor inflates the same layout, so the view works whether created from
 * code or from XML. Views are looked up by id on each call, so the view keeps no state of its own.
 * The host wires the refresh callback with init, fills the fields with updateProfileInfo, stops
 * the spinner through setSwipeRefreshLayout and sets the subtitle with showLatestUpdatedText.
 */
package whiz.u.library.widget.profile_info

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import whiz.u.library.R
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.extension.inflate
import whiz.u.library.extension.showViewState
import whiz.u.library.widget.general.USparkTextView

class ProfileInfoActivityView : ConstraintLayout {
    constructor(context: Context) : super(context) {
        inflate(R.layout.view_profile_info_activity)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs) {
        inflate(R.layout.view_profile_info_activity)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(R.layout.view_profile_info_activity)
    }

    /**
     * Each swipe calls onRefresh. Calling init again replaces the earlier listener, because
     * SwipeRefreshLayout holds only one.
     */
    fun init(onRefresh: () -> Unit) {
        findViewById<SwipeRefreshLayout>(R.id.srlProfileInfo).apply {
            setOnRefreshListener { onRefresh() }
        }
    }

    /**
     * isThai picks which document and name rows are used. The English names, date of birth and
     * phone number are written in both cases.
     */
    fun updateProfileInfo(
        firstNameEn: String,
        firstNameTh: String,
        lastNameEn: String,
        lastNameTh: String,
        identificationNumber: String,
        passPortNumber: String,
        isThai: Boolean,
        phoneNumber: String,
        dateOfBirth: String
    ) {
        if (isThai) {
            // Thai students get the identification number, the Thai names and the
            // identification-number label. Visibility is not changed in this branch.
            findViewById<USparkTextView>(R.id.tvIdentificationNumber).apply {
                text = identificationNumber
            }
            findViewById<USparkTextView>(R.id.tvStudentFirstNameTh).apply {
                text = firstNameTh
            }
            findViewById<USparkTextView>(R.id.tvStudentLastNameTh).apply {
                text = lastNameTh
            }
            findViewById<USparkTextView>(R.id.tvIdentificationNumberTitle).apply {
                text = resources.getString(R.string.profile_info_identification_number_title)
            }
        } else {

            // For non-Thai students, the four Thai-name views are hidden with GONE, so they take
            // no space in the layout.
            findViewById<USparkTextView>(R.id.tvStudentFirstNameThTitle).apply {
                visibility = View.GONE
            }
            findViewById<USparkTextView>(R.id.tvStudentFirstNameTh).apply {
                visibility = View.GONE
            }
            findViewById<USparkTextView>(R.id.tvStudentLastNameThTitle).apply {
                visibility = View.GONE
            }
            findViewById<USparkTextView>(R.id.tvStudentLastNameTh).apply {
                visibility = View.GONE
            }

            // The English-name labels are replaced with the plain first-name and last-name titles.
            findViewById<USparkTextView>(R.id.tvStudentFirstNameEnTitle).apply {
                text = resources.getString(R.string.profile_info_first_name_title)
            }
            findViewById<USparkTextView>(R.id.tvStudentLastNameEnTitle).apply {
                text = resources.getString(R.string.profile_info_last_name_title)
            }
            // The identification row is reused for the passport number: its label is swapped and
            // its value is set from passPortNumber.
            findViewById<USparkTextView>(R.id.tvIdentificationNumberTitle).apply {
                text = resources.getString(R.string.profile_info_passport_number_title)
            }
            findViewById<USparkTextView>(R.id.tvIdentificationNumber).apply {
                text = passPortNumber
            }
        }
        findViewById<USparkTextView>(R.id.tvStudentFirstNameEn).apply {
            text = firstNameEn
        }
        findViewById<USparkTextView>(R.id.tvStudentLastNameEn).apply {
            text = lastNameEn
        }
        findViewById<USparkTextView>(R.id.tvDateOfBirth).apply {
            text = dateOfBirth
        }
        findViewById<USparkTextView>(R.id.tvPhoneNumber).apply {
            text = phoneNumber
        }
    }

    fun setSwipeRefreshLayout(isLoading: Boolean) {
        // SwipeRefreshLayout keeps its spinner running after a swipe until isRefreshing is set to
        // false. The host must call this with false once loading ends.
        findViewById<SwipeRefreshLayout>(R.id.srlProfileInfo).apply {
            isRefreshing = isLoading
        }
    }

    fun showLatestUpdatedText(data: DataWrapper<out Any>?) {
        // The nullable wrapper is passed as is to the showViewState extension, which decides what
        // the subtitle shows.
        findViewById<USparkTextView>(R.id.tvSubTitle).apply {
            showViewState(this, data)
        }
    }
}
