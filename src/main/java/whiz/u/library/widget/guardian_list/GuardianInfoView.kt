/*
 * Fills one row of the guardian list with a guardian's name, profile picture and pairing status,
 * and reports clicks on the whole row. GuardianListAdapter creates it for content rows and calls
 * init on each bind; init also sets a right-arrow icon.
 */
package whiz.u.library.widget.guardian_list

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import whiz.u.library.R
import whiz.u.library.data.entity.Guardian
import whiz.u.library.data.enumeration.getGender
import whiz.u.library.extension.inflate
import whiz.u.library.extension.show
import whiz.u.library.extension.showProfileCircular
import whiz.u.library.widget.general.USparkTextView

class GuardianInfoView : ConstraintLayout {
    constructor(context: Context) : super(context) {
        inflate(R.layout.view_guardian_info)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.view_guardian_info)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(R.layout.view_guardian_info)
    }

    /**
     * May run many times on a reused row; each call overwrites the texts and image and replaces
     * the row's click listener.
     */
    fun init(
        guardianInfo: Guardian?,
        onGuardianClicked: (String?, String?, String?) -> Unit
    ) {
        val ivArrow = findViewById<ImageView>(R.id.ivArrow)
        ivArrow.show(R.drawable.ic_right_arrow)

        // Requires a guardian: a null throws NullPointerException here, after the arrow is already
        // set and before any text is filled.
        guardianInfo!!

        val tvGuardianName = findViewById<USparkTextView>(R.id.tvGuardianName)
        tvGuardianName.text = guardianInfo.fullName

        val ivGuardian = findViewById<ImageView>(R.id.ivGuardian)
        // The gender value is converted with getGender so the circular profile image can be drawn
        // for that gender.
        ivGuardian.showProfileCircular(guardianInfo.profileImageUrl, guardianInfo.gender.getGender())

        val tvGuardianParingStatus = findViewById<USparkTextView>(R.id.tvGuardianParingStatus)
        tvGuardianParingStatus.text = guardianInfo.status

        // The callback gets userId, fullName and status in that order, read when the row is
        // clicked.
        setOnClickListener {
            onGuardianClicked(
                guardianInfo.userId,
                guardianInfo.fullName,
                guardianInfo.status
            )
        }
    }
}
