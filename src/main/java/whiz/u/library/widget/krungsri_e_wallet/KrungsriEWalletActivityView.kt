/*
 * The wallet home screen view. Calling init fills the account and university labels, shows a zero
 * balance and connects each card to a host callback. Calling setBalance later replaces that zero
 * with the fetched balance. The sensor methods take axis readings from the caller and animate the
 * horse image. They keep no state between calls.
 */
package whiz.u.library.widget.krungsri_e_wallet

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import kotlinx.android.synthetic.main.view_krungsri_e_wallet_activity.view.*
import whiz.u.library.R
import whiz.u.library.data.entity.BalanceResponse
import whiz.u.library.extension.inflate
import whiz.u.library.extension.thousands
import whiz.u.library.extension.toAccountNumber
import whiz.u.library.widget.general.USparkTextView

class KrungsriEWalletActivityView : ConstraintLayout {
    constructor(context: Context) : super(context) {
        inflate(R.layout.view_krungsri_e_wallet_activity)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(R.layout.view_krungsri_e_wallet_activity)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_krungsri_e_wallet_activity)
    }

    fun init(
        onScanToPayClicked: () -> Unit,
        onHistoryClicked: () -> Unit,
        onTransferClicked: () -> Unit,
        onSettingClicked: () -> Unit,
        onMyQRClicked: () -> Unit,
        onAccountNumberClicked: () -> Unit,
        universityName: String,
        accountName: String,
        accountNumber: String,
        accountStudentId: String
    ) {
        tvAccountNumber.text=accountNumber.toAccountNumber()
        // The format string gets the account name and the student id as its arguments, in that
        // order.
        tvAccountDetailSubtitle.text = resources.getString(R.string.krungsri_e_wallet_menu_account_detail_subtitle, accountName, accountStudentId)
        tvUniversity.text = universityName
        // This placeholder stays on screen until setBalance is called with a response.
        tvWalletBalance.text = 0f.thousands(2)
        // Buttons
        findViewById<CardView>(R.id.cvWalletScan).setOnClickListener { onScanToPayClicked() }
        findViewById<CardView>(R.id.cvWalletTransfer).setOnClickListener { onTransferClicked() }
        findViewById<CardView>(R.id.cvWalletHistory).setOnClickListener { onHistoryClicked() }
        findViewById<CardView>(R.id.cvWalletSetting).setOnClickListener { onSettingClicked() }
        findViewById<CardView>(R.id.cvMyQR).setOnClickListener { onMyQRClicked() }

        // The account number text is also clickable and reports its clicks through its own
        // callback.
        findViewById<USparkTextView>(R.id.tvAccountNumber).setOnClickListener { onAccountNumberClicked() }
    }

    fun setBalance(balanceResponse: BalanceResponse) {
        findViewById<USparkTextView>(R.id.tvWalletBalance).text = balanceResponse.balance.thousands(2)
    }

    // BY SENSOR
    fun setLineAlpha(alpha: Float) {
        // The alpha is set at once, with no animation.
        findViewById<ImageView>(R.id.ivLine).alpha = alpha
    }

    /**
     * The sign of the X reading picks the direction. A negative value moves the image left and a
     * positive value moves it right. A zero value starts no animation. For example, x = -0.3 with
     * defaultCardMoving = 20 animates translationX to -20 over 300 ms. The target is absolute, so
     * repeated readings with the same sign do not add up.
     */
    fun moveCardLeftRight(sensorAxisX: Float, defaultCardMoving: Float) {
        for (view in listOf(findViewById<ImageView>(R.id.ivHorse))) {
            when {
                sensorAxisX < 0 -> {
                    ObjectAnimator.ofFloat(view, "translationX", -1 * defaultCardMoving).apply { duration = 300 }.start()
                }
                sensorAxisX > 0 -> {
                    ObjectAnimator.ofFloat(view, "translationX", defaultCardMoving).apply { duration = 300 }.start()
                }
            }
        }
    }

    /**
     * The Y direction is inverted compared with X. A positive reading moves the image up, to
     * -defaultCardMoving, and a negative reading moves it down. A zero reading leaves it where it
     * is.
     */
    fun moveCardTopBottom(sensorAxisY: Float, defaultCardMoving: Float) {
        for (view in listOf(findViewById<ImageView>(R.id.ivHorse))) {
            when {
                sensorAxisY > 0 -> {
                    ObjectAnimator
                        .ofFloat(view, "translationY", -1 * defaultCardMoving)
                        .apply { duration = 300 }.start()
                }
                sensorAxisY < 0 -> {
                    ObjectAnimator.ofFloat(view, "translationY", defaultCardMoving).apply { duration = 300 }.start()
                }
            }
        }
    }
}
