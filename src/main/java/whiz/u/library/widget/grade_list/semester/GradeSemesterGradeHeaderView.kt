/*
 * Shows one semester's heading, GPA and total credits in an inflated card layout. Each constructor
 * inflates the layout and tints the GPA card with the primary app colour. The adapter calls init
 * on each bind to fill the texts and to hide whichever cards the caller turned off.
 */
package whiz.u.library.widget.grade_list.semester

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import kotlinx.android.synthetic.main.view_grade_semester_grade_header.view.*

import whiz.u.library.R
import whiz.u.library.data.entity.AcademicRecordSemester
import whiz.u.library.data.entity.AppColor
import whiz.u.library.extension.inflate
import whiz.u.library.extension.thousands
import whiz.u.library.extension.toLocalizedSemester

class GradeSemesterGradeHeaderView : ConstraintLayout {
  constructor(context: Context) : super(context) {
    inflate(R.layout.view_grade_semester_grade_header)
    cvGpa.setCardBackgroundColor(AppColor.Primary().v500)
  }

  constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
    inflate(R.layout.view_grade_semester_grade_header)
    cvGpa.setCardBackgroundColor(AppColor.Primary().v500)
  }

  constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
    inflate(R.layout.view_grade_semester_grade_header)
    cvGpa.setCardBackgroundColor(AppColor.Primary().v500)
  }

  fun init(
      isGPAShown: Boolean,
      isCreditShown: Boolean,
      academicRecordSemester: AcademicRecordSemester
  ) {
    // The semester value is converted by toLocalizedSemester and placed into the
    // semester_placeholder string.
    tvSemester.text = context.getString(
        R.string.semester_placeholder,
        toLocalizedSemester(academicRecordSemester.semester)
    )

    when (isGPAShown) {
      // The GPA sum is formatted through thousands with 2 as its argument.
      true -> tvGpa.text = academicRecordSemester.gpaSum.thousands(2)
      else -> cvGpa.visibility = View.GONE
    }
    when (isCreditShown) {
      true -> tvTotalCredits.text = run {
        // A sum of exactly 0.0 uses the dedicated zero string. Any other sum picks the plural form
        // from the truncated integer while the full value is passed as the format argument, so 2.5
        // credits selects the quantity-2 form with 2.5 as the argument.
        when (academicRecordSemester.creditSum) {
          0.0 -> resources.getString(R.string.credit_placeholder_zero)
          else -> resources.getQuantityString(
              R.plurals.credit_placeholder,
              academicRecordSemester.creditSum.toInt(),
              academicRecordSemester.creditSum
          )
        }
      }
      else -> cvTotalCredit.visibility = View.GONE
    }
  }
}
