/*
 * Extension functions that open the app's screens from an activity or a fragment, putting each
 * screen's arguments into intent extras under string keys. The fragment versions start the screen
 * through the host activity, so nothing happens while the fragment has no activity. Lists of
 * semesters and some Student values go through toNullableJson, while other screens get the Student
 * itself as a parcelable. The two getters read that parcelable back under the same "advisee" key,
 * so the sender and the screen that reads it must agree on both the key and the form of the value.
 */
package au.edu.quametra.extension

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.Fragment
import au.edu.quametra.R
import au.edu.quametra.USparkProApplication
import au.edu.quametra.presentation.academic_calendar.AcademicCalendarActivity
import au.edu.quametra.presentation.advisee.info.advising_appointment.AdvisingAppointmentActivity
import au.edu.quametra.presentation.advisee.info.advising_course.AdvisingCourseActivity
import au.edu.quametra.presentation.advisee.info.exam.AdviseeExaminationActivity
import au.edu.quametra.presentation.advisee.info.gradelist.GradeListActivity
import au.edu.quametra.presentation.advisee.info.log.list.AdvisingLogActivity
import au.edu.quametra.presentation.advisee.info.registration_result.RegistrationResultActivity
import au.edu.quametra.presentation.advisee.info.schedule.current.CurrentScheduleActivity
import au.edu.quametra.presentation.advisee.list.AdviseeListActivity
import au.edu.quametra.presentation.announcement.AnnouncementDetailActivity
import au.edu.quametra.presentation.app_setting.AppSettingActivity
import au.edu.quametra.presentation.class_schedule.ClassScheduleActivity
import au.edu.quametra.presentation.collaboration.activity.PostImageActivity
import au.edu.quametra.presentation.course_search.course.CourseSearchActivity
import au.edu.quametra.presentation.examination.InstructorExaminationActivity
import au.edu.quametra.presentation.login.LoginActivity
import au.edu.quametra.presentation.main.MainActivity
import au.edu.quametra.presentation.term_condition.TermAndConditionActivity
import org.jetbrains.anko.startActivity
import whiz.u.library.data.entity.MultiTerm
import whiz.u.library.data.entity.Semester
import whiz.u.library.data.entity.Student
import whiz.u.library.data.entity.UserSettingResponse
import whiz.u.library.extension.toNullableJson

/**
 * MainActivity reads isNavigatedToSetting from the extras; the default of false opens the menu
 * without going to settings.
 */
fun AppCompatActivity.navigateToMenu(isNavigatedToSetting: Boolean = false) {
    startActivity(
        Intent(this, MainActivity::class.java)
            .apply {
                putExtra("isNavigatedToSetting", isNavigatedToSetting)
            }
    )
}

fun AppCompatActivity.navigateToPlayStore() {
    startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=au.edu.quametra"))
    )
}

fun AppCompatActivity.navigateFromLoginScreen(
    userSetting: UserSettingResponse,
    deepLinkAuthority: String,
    deepLinkParameter: String
) {

    // The terms screen is shown only when the feature is on and the user has no acceptance time
    // recorded; on that branch the deep-link authority and parameter are not passed on.
    if (USparkProApplication.isTermAndConditionEnabled && userSetting.acceptedTermAndConditionAt == null) {
        startActivity<TermAndConditionActivity>()
    } else {
        startActivity<MainActivity>(
            "deepLinkAuthority" to deepLinkAuthority,
            "deepLinkParameter" to deepLinkParameter
        )
    }
}

fun Context.toLogInIntent(): Intent = Intent(
    this,
    LoginActivity::class.java
).apply {
    // FLAG_ACTIVITY_CLEAR_TASK only works together with FLAG_ACTIVITY_NEW_TASK; together they
    // clear the existing task so the login screen becomes its only activity.
    flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
}

fun AppCompatActivity.openProfileImage(ivPost: ImageView, context: Context, profileImageUrl: String, gender: String, color: Int = Color.BLACK) {
    val i = Intent(this, PostImageActivity::class.java)
    i.putExtra("imageUrl", profileImageUrl)
    i.putExtra("gender", gender)
    i.putExtra("color", color)
    // Shared-element transitions exist only from Lollipop on; the transition name must match the
    // one set on the image in PostImageActivity, or the image will not animate between the
    // screens.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        val name = context.resources.getString(R.string.image_transition_name)
        val options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, ivPost, name)
        startActivity(i, options.toBundle())
    } else {
        startActivity(i)
    }
}

fun Fragment.navigateToInstructorExamination(semesters: List<MultiTerm>) {
    activity?.startActivity<InstructorExaminationActivity>(
        "semesters" to semesters.toNullableJson()
    )
}

fun Fragment.navigateToCourseSearch(
    registrationSemesterId: Long,
    registrationSemesterTerm: Int,
    registrationSemesterAcademicYear: Int,
    currentSemesters: List<Semester>,
    registrationSemesters: Semester
) {
    // distinctBy keeps the first item for each id, so a current semester wins over a registration
    // semester with the same id. For example, current ids [3, 5] plus registration id 5 give [3,
    // 5], which is then sorted to [5, 3].
    val selectableSemesters = mutableListOf<Semester>().apply {
        addAll(currentSemesters)
        add(registrationSemesters)
    }.distinctBy { it.id }.sortedByDescending { it.id }

    // selectableSemesterIds and selectableSemesters are parallel arrays in the same order, so
    // index i of one matches index i of the other. For example, a semester with term 2 and
    // academicYear 10 gets the label "2/10".
    activity?.startActivity<CourseSearchActivity>(
        "semesterId" to registrationSemesterId,
        "term" to registrationSemesterTerm,
        "academicYear" to registrationSemesterAcademicYear,
        "selectableSemesterIds" to selectableSemesters.map { it.id }.toLongArray(),
        "selectableSemesters" to selectableSemesters.map {
            "${it.term}/${it.academicYear}"
        }.toTypedArray()
    )
}

fun Fragment.navigateToAnnouncementDetail(id: Long) {
    activity?.startActivity<AnnouncementDetailActivity>(
        "id" to id
    )
}

fun Fragment.navigateToAdviseeList(
    title: String
) {
    activity?.startActivity<AdviseeListActivity>(
        "title" to title
    )
}

fun Fragment.navigateToAdvisingAppointment(
    term: Int, year: Int,
    title: String
) {
    activity?.startActivity<AdvisingAppointmentActivity>(
        "term" to term,
        "year" to year,
        "title" to title
    )
}

fun Fragment.navigateToInstructorClassSchedule(
    title: String,
    semesters: List<MultiTerm>
) {
    activity?.startActivity<ClassScheduleActivity>(
        "title" to title,
        "semesters" to semesters.toNullableJson()
    )
}

fun Fragment.navigateToAcademicCalendar(
    title: String
) {
    activity?.startActivity<AcademicCalendarActivity>(
        "title" to title
    )
}

fun Fragment.navigateToAppSetting() {
    activity?.startActivity<AppSettingActivity>()
}

fun AppCompatActivity.navigateToAdviseeGradeList(
    advisee: Student
) {
    startActivity<GradeListActivity>(
        "advisee" to advisee
    )
}

fun AppCompatActivity.getAdviseeGradeListData(): Student? {
    // Returns null when the intent has no "advisee" extra; it only matches the parcelable form
    // sent by navigateToAdviseeGradeList.
    return intent.getParcelableExtra<Student?>("advisee")
}

fun AppCompatActivity.navigateToAdviseeClassSchedule(
    advisee: Student,
    title: String,
    semester: MultiTerm
) {
    // Here advisee and semester go through toNullableJson rather than being sent as a parcelable,
    // so getAdviseeGradeListData and getAdviseeExaminationData cannot read them.
    startActivity<CurrentScheduleActivity>(
        "advisee" to advisee.toNullableJson(),
        "title" to title,
        "semester" to semester.toNullableJson(),
    )
}

fun AppCompatActivity.navigateToAdvisingLogList(
    advisee: String
) {
    // In this function "advisee" is a String, not a Student, so the getters in this file do not
    // apply to it.
    startActivity<AdvisingLogActivity>(
        "advisee" to advisee,
    )
}

fun AppCompatActivity.navigateToAdviseeExamination(
    advisee: Student,
    term: Int,
    year: Int
) {
    startActivity<AdviseeExaminationActivity>(
        "advisee" to advisee,
        "term" to term,
        "year" to year
    )
}

fun AppCompatActivity.getAdviseeExaminationData(): Student? {
    // Same lookup as getAdviseeGradeListData. It returns null when navigateToAdviseeExamination
    // did not start this activity, or when the extra is missing.
    return intent.getParcelableExtra<Student?>("advisee")
}

fun AppCompatActivity.navigateToAdvisingCourse(
    semesterId: Long,
    term: Int,
    academicYear: Int,
    advisee: String
) {
    // The "advisee" extra is again a String here; semesterId, term and academicYear are passed
    // separately, and nothing checks that they describe the same semester.
    startActivity<AdvisingCourseActivity>(
        "semesterId" to semesterId,
        "term" to term,
        "academicYear" to academicYear,
        "advisee" to advisee
    )
}

fun AppCompatActivity.navigateToAdviseeRegistrationResult(
    advisee: Student,
    title: String,
    term: Int,
    academicYear: Int
) {
    startActivity<RegistrationResultActivity>(
        "advisee" to advisee,
        "title" to title,
        "term" to term,
        "academicYear" to academicYear
    )
}
