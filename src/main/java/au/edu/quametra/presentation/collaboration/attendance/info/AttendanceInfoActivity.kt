/*
 * Shows the attendance member list for one class group. It reads the group id, course code,
 * section and color from the launching intent, tints the status bar and sets up the attendance
 * view. It then requests members when created, and the same call runs again on each
 * pull-to-refresh. Observers pass the loading flag to the swipe-refresh indicator, non-null member
 * results to the view, and non-null errors to an alert.
 */
package au.edu.quametra.presentation.collaboration.attendance.info

import android.os.Build
import android.os.Bundle
import au.edu.quametra.R
import au.edu.quametra.presentation.BaseActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import whiz.u.library.data.entity.AppColor
import whiz.u.library.data.view_model.AttendanceInfoViewModel
import whiz.u.library.utility.showApiResponseXAlert
import whiz.u.library.widget.attendance.info.AttendanceInfoActivityView

class AttendanceInfoActivity : BaseActivity() {

    private val viewModel: AttendanceInfoViewModel by viewModel()

    /**
     * A missing extra becomes an empty string, so the fetch still runs with an empty id rather
     * than failing.
     */
    private val classGroupId:String by lazy {
        intent.getStringExtra("classGroupId") ?: ""
    }

    private val courseCode:String by lazy {
        intent.getStringExtra("courseCode") ?: ""
    }

    private val section:String by lazy {
        intent.getStringExtra("section") ?: ""
    }

    /**
     * When the caller passes no color, this falls back to the 500 shade of the primary palette.
     */
    private val color:Int by lazy {
        intent.getIntExtra("color", AppColor.Primary().v500)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_attendance_info)
        initView()
        viewModel.listAttendanceInfoMembersV3(classGroupId)
    }

    override fun initView() {
        // statusBarColor exists only from API 21, so older devices keep the theme's bar color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window?.statusBarColor = color
        }

        // The view id lives in the shared au.edu resources, not the app's own R.
        findViewById<AttendanceInfoActivityView>(au.edu.R.id.vAttendanceInfo).init(
            onAttendanceInfoClicked = {

            },
            subtitle = "${courseCode} (${section})",
            onRefresh = {
                viewModel.listAttendanceInfoMembersV3(classGroupId)
            }
        )
    }

    override fun observeView() {
        viewModel.state.attendanceInfoLoading.observe(this) { isLoading ->
            findViewById<AttendanceInfoActivityView>(au.edu.R.id.vAttendanceInfo).setSwipeRefreshLayout(isLoading)
        }
    }

    override fun observeData() {
        viewModel.members.observe(this) { result ->
            if (result != null) {
                findViewById<AttendanceInfoActivityView>(au.edu.R.id.vAttendanceInfo).renderData(result)
            }
        }
    }

    override fun observeError() {
        viewModel.membersErrorResponseV3.observe(this) { error ->
            if (error != null) {
                showApiResponseXAlert(
                    activity = this,
                    message = error,
                )
            }
        }
    }
}
