/*
 * Loads the class members, lets the teacher mark each one and saves the sheet; each request picks
 * its new-check or modify variant by whether a classAttendanceId was passed. onCreate sets the
 * layout, builds the view, which also sets up the sound SDK, and only then loads members, whose
 * response renders the sheet under the date line from attendanceDate. Both marking paths, the
 * option dialog callback and the sound receiver, end in the view's checkAttendanceMemberStatus and
 * differ only in the method recorded. The SDK lives in chirpConnect from initChirp until onDestroy
 * or a not-initialised error closes it, and the signal dialog follows its sending callbacks.
 */
package au.edu.quametra.presentation.collaboration.attendance.check

import android.Manifest
import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.Observer
import au.edu.quametra.R
import au.edu.quametra.extension.renderStatusBarColor
import au.edu.quametra.extension.toAttendanceClassDate
import au.edu.quametra.extension.toAttendanceClassTime
import au.edu.quametra.presentation.BaseActivity
import io.chirp.connect.ChirpConnect
import io.chirp.connect.models.ChirpError
import io.chirp.connect.models.ChirpErrorCode
import java.util.Date
import org.jetbrains.anko.alert
import org.koin.androidx.viewmodel.ext.android.viewModel
import whiz.u.library.USparkLibrary
import whiz.u.library.data.entity.AppColor
import whiz.u.library.data.entity.AttendanceClassMember
import whiz.u.library.data.enumeration.AttendanceMethod
import whiz.u.library.data.enumeration.AttendanceStatus
import whiz.u.library.data.view_model.AttendanceCheckingViewModel
import whiz.u.library.utility.localize
import whiz.u.library.utility.requestPermission
import whiz.u.library.utility.showApiResponseXAlert
import whiz.u.library.widget.attendance.check.AttendanceCheckingActivityView
import whiz.u.library.widget.attendance.check.AttendanceCheckingOptionDialog
import whiz.u.library.widget.attendance.check.AttendanceCheckingSignalDialog

/**
 * Checks the attendance of one class group, or modifies a check already saved when a
 * classAttendanceId is given. Students are marked by hand through the option dialog (method "m"),
 * or by sound through the Chirp SDK (method "u"): the class signal is played, and a payload heard
 * back that names a student of the sheet (their member id) marks that student present.
 * Saving returns RESULT_OK to the caller, which reloads its list.
 */
class AttendanceCheckingActivity : BaseActivity(),
    AttendanceCheckingOptionDialog.OnAttendanceCheckingOptionListener {

    /**
     * Resolved through Koin's viewModel delegate on first access.
     */
    private val viewModel: AttendanceCheckingViewModel by viewModel()

    /**
     * Missing extras fall back to empty strings, so the requests still run with an empty id
     * instead of throwing.
     */
    private val classGroupId: String by lazy { intent.getStringExtra("classGroupId") ?: "" }

    /**
     * Without a colour extra the primary colour's 500 shade is used.
     */
    private val color: Int by lazy { intent.getIntExtra("color", AppColor.Primary().v500) }

    private val courseCode: String by lazy { intent.getStringExtra("courseCode") ?: "" }

    private val section: String by lazy { intent.getStringExtra("section") ?: "" }

    /**
     * Only a modify passes the id of the saved check; a blank id means a new check.
     */
    private val classAttendanceId: String by lazy { intent.getStringExtra("classAttendanceId") ?: "" }

    /**
     * Read only by attendanceDate, and only when modifying.
     */
    private val checkedAtDate: String by lazy { intent.getStringExtra("checkedAtDate") ?: "" }

    private val checkedAtTime: String by lazy { intent.getStringExtra("checkedAtTime") ?: "" }

    /**
     * Shown only when modifying and not blank; otherwise the view keeps its own title.
     */
    private val attendanceTitle: String by lazy { intent.getStringExtra("title") ?: "" }

    /**
     * Computed on every read, but classAttendanceId is lazy and fixed, so the answer never changes
     * for this activity.
     */
    private val isModifying: Boolean
        get() = classAttendanceId.isNotBlank()

    /**
     * Looked up on every access, so it is usable only after setContentView in onCreate.
     */
    private val vAttendanceChecking: AttendanceCheckingActivityView
        get() = findViewById(R.id.vAttendanceChecking)

    /**
     * Null when the SDK could not be created or refused its configuration; the ultrasonic card
     * then shows the chirp error condition.
     */
    private var chirpConnect: ChirpConnect? = null

    /**
     * Non-null only while the signal dialog is up, which stops repeated sending callbacks from
     * stacking dialogs.
     */
    private var signalDialog: AttendanceCheckingSignalDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView, because vAttendanceChecking is found in it.
        setContentView(R.layout.activity_attendance_checking)
        initView()
        // Members load after the view is ready, so the observed response always has a view to
        // render into.
        loadMembers()
    }

    override fun initView() {
        window.renderStatusBarColor(color)

        // Cancelling returns RESULT_CANCELED, so the caller does not reload.
        vAttendanceChecking.init(
            courseCode = courseCode,
            section = section,
            color = color,
            onCancelClicked = {
                setResult(Activity.RESULT_CANCELED)
                finish()
            },
            saveAttendance = { members -> saveAttendance(members) }
        )
        if (isModifying && attendanceTitle.isNotBlank()) {
            vAttendanceChecking.setTitle(attendanceTitle)
        }
        // Tapping a student opens the option dialog with their current status, or an empty string
        // when none is set; the choice returns through onAttendanceStatusChanged.
        vAttendanceChecking.initStudentList { member ->
            AttendanceCheckingOptionDialog.newInstance(
                memberId = member.id,
                code = member.code,
                firstName = localize(member.firstNameEn, member.firstNameTh, member.firstNameEn),
                lastName = localize(member.lastNameEn, member.lastNameTh, member.lastNameEn),
                status = member.status ?: ""
            ).show(supportFragmentManager, AttendanceCheckingOptionDialog::class.java.simpleName)
        }

        // Run last because it may put the view's ultrasonic card into its error condition.
        initChirp()
    }

    private fun loadMembers() {
        if (isModifying) {
            // A modify loads the members with their saved statuses for that check.
            viewModel.getEditedAttendanceClassMemberResponseV3(classGroupId, classAttendanceId)
        } else {
            viewModel.getAttendanceClassMemberResponseV3(classGroupId)
        }
    }

    private fun saveAttendance(members: List<AttendanceClassMember>) {
        if (isModifying) {
            // A modify saves over the existing check; otherwise a new one is created for the class
            // group.
            viewModel.editAttendanceV3(classGroupId, classAttendanceId, members)
        } else {
            viewModel.checkAttendanceV3(classGroupId, members)
        }
    }

    /**
     * A modify shows when the check was taken; a new check shows now.
     */
    private fun attendanceDate(): String {
        return if (isModifying) {
            // Blank parts are dropped, so with only a date the result is that date with no
            // trailing space, and with neither it is empty.
            listOf(checkedAtDate, checkedAtTime).filter { it.isNotBlank() }.joinToString(" ")
        } else {
            // Formatted at the moment the member response is rendered.
            val now = Date()
            "${now.toAttendanceClassDate()} ${now.toAttendanceClassTime()}"
        }
    }

    // Chirp

    /**
     * Creates the SDK with the app's credentials and applies its config. Any refusal (a licence
     * that is not valid answers 42, invalid credentials) or a missing native library leaves the
     * ultrasonic card in its error condition, whose click explains the error.
     */
    private fun initChirp() {
        // Two catches are needed because UnsatisfiedLinkError is an Error, not an Exception, so
        // the first catch does not see a missing native library.
        val chirp = try {
            ChirpConnect(this, USparkLibrary.chirpAppKey, USparkLibrary.chirpAppSecret)
        } catch (e: Exception) {
            showChirpErrorCondition(e.message ?: e.javaClass.simpleName)
            // Returning here leaves chirpConnect null and sets no ultrasonic click handler beyond
            // the error condition's.
            return
        } catch (e: UnsatisfiedLinkError) {
            showChirpErrorCondition(e.message ?: e.javaClass.simpleName)
            return
        }

        val configError = chirp.setConfig(USparkLibrary.chirpAppConfig)
        if (configError.getCode() != ChirpErrorCode.CHIRP_CONNECT_OK.code) {
            // The instance was already created, so it is closed before giving up.
            closeChirp(chirp)
            showChirpErrorCondition(configError.getMessage())
            return
        }

        // The SDK callbacks switch to the UI thread because they touch dialogs and views.
        chirp.onSending { _, _ -> runOnUiThread { showSignalDialog() } }
        chirp.onSent { _, _ -> runOnUiThread { dismissSignalDialog() } }
        chirp.onReceived { payload, _ -> runOnUiThread { onUltrasonicReceived(payload) } }
        // Assigned only after config and listeners succeed, so a non-null chirpConnect is always a
        // configured instance.
        chirpConnect = chirp

        vAttendanceChecking.setUltrasonicOnClicked {
            // The microphone permission is requested on every tap; only a grant goes on to send.
            requestPermission(
                context = this,
                permissionName = Manifest.permission.RECORD_AUDIO,
                onPermissionGranted = { runOnUiThread { sendUltrasonicSignal() } },
                onPermissionDenied = {
                    runOnUiThread {
                        showChirpAlert(resources.getString(R.string.class_attendance_checking_microphone_permission_denied))
                    }
                }
            )
        }
    }

    /**
     * Starts the SDK for sending and receiving (receiving needs the microphone) if it is not
     * running yet, then plays the class signal: the class group id as the payload.
     */
    private fun sendUltrasonicSignal() {
        // Nothing happens once the SDK was dropped by a not-initialised error.
        val chirp = chirpConnect ?: return

        val startError = chirp.start(send = true, receive = true)
        // ALREADY_RUNNING is accepted, so a second tap just plays the signal again.
        if (startError.getCode() != ChirpErrorCode.CHIRP_CONNECT_OK.code &&
            startError.getCode() != ChirpErrorCode.CHIRP_CONNECT_ALREADY_RUNNING.code
        ) {
            handleChirpError(startError)
            return
        }

        val payload = classGroupId.toByteArray(Charsets.UTF_8)
        val payloadError = chirp.isValidPayload(payload)
        // A rejected payload is only reported; the SDK keeps running.
        if (payloadError.getCode() != ChirpErrorCode.CHIRP_CONNECT_OK.code) {
            showChirpAlert(payloadError.getMessage())
            return
        }

        val sendError = chirp.send(payload)
        if (sendError.getCode() != ChirpErrorCode.CHIRP_CONNECT_OK.code) {
            // A failed send goes to handleChirpError, which may also drop the SDK.
            handleChirpError(sendError)
        }
    }

    /**
     * A payload naming a student of this sheet (their member id as UTF-8 text) marks the student
     * present by sound. Anything else, such as this device's own signal, is ignored.
     */
    private fun onUltrasonicReceived(payload: ByteArray?) {
        // A null or whitespace-only payload is ignored.
        val text = payload?.toString(Charsets.UTF_8)?.trim().orEmpty()
        if (text.isBlank()) return

        // The text must parse as a Long and match a member on the sheet; for example " 1024 "
        // trims to 1024 and marks that member if listed.
        val member = text.toLongOrNull()?.let { vAttendanceChecking.findMember(it) } ?: return

        vAttendanceChecking.checkAttendanceMemberStatus(
            memberId = member.id,
            status = AttendanceStatus.PRESENT.status,
            method = AttendanceMethod.ULTRASONIC.method
        )
    }

    /**
     * Errors that mean the SDK can no longer work (not initialised, refused by the Chirp API)
     * switch the card to its error condition; others, such as a muted device, are only shown.
     */
    private fun handleChirpError(error: ChirpError) {
        // Dismissed first so a failed start or send does not leave the dialog open.
        dismissSignalDialog()
        // Only a not-initialised error drops the instance; afterwards sendUltrasonicSignal returns
        // at once and the card's click repeats the message.
        if (error.getCode() == ChirpErrorCode.CHIRP_CONNECT_NOT_INITIALISED.code) {
            chirpConnect?.let { closeChirp(it) }
            chirpConnect = null
            showChirpErrorCondition(error.getMessage())
        }
        // The alert is shown for every error, including the one that switched the card.
        showChirpAlert(error.getMessage())
    }

    private fun showChirpErrorCondition(message: String) {
        // Replaces the card's click with one that shows this message.
        vAttendanceChecking.setChirpErrorCondition {
            showChirpAlert(message)
        }
    }

    private fun showChirpAlert(message: String) {
        // No alert is built once the activity is finishing, such as an error during teardown.
        if (isFinishing) return
        alert(message, resources.getString(R.string.class_attendance_checking_ultrasonic_error_title)) {
            positiveButton(R.string.general_alertchoice_close) { it.dismiss() }
        }.show()
    }

    private fun showSignalDialog() {
        // Only one signal dialog at a time, and none once finishing.
        if (signalDialog != null || isFinishing) return
        signalDialog = AttendanceCheckingSignalDialog().also {
            it.show(supportFragmentManager, AttendanceCheckingSignalDialog::class.java.simpleName)
        }
    }

    private fun dismissSignalDialog() {
        // Allowing state loss lets the onSent callback dismiss it even after the state was saved.
        signalDialog?.dismissAllowingStateLoss()
        signalDialog = null
    }

    private fun closeChirp(chirp: ChirpConnect) {
        try {
            chirp.close()
        } catch (e: Exception) {
            // Closing an SDK that never started may find nothing to release.
        }
    }

    override fun onDestroy() {
        // The dialog goes first, then the SDK is closed and cleared before the activity is torn
        // down.
        dismissSignalDialog()
        chirpConnect?.let { closeChirp(it) }
        chirpConnect = null
        super.onDestroy()
    }

    // Manual marking

    override fun onAttendanceStatusChanged(memberId: Long, status: String) {
        // Records the dialog's choice as a manual mark for that member.
        vAttendanceChecking.checkAttendanceMemberStatus(
            memberId = memberId,
            status = status,
            method = AttendanceMethod.MANUAL.method
        )
    }

    // Observers

    override fun observeView() {
        // Loading members and saving share one loading dialog.
        viewModel.state.memberLoading.observe(this, Observer { isLoading ->
            if (isLoading == true) loadingDialog.show() else loadingDialog.dismiss()
        })
        viewModel.state.saveAttendanceLoading.observe(this, Observer { isLoading ->
            if (isLoading == true) loadingDialog.show() else loadingDialog.dismiss()
        })
    }

    override fun observeData() {
        viewModel.memberResponse.observe(this, Observer { response ->
            response?.let { vAttendanceChecking.renderAttendanceMembers(attendanceDate(), it) }
        })
        viewModel.saveAttendanceResponse.observe(this, Observer { response ->
            if (response != null) {
                // RESULT_OK tells the caller to reload its list before this screen closes.
                setResult(Activity.RESULT_OK)
                finish()
            }
        })
    }

    override fun observeError() {
        // Loading and saving errors both show the same API alert and keep the screen open.
        viewModel.memberErrorResponseV3.observe(this, Observer { error ->
            if (error != null) showApiResponseXAlert(activity = this, message = error)
        })
        viewModel.saveAttendanceErrorResponseV3.observe(this, Observer { error ->
            if (error != null) showApiResponseXAlert(activity = this, message = error)
        })
    }
}
