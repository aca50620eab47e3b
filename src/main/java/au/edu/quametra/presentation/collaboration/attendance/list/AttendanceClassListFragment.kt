/*
 * Shows the attendance sessions of one class group and opens the checking or summary screens from
 * that list. The fragment reads its group id, colour, course code and section from the arguments
 * Bundle that newInstance fills. Once the view exists, it asks the view model to load attendance
 * and draws each emitted result into vClassAttendance with three click callbacks. Pull-to-refresh
 * and an OK result from the checking screen both reload through the same getClassAttendanceV3
 * call. The loading state drives the refresh indicator, and error responses raise an alert.
 */
package au.edu.quametra.presentation.collaboration.attendance.list

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import au.edu.quametra.R
import au.edu.quametra.extension.toAttendanceClassDate
import au.edu.quametra.extension.toAttendanceClassTime
import au.edu.quametra.presentation.BaseFragment
import au.edu.quametra.presentation.collaboration.attendance.check.AttendanceCheckingActivity
import au.edu.quametra.presentation.collaboration.attendance.info.AttendanceInfoActivity
import kotlinx.android.synthetic.main.fragment_attendance_class_list.view.*
import org.jetbrains.anko.startActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import whiz.u.library.data.view_model.AttendanceClassListViewModel
import whiz.u.library.utility.showApiResponseXAlert

class AttendanceClassListFragment : BaseFragment() {
    private val viewModel: AttendanceClassListViewModel by viewModel()

    /**
     * onActivityResult matches this request code, and only results returned under it can trigger a
     * reload.
     */
    private val REQUEST_CHECK_ATTENDANCE = 999

    /**
     * A missing id becomes an empty string rather than null, so the load still runs, with "" as
     * the group id.
     */
    private val classGroupId: String by lazy { arguments?.getString(KEY_CLASS_GROUP_ID).orEmpty() }
    /**
     * getInt returns 0 when the key is absent from an existing Bundle, so BLACK is used only when
     * arguments itself is null.
     */
    private val color: Int by lazy { arguments?.getInt(KEY_COLOR) ?: Color.BLACK }

    private val courseCode: String by lazy {arguments?.getString(KEY_COURSE_CODE) ?: ""}
    private val section: String by lazy { arguments?.getString(KEY_SECTION) ?: "" }

    companion object {
        private const val KEY_CLASS_GROUP_ID = "classGroupId"
        private const val KEY_COLOR = "color"
        private const val KEY_COURSE_CODE = "courseCode"
        private const val KEY_SECTION = "section"
        /**
         * Stores each value under the key its lazy property reads back; the summary launch reuses
         * these same key strings as extras.
         */
        fun newInstance(classGroupId: String, color: Int, courseCode: String, section: String): AttendanceClassListFragment =
            AttendanceClassListFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_CLASS_GROUP_ID, classGroupId)
                    putInt(KEY_COLOR, color)
                    putString(KEY_COURSE_CODE, courseCode)
                    putString(KEY_SECTION, section)
                }
            }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_attendance_class_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // only set up and load while attached to an activity
        if (activity != null) {
            initView()
            // This call returns nothing here; the list arrives later through the attendance
            // observer.
            viewModel.getClassAttendanceV3(classGroupId)
        }
    }

    override fun initView() {
        // The lambda given to init is the refresh action, and it repeats the same load for this
        // group.
        view!!.vClassAttendance.init {
            viewModel.getClassAttendanceV3(classGroupId)
        }
    }

    override fun observeView() {
        with(viewModel) {
            state.attendanceLoading.observe(this@AttendanceClassListFragment, Observer {
                // it!! throws if the loading LiveData ever emits null.
                view!!.vClassAttendance.setSwipeRefreshLayout(it!!)
            })
        }
    }

    override fun observeData() {
        with(viewModel) {
            attendance.observe(this@AttendanceClassListFragment, Observer {
                it?.let {
                    // Each emission rebuilds the list with fresh callbacks, and a null emission
                    // leaves the previous list in place. The instructor callback opens the
                    // checking screen without a classAttendanceId. A class click passes that
                    // session's id, date, time and name, and the id becomes null if it is not a
                    // String. The summary screen starts without a request code, so returning from
                    // it never reloads.
                    view!!.vClassAttendance.initClassList(
                        attendance = it,
                        color = color,
                        onInstructorCheckedAttendanceClass = {
                            val intent = Intent(activity, AttendanceCheckingActivity::class.java)
                            intent.putExtra("classGroupId", classGroupId)
                            intent.putExtra("color", color)
                            intent.putExtra("courseCode", courseCode)
                            intent.putExtra("section", section)
                            startActivityForResult(intent, REQUEST_CHECK_ATTENDANCE)
                        },
                        onSummaryClicked = {
                            activity?.startActivity<AttendanceInfoActivity>(
                                KEY_CLASS_GROUP_ID to classGroupId,
                                KEY_COURSE_CODE to courseCode,
                                KEY_SECTION to section,
                                KEY_COLOR to color
                            )
                        },
                        onClassClicked = { attendanceClass ->
                            val intent = Intent(activity, AttendanceCheckingActivity::class.java)
                            intent.putExtra("classGroupId", classGroupId)
                            intent.putExtra("classAttendanceId", attendanceClass.id as? String)
                            intent.putExtra("checkedAtDate", attendanceClass.checkedAt.toAttendanceClassDate())
                            intent.putExtra("checkedAtTime", attendanceClass.checkedAt.toAttendanceClassTime())
                            intent.putExtra("title", attendanceClass.name)
                            intent.putExtra("color", color)
                            intent.putExtra("courseCode", courseCode)
                            intent.putExtra("section", section)
                            startActivityForResult(intent, REQUEST_CHECK_ATTENDANCE)
                        }
                    )
                }
            })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Any other result, such as RESULT_CANCELED when the user backs out, leaves the list
            // unchanged.
            REQUEST_CHECK_ATTENDANCE -> if (resultCode == Activity.RESULT_OK) {
                viewModel.getClassAttendanceV3(classGroupId)
            }
        }
    }

    override fun observeError() {
        with(viewModel) {
            attendanceErrorResponseV3.observe(this@AttendanceClassListFragment, Observer {
                it?.let {
                    // Shows one alert per non-null error emission, using the host activity.
                    showApiResponseXAlert(activity, it)
                }
            })
        }
    }
}
