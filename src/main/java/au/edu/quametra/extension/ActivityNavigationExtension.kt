/*
 * Gives every navigation helper a plain top-level form that takes the activity or context first.
 * Each form forwards its arguments unchanged to the receiver-style helper of the same name. Only
 * navigateToMenu renames a parameter: clearNavHistory becomes isNavigatedToSetting. Nothing here
 * holds state or checks arguments, so all behaviour, including null and empty handling, is that of
 * the receiver forms.
 */
package au.edu.quametra.extension

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import whiz.u.library.data.entity.MultiTerm
import whiz.u.library.data.entity.Student
import whiz.u.library.data.entity.UserSettingResponse

/*
 * The forms the screens call the navigation helpers of NavigationExtension.kt in: the activity
 * (or context) as the first argument. Each does what the receiver form it names does.
 */

/**
 * Relaunches the main screen from the settings; with clearNavHistory (the settings changed the
 * theme or the language and the caller then clears the old stack) the relaunched menu reopens the
 * settings the user came from.
 */
fun navigateToMenu(activity: AppCompatActivity, clearNavHistory: Boolean = false) =
    activity.navigateToMenu(isNavigatedToSetting = clearNavHistory)

/**
 * Forwards to the receiver form with no further arguments.
 */
fun navigateToPlayStore(activity: AppCompatActivity) = activity.navigateToPlayStore()

/**
 * The user setting and both deep-link strings reach the receiver form in the same order.
 */
fun navigateFromLoginScreen(
    activity: AppCompatActivity,
    userSetting: UserSettingResponse,
    deepLinkAuthority: String,
    deepLinkParameter: String
) = activity.navigateFromLoginScreen(userSetting, deepLinkAuthority, deepLinkParameter)

/**
 * Builds the login intent without starting it; the caller decides how to launch it.
 */
fun toLogInIntent(context: Context): Intent = context.toLogInIntent()

fun navigateToAdviseeGradeList(activity: AppCompatActivity, advisee: Student) =
    activity.navigateToAdviseeGradeList(advisee)

/**
 * The reading half of navigateToAdviseeGradeList: returns whatever the receiver form yields for
 * this activity, null included.
 */
fun getAdviseeGradeListData(activity: AppCompatActivity): Student? = activity.getAdviseeGradeListData()

fun navigateToAdviseeClassSchedule(
    activity: AppCompatActivity,
    advisee: Student,
    title: String,
    semester: MultiTerm
) = activity.navigateToAdviseeClassSchedule(advisee, title, semester)

/**
 * Here the advisee is a String, not a Student as in the other advisee helpers.
 */
fun navigateToAdvisingLogList(activity: AppCompatActivity, advisee: String) =
    activity.navigateToAdvisingLogList(advisee)

/**
 * Term and year are passed on as plain Ints.
 */
fun navigateToAdviseeExamination(activity: AppCompatActivity, advisee: Student, term: Int, year: Int) =
    activity.navigateToAdviseeExamination(advisee, term, year)

/**
 * The title travels with the advisee, term and academic year.
 */
fun navigateToAdviseeRegistrationResult(
    activity: AppCompatActivity,
    advisee: Student,
    title: String,
    term: Int,
    academicYear: Int
) = activity.navigateToAdviseeRegistrationResult(advisee, title, term, academicYear)

/**
 * Opens the advising course screen for the advisee (student JSON) in the registration semester.
 */
fun navigateToAdvisingCourse(
    context: AppCompatActivity,
    semesterId: Long,
    term: Int,
    year: Int,
    student: String
) = context.navigateToAdvisingCourse(semesterId, term, year, student)
