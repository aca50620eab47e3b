/*
 * Shows the menu screen for one advisee, driven by a view model whose LiveData streams this
 * activity observes. The advisee comes from a parcelable extra, or, when that is absent, is
 * fetched by the "adviseeId" long extra; both paths build the menu view and then request advising
 * status. The advising status result, or its error, triggers the menu request. The menu response
 * is stored and supplies semester data when a menu item navigates. The loading flags of four
 * requests all drive one shared loading dialog.
 */
package au.edu.quametra.presentation.advisee.info.menu

import android.net.Uri
import android.os.Bundle
import androidx.browser.customtabs.CustomTabsIntent
import androidx.lifecycle.Observer
import au.edu.quametra.R
import au.edu.quametra.data.extension.toJson
import au.edu.quametra.extension.isUrl
import au.edu.quametra.extension.navigateToAdviseeClassSchedule
import au.edu.quametra.extension.navigateToAdviseeExamination
import au.edu.quametra.extension.navigateToAdviseeGradeList
import au.edu.quametra.extension.navigateToAdviseeRegistrationResult
import au.edu.quametra.extension.navigateToAdvisingCourse
import au.edu.quametra.extension.navigateToAdvisingLogList
import au.edu.quametra.extension.openProfileImage
import au.edu.quametra.presentation.BaseActivity
import com.google.gson.GsonBuilder
import kotlinx.android.synthetic.main.activity_advisee_menu.*
import org.jetbrains.anko.alert
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import whiz.u.library.data.entity.AdvisingStatus
import whiz.u.library.data.entity.MenuResponse
import whiz.u.library.data.entity.MultiTerm
import whiz.u.library.data.entity.Student
import whiz.u.library.data.enumeration.AppScene
import whiz.u.library.data.view_model.AdviseeMenuViewModel
import whiz.u.library.extension.NullStringToEmptyAdapterFactory
import whiz.u.library.extension.toAlertMessage
import whiz.u.library.extension.toLocalizedYear
import whiz.u.library.utility.showApiResponseAlert

class AdviseeMenuActivity : BaseActivity() {

    private var advisee: Student? = null
    /**
     * Koin builds the view model lazily, so the userId parameter is read from advisee on first
     * access. It is an empty string if advisee is still null at that moment, as on the fetch-by-id
     * path.
     */
    private val viewModel: AdviseeMenuViewModel by viewModel { parametersOf(advisee?.userId ?: "") }
    /**
     * Falls back to 0 when the extra is missing; it is used only when no parcelable advisee was
     * passed.
     */
    private val adviseeId by lazy { intent.getLongExtra("adviseeId", 0) }
    /**
     * Starts as a default instance; it is replaced only when a fetched advising status arrives.
     */
    private var currentAdvisingStatus = AdvisingStatus()
    /**
     * Keeps its default until the menu loads, so a click before then reads semester data from this
     * default instance.
     */
    private var menuResponse = MenuResponse()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_advisee_menu)
        initView()
    }

    override fun initView() {
        intent?.getParcelableExtra<Student?>("advisee")?.let {
            advisee = it
            initAdviseeMenu(it)
            viewModel.getAdvisingStatus(it.id)
        } ?: run {
            // The fetched advisee arrives through the adviseeInfo observer, which repeats the same
            // set-up as the branch above.
            viewModel.getAdviseeInfo(adviseeId)
        }
    }

    private fun initAdviseeMenu(advisee: Student) {
        vAdviseeMenu.init(advisee, onEnabledMenuClicked = {
            if (it.navigateToScene.isUrl()) {
                val customTabIntent =
                    CustomTabsIntent.Builder().build()
                customTabIntent.launchUrl(this, Uri.parse(it.navigateToScene))
            } else {
                // Round-trip the advisee through a fresh Gson instance before navigating
                val studentAsJson = advisee.toJson()
                // If serializing or parsing throws, studentSafe is null and the click does
                // nothing.
                val studentSafe = try {
                    val gson = GsonBuilder()
                        .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                        .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                        .create()
                    gson.fromJson(studentAsJson, Student::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }

                // The when has no else branch, so a scene not listed here is ignored silently.
                studentSafe?.let { student ->
                    when (it.navigateToScene) {
                        AppScene.ADVISEE_GRADE_LIST.scene -> {
                            navigateToAdviseeGradeList(this, student)
                        }
                        AppScene.ADVISEE_CLASS_SCHEDULE.scene -> {
                            val currentSemester = menuResponse.currentSemester
                            // The semester label is the term, a slash, and the localized academic
                            // year; id and dates are copied unchanged.
                            val multiTerm = MultiTerm(
                                id = currentSemester.id,
                                startedAt = currentSemester.startedAt,
                                endedAt = currentSemester.endedAt,
                                semester = "${currentSemester.term}/${currentSemester.academicYear.toLocalizedYear()}"
                            )
                            navigateToAdviseeClassSchedule(this, student, it.title, multiTerm)
                        }
                        AppScene.ADVISEE_EXAMINATION.scene -> {
                            navigateToAdviseeExamination(this, student, menuResponse.currentSemester.term, menuResponse.currentSemester.academicYear)
                        }
                        AppScene.ADVISEE_ADVISING_COURSE.scene -> {
                            // Unlike the other targets, this one uses registrationSemester instead
                            // of currentSemester and passes the student as JSON.
                            navigateToAdvisingCourse(
                                context = this,
                                semesterId = menuResponse.registrationSemester.id,
                                term = menuResponse.registrationSemester.term,
                                year = menuResponse.registrationSemester.academicYear,
                                student = student.toJson()
                            )
                        }
                        AppScene.ADVISEE_REGISTRATION_RESULT.scene -> {
                            // The title is upper-cased with the default locale before it is passed
                            // on.
                            navigateToAdviseeRegistrationResult(this, student, it.title.toUpperCase(), menuResponse.currentSemester.term, menuResponse.currentSemester.academicYear)
                        }
                    }
                }
            }
        }, onDisabledMenuClicked = {
            alert(it.messageNotEnable) {
                positiveButton(android.R.string.ok) { }
            }.show()
        }, onNavigateToAdvisingList = {
            navigateToAdvisingLogList(this, it.toJson())
        }, onStudentImageClicked = { imageView, profileImageUrl, gender ->
            openProfileImage(imageView, this, profileImageUrl, gender)
        })
        vAdviseeMenu.setSwipeRefreshLayoutEnable(false)
    }

    override fun observeView() {
        listOf(
            viewModel.state.menuLoading,
            viewModel.state.adviseeInfoLoading,
            viewModel.state.advisingStatusLoading,
            viewModel.state.submitAdvisingStatusLoading
        ).forEach {
            // Each flag toggles the same dialog, so whichever flag emits last decides. A false
            // from one request dismisses the dialog even while another request is still loading.
            it.observe(this, Observer { loading ->
                when (loading == true) {
                    true -> loadingDialog.show()
                    else -> loadingDialog.dismiss()
                }
            })
        }
    }

    override fun observeData() {
        viewModel.menu.observe(this, Observer { response ->
            response?.let {
                // Stored so the click handlers in initAdviseeMenu can read semester data later.
                menuResponse = response
                vAdviseeMenu.renderMenu(viewModel.transformToAdapterItem(menuResponse))
            }
        })
        viewModel.advisingStatus.observe(this, Observer {
            it?.let {
                currentAdvisingStatus = it
                vAdviseeMenu.updateCurrentAdvisingStatus(currentAdvisingStatus)
                // The status panel is drawn only once an advisee is known; its callback submits a
                // change through the view model.
                advisee?.let { student ->
                    vAdviseeMenu.renderAdvisingStatus(student, currentAdvisingStatus) { id, advisingStatus ->
                        viewModel.submitAdvisingStatus(id, advisingStatus)
                    }
                }
                // The menu is requested only after advising status resolves. The error observer
                // also requests it, so the menu loads whether or not the status call succeeds.
                viewModel.getMenu(false)
            }
        })
        viewModel.submitAdvisingStatusResponse.observe(this, Observer {
            it?.let {
                // On success this redraws with currentAdvisingStatus, which is assigned only when
                // a status is fetched, not from the submitted value.
                vAdviseeMenu.updateCurrentAdvisingStatus(currentAdvisingStatus)
                advisee?.let { student ->
                    vAdviseeMenu.renderAdvisingStatus(student, currentAdvisingStatus) { id, advisingStatus ->
                        viewModel.submitAdvisingStatus(id, advisingStatus)
                    }
                }
            }
        })
        viewModel.adviseeInfo.observe(this, Observer {
            it?.let {
                // Handles the fetch-by-id path with the same steps as the parcelable branch in
                // initView.
                advisee = it
                initAdviseeMenu(it)
                viewModel.getAdvisingStatus(it.id)
            }
        })
    }

    override fun observeError() {
        viewModel.menuErrorResponse.observe(this, Observer { response ->
            response?.let {
                showApiResponseAlert(this, response)
            }
        })
        viewModel.advisingStatusErrorResponse.observe(this, Observer { response ->
            response?.let {
                // A status failure shows no alert; it only moves on to loading the menu.
                viewModel.getMenu(false)
            }
        })
        viewModel.submitAdvisingStatusErrorResponse.observe(this, Observer { response ->
            response?.let {
                // The dialog cannot be dismissed by back or an outside touch, so OK must be
                // pressed, which resets the status view to the last fetched status.
                alert(it.toAlertMessage(this)) {
                    isCancelable = false
                    setFinishOnTouchOutside(false)
                    positiveButton(android.R.string.ok) {
                        vAdviseeMenu.updateCurrentAdvisingStatus(currentAdvisingStatus)
                    }
                }.show()
            }
        })
        viewModel.adviseeInfoErrorResponse.observe(this, Observer { response ->
            response?.let {
                // Without an advisee the screen has nothing to show, so pressing OK closes the
                // activity.
                alert {
                    message = resources.getString(R.string.advisee_menu_advisee_not_found)
                    positiveButton(android.R.string.ok) {
                        finish()
                    }
                }.show()
            }
        })
    }
}
