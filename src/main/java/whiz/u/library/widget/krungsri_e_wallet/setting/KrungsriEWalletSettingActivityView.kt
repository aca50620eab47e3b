/*
 * Settings screen for the wallet. It shows the account number through toAccountNumber, a subtitle
 * built from the account name and student id, and one KrungsriEWalletSettingItemView row per menu
 * title. Every row shares the same click callback, which receives that row's title, so the caller
 * tells menu entries apart by their text.
 */
package whiz.u.library.widget.krungsri_e_wallet.setting

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import whiz.u.library.R
import whiz.u.library.extension.inflate
import whiz.u.library.extension.toAccountNumber
import whiz.u.library.widget.general.USparkTextView

class KrungsriEWalletSettingActivityView :
    ConstraintLayout {
    constructor(context: Context) : super(context) {
        inflate(R.layout.view_krungsri_e_wallet_setting)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(R.layout.view_krungsri_e_wallet_setting)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(R.layout.view_krungsri_e_wallet_setting)
    }

    fun init(
        accountNumber: String,
        accountName: String,
        accountStudentId: String,
        menuSettingTitles: List<String>,
        onSettingMenuItemClicked: (itemTitle: String) -> Unit
    ) {
        findViewById<USparkTextView>(R.id.tvWalletSettingAccountNumber).apply {
            text = accountNumber.toAccountNumber()
        }

        // The account name and student id fill the string resource's first and second format
        // arguments, in that order.
        findViewById<USparkTextView>(R.id.tvWalletAccountDetail).text =
            resources.getString(
                R.string.krungsri_e_wallet_menu_account_detail_subtitle,
                accountName,
                accountStudentId
            )

        // Rows are appended to llMenu in list order, after anything it already holds. An empty
        // list adds no rows. A repeated title gives two rows that report the same string.
        menuSettingTitles.forEach { itemTitle ->
            findViewById<LinearLayout>(R.id.llMenu).addView(
                KrungsriEWalletSettingItemView(context).apply {
                    init(
                        title = itemTitle,
                        onItemClicked = onSettingMenuItemClicked
                    )
                }
            )
        }
    }
}
