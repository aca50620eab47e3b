/*
 * Shows a dialog of actions for one flagged advising course and reports the choice to the hosting
 * activity. newInstance packs the ids, code, name and flag type into the arguments bundle, and the
 * lazy properties read them back on first use. onAttach takes the host as the listener, and
 * onCreateDialog builds the view. Each action button calls one listener method and then dismisses
 * the dialog, while the option that matches the current flag is dimmed and disabled.
 */
package whiz.u.library.widget.advising_course

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import whiz.u.library.R
import whiz.u.library.data.enumeration.AdvisingCourseFlagType
import whiz.u.library.widget.general.USparkTextView

class AdvisingCourseOptionDialog : DialogFragment() {
    //region properties and variables
    private val flaggedId: Long by lazy {
        arguments?.getLong(ARG_FLAGGED_ID, 0) ?: 0
    }

    private val courseId: Long by lazy {
        arguments?.getLong(ARG_COURSE_ID, 0) ?: 0
    }

    private val courseCode: String by lazy {
        arguments?.getString(ARG_COURSE_CODE) ?: ""
    }

    private val courseName: String by lazy {
        arguments?.getString(ARG_COURSE_NAME) ?: ""
    }

    private val flaggedType: String by lazy {
        arguments?.getString(ARG_FLAGGED_TYPE) ?: ""
    }

    private var listener: OnAdvisingCourseOptionListener? = null
    //endregion

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)

        // A host that does not implement the listener leaves it null, so the action buttons then
        // only dismiss the dialog.
        listener = context as? OnAdvisingCourseOptionListener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // With no attached activity there is nothing to build the dialog from, so the elvis at the
        // end throws IllegalStateException.
        activity?.let {
            val builder = AlertDialog.Builder(it)
            val contentView = LayoutInflater.from(it).inflate(R.layout.dialog_advising_course_option, null)

            contentView.findViewById<USparkTextView>(R.id.tvTitle).text = "$courseCode $courseName"

            // Dims the choice already in effect: a REQUIRED course gets tvRequire at half opacity
            // and disabled, and any other flag type leaves every option active.
            when (flaggedType) {
                AdvisingCourseFlagType.REQUIRED.type -> {
                    contentView.findViewById<USparkTextView>(R.id.tvRequire).apply {
                        alpha = 0.5f
                        isEnabled = false
                    }

                }
                AdvisingCourseFlagType.RECOMMENDED.type -> {
                    contentView.findViewById<USparkTextView>(R.id.tvRecommend).apply {
                        alpha = 0.5f
                        isEnabled = false
                    }
                }
            }

            // The marking actions send courseId, while removal below sends flaggedId, so the host
            // gets a different identifier depending on the action.
            contentView.findViewById<USparkTextView>(R.id.tvRequire).setOnClickListener {
                listener?.onRequireMarked(courseId)
                dismiss()
            }

            contentView.findViewById<USparkTextView>(R.id.tvRecommend).setOnClickListener {
                listener?.onRecommendMarked(courseId)
                dismiss()
            }

            contentView.findViewById<USparkTextView>(R.id.tvRemove).setOnClickListener {
                listener?.onCourseDeleted(flaggedId)
                dismiss()
            }

            contentView.findViewById<USparkTextView>(R.id.tvCancel).setOnClickListener {
                dismiss()
            }


            builder.setView(contentView)
            return builder.create()

        } ?: throw IllegalStateException()
    }

    companion object {
        private const val ARG_FLAGGED_ID = "flaggedId"
        private const val ARG_COURSE_ID = "courseId"
        private const val ARG_COURSE_CODE = "courseCode"
        private const val ARG_COURSE_NAME = "courseName"
        private const val ARG_FLAGGED_TYPE = "flaggedType"

        /**
         * Builds the dialog with an arguments bundle, so the values live in the fragment's
         * arguments rather than in constructor fields.
         */
        fun newInstance(
            flaggedId: Long,
            courseId: Long,
            courseCode: String,
            courseName: String,
            flaggedType: String
        ): AdvisingCourseOptionDialog {
            return AdvisingCourseOptionDialog().apply {
                arguments = Bundle().apply {
                    putLong(ARG_FLAGGED_ID, flaggedId)
                    putLong(ARG_COURSE_ID, courseId)
                    putString(ARG_COURSE_CODE, courseCode)
                    putString(ARG_COURSE_NAME, courseName)
                    putString(ARG_FLAGGED_TYPE, flaggedType)
                }
            }
        }
    }

    /**
     * Callbacks the host activity implements to receive the action chosen for the course.
     */
    interface OnAdvisingCourseOptionListener {
        fun onRequireMarked(courseId: Long)
        fun onRecommendMarked(courseId: Long)
        fun onCourseDeleted(flaggedId: Long)
    }
}
