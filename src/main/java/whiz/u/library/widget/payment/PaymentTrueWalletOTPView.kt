/*
 * Shows the one-time-code step of a wallet tuition payment. `init` fills the summary labels and
 * then starts a five-minute countdown that rewrites the countdown label once a second. The single
 * `timer` field is shared by `initCountdown` and `stopTimer`. A new `init` cancels any earlier
 * timer before replacing it, so only one countdown writes to the label. When the countdown runs
 * out, the caller's `onOtpTimeout` callback fires, and the typed code is read back on demand
 * through `getOtp`.
 */
package whiz.u.library.widget.payment

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import whiz.u.library.R
import whiz.u.library.extension.inflate
import whiz.u.library.extension.thousands
import whiz.u.library.widget.general.USparkEditText
import whiz.u.library.widget.general.USparkTextView

class PaymentTrueWalletOTPView : ConstraintLayout {

    /**
     * Total countdown length: 300000 ms, which is five minutes, so the label counts down from just
     * under 5 minutes.
     */
    private val countdownMillisecond: Long = 300000
    /**
     * Interval between `onTick` calls, one second, which matches the whole-second display.
     */
    private val stepperMillisecond: Long = 1000
    /**
     * Holds the running timer between `initCountdown` and `stopTimer`; it is `lateinit` because no
     * timer exists until `init` has been called.
     */
    private lateinit var timer: CountDownTimer

    constructor(context: Context) : super(context) {
        this.inflate(R.layout.view_payment_true_wallet_otp)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        this.inflate(R.layout.view_payment_true_wallet_otp)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        this.inflate(R.layout.view_payment_true_wallet_otp)
    }

    /**
     * Fills the labels from the given values and then restarts the countdown; calling it again
     * re-fills the labels and starts a fresh five-minute countdown.
     */
    fun init(
        semester: String,
        mobileNumber: String,
        paymentAmount: Float,
        paidResultMessage: String,
        otpRef: String,
        onOtpTimeout: () -> Unit
    ) {
        findViewById<USparkTextView>(R.id.tvPaymentPeriod).text = paidResultMessage
        findViewById<USparkTextView>(R.id.tvTuitionTitle).text = resources.getString(R.string.payment_tuition_title, semester)
        findViewById<USparkTextView>(R.id.tvMobileNumber).text = mobileNumber
        findViewById<USparkTextView>(R.id.tvTuitionAmount).text = paymentAmount.thousands(2)
        findViewById<USparkTextView>(R.id.tvOtpRef).text = resources.getString(R.string.payment_otp_ref, otpRef)

        initCountdown(onOtpTimeout)
    }

    private fun initCountdown(onOtpTimeout: () -> Unit) {
        // Cancels any earlier countdown first; otherwise a second `init` would leave the old timer
        // writing into the same label and later calling its own `onOtpTimeout`.
        stopTimer()
        timer = object : CountDownTimer(countdownMillisecond, stepperMillisecond) {
            override fun onFinish() {
                onOtpTimeout()
            }

            override fun onTick(milliSecond: Long) {
                // Integer division truncates: 125400 ms gives `fullSecond` 125, `minute` 2 and
                // `second` 5.
                val fullSecond = milliSecond / 1000
                val minute = fullSecond / 60

                val second = fullSecond % 60

                val countdownText: String = when {
                    // The last minute, including exactly 60 seconds, uses a plural resource keyed
                    // by the seconds count; 45000 ms gives quantity 45.
                    fullSecond <= 60 -> {
                        resources.getQuantityString(R.plurals.payment_otp_count_down_seconds, fullSecond.toInt(), fullSecond)
                    }
                    // Above one minute the text is the countdown prefix plus a minutes part and a
                    // seconds part, each picking a singular or plural string from its own value.
                    fullSecond > 60 -> {
                        when {
                            minute > 1 -> {
                                when {
                                    // For 125 seconds, `minute` 2 and `second` 5 take the plural
                                    // minutes and plural seconds strings.
                                    second > 1 -> {
                                        "${resources.getString(R.string.payment_otp_count_down)} ${
                                            resources.getString(R.string.payment_otp_count_down_minutes, minute)
                                        } ${
                                            resources.getString(R.string.payment_otp_count_down_seconds, second)
                                        }"
                                    }
                                    second <= 1 -> {
                                        "${resources.getString(R.string.payment_otp_count_down)} ${
                                            resources.getString(R.string.payment_otp_count_down_minutes, minute)
                                        } ${
                                            resources.getString(R.string.payment_otp_count_down_second, second)
                                        }"
                                    }
                                    else -> ""
                                }
                            }
                            // Only `minute` 1 arrives here, since `fullSecond` above 60 makes
                            // `minute` at least 1; 61 seconds gives `minute` 1 and `second` 1, so
                            // both singular strings are used.
                            minute <= 1 -> {
                                when {
                                    second > 1 -> {
                                        "${resources.getString(R.string.payment_otp_count_down)} ${
                                            resources.getString(R.string.payment_otp_count_down_minute, minute)
                                        } ${
                                            resources.getString(R.string.payment_otp_count_down_seconds, second)
                                        }"
                                    }
                                    second <= 1 -> {
                                        "${resources.getString(R.string.payment_otp_count_down)} ${
                                            resources.getString(R.string.payment_otp_count_down_minute, minute)
                                        } ${
                                            resources.getString(R.string.payment_otp_count_down_second, second)
                                        }"
                                    }
                                    else -> ""
                                }
                            }
                            else -> ""
                        }
                    }
                    fullSecond == 0L -> {
                        resources.getString(R.string.payment_otp_count_down_second, fullSecond)
                    }
                    else -> {
                        ""
                    }
                }

                // The label is looked up by id on every tick and overwritten with the text just
                // built.
                findViewById<USparkTextView>(R.id.tvOtpCountdown).text = countdownText
            }
        }
        // `start` delivers its first tick right away, so the label shows the remaining time
        // without waiting a second.
        timer.start()
    }

    /**
     * Cancels the countdown so no further `onTick` or `onFinish` runs; the `isInitialized` check
     * makes this a no-op before the first `init`, where reading the `lateinit` field would throw.
     */
    fun stopTimer() {
        if (::timer.isInitialized) {
            timer.cancel()
        }
    }

    /**
     * Returns whatever is in the code field at call time, or an empty string if nothing was typed.
     */
    fun getOtp(): String {
        return findViewById<USparkEditText>(R.id.etOtp).text.toString()
    }
}
