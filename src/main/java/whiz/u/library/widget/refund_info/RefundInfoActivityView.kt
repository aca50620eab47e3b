/*
 * A ConstraintLayout form that collects a student's bank details for a refund. init fills the
 * read-only student fields, builds the bank dropdown, and wires the terms toggle, the apply button
 * and phone formatting. renderStudentBankAccount then fills in saved account data, and locks the
 * form when the account is not editable. The isTermAndConditionChecked flag is shared by the terms
 * toggle, the apply click and renderStudentBankAccount, which resets it to false.
 */
package whiz.u.library.widget.refund_info

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ArrayAdapter
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import kotlinx.android.synthetic.main.view_refund_info_activity.view.*
import org.jetbrains.anko.alert
import whiz.u.library.R
import whiz.u.library.USparkLibrary
import whiz.u.library.data.entity.AppColor
import whiz.u.library.data.entity.BankNames
import whiz.u.library.data.entity.StudentBankAccount
import whiz.u.library.extension.inflate
import whiz.u.library.extension.isPhoneNumber
import whiz.u.library.extension.show
import whiz.u.library.extension.toPhoneNumber
import whiz.u.library.extension.toRepresentDate
import whiz.u.library.widget.general.USparkEditText
import whiz.u.library.widget.general.USparkTextView
import whiz.u.library.widget.payment.MobileNumberFormatWatcher

class RefundInfoActivityView : ConstraintLayout {

  /**
   * Tracks whether the dropdown was last opened by a click on atvBanks; only that click listener
   * flips it.
   */
  private var isDropdownShown = false
  /**
   * Starts false and is flipped by each click on the terms card; the apply click does nothing
   * while it is false.
   */
  private var isTermAndConditionChecked = false

  /**
   * Every constructor inflates the same layout, and a null context throws at super because of !!.
   */
  constructor(context: Context?) : super(context!!){
    inflate(R.layout.view_refund_info_activity)
  }
  constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs){
    inflate(R.layout.view_refund_info_activity)
  }
  constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context!!, attrs, defStyleAttr){
    inflate(R.layout.view_refund_info_activity)
  }

  fun init(studentCode: String,
           studentFullName: String,
           faculty: String,
           department: String,
           bankNames: List<BankNames>,
           onApplyClicked: (bankName: String, bankAccountName: String, bankAccountNo: String, phoneNo: String) -> Unit
           ) {
    etStudentID.setText(studentCode)
    etStudentName.setText(studentFullName)
    etFaculty.setText(faculty)
    etDepartment.setText(department)
    ivCheck.show(R.drawable.ic_check)

    setBankAdapter(bankNames)

    // Each click flips the flag and recolors both cards to match it.
    cvAcceptTermAndCondition.setOnClickListener {
      isTermAndConditionChecked = !isTermAndConditionChecked
      if (isTermAndConditionChecked) setApplyEnabled(true)
      else setApplyEnabled(false)
    }

    cvApply.setOnClickListener {
      // Clicks while terms are unchecked are ignored without any alert.
      if (isTermAndConditionChecked) {
        if (isInputValid()) {
          val bankName = atvBanks.text.toString()
          val bankAccountName = etAccountName.text.toString()
          val bankAccountNo = etAccountNumber.text.toString()
          // The formatting watcher may add separators, so only digits are kept, e.g.
          // "081-234-5678" becomes "0812345678".
          val phoneNo = etPhoneNumber.text.toString().filter { c: Char -> c.isDigit() }

          onApplyClicked(bankName, bankAccountName, bankAccountNo, phoneNo)
        } else {
          context.alert {
            title = resources.getString(R.string.krungsri_e_wallet_register_invalid_input)
            positiveButton(android.R.string.ok) {}
          }.show()
        }
      }
    }

    // The watcher reformats etPhoneNumber while it is edited, which is why every read of that
    // field filters to digits.
    etPhoneNumber.addTextChangedListener(MobileNumberFormatWatcher(etPhoneNumber))
  }

  fun renderStudentBankAccount(studentBankAccount: StudentBankAccount,
                               bankNames: List<BankNames>) {
    // A freshly loaded account must have its terms accepted again; setApplyEnabled(false) at the
    // end recolors the buttons to match.
    isTermAndConditionChecked = false

    if (!studentBankAccount.remark.isNullOrBlank()) {
      tvRemark.text = studentBankAccount.remark
    } else {
      // GONE removes the remark's space, while tvAcceptedAt below uses INVISIBLE and keeps its
      // space.
      tvRemark.visibility = View.GONE
    }

    if (!studentBankAccount.accountName.isNullOrBlank())
      etAccountName.setText(studentBankAccount.accountName)

    if (!studentBankAccount.accountNumber.isNullOrBlank())
      etAccountNumber.setText(studentBankAccount.accountNumber)

    if (!studentBankAccount.contactNumber.isNullOrBlank()) {
      etPhoneNumber.setText(studentBankAccount.contactNumber.toPhoneNumber())
    }

    studentBankAccount.acceptedAt?.let {
      tvAcceptedAt.text = resources.getString(R.string.refund_info_last_modified_at,
          it.toRepresentDate())
    } ?: run {
      tvAcceptedAt.visibility = View.INVISIBLE
    }

    if (!studentBankAccount.bankName.isNullOrBlank()) {
      // The stored bank name is the Thai one; show the matching display name, or nothing if not exactly one match
      val bankName = bankNames.singleOrNull { it.nameTh == studentBankAccount.bankName }?.name ?: ""

      atvBanks.run {
        // Uppercased so the text matches the adapter entries, which setBankAdapter also
        // uppercases.
        setText(bankName.toUpperCase())
      }

      // Attaches a fresh adapter built from this bankNames list, replacing the one set in init.
      setBankAdapter(bankNames)
    }

    // A non-editable account hides the apply area, disables all four inputs with the disabled
    // background and hides the required markers.
    if (!studentBankAccount.isEditable) {
      clApply.visibility = View.GONE
      atvBanks.run {
        isEnabled = false
        background = ContextCompat.getDrawable(context, R.drawable.bg_contact_disable_field)
      }

      etAccountName.let {
        it.isEnabled = false
        it.background = ContextCompat.getDrawable(it.context, R.drawable.bg_contact_disable_field)
      }

      etAccountNumber.let {
        it.isEnabled = false
        it.background = ContextCompat.getDrawable(it.context, R.drawable.bg_contact_disable_field)
      }

      etPhoneNumber.let {
        it.isEnabled = false
        it.background = ContextCompat.getDrawable(it.context, R.drawable.bg_contact_disable_field)
      }

      tvRequired1.visibility = View.GONE
      tvRequired2.visibility = View.GONE
      tvRequired3.visibility = View.GONE
      tvRequired4.visibility = View.GONE
    }

    setApplyEnabled(false)
  }

  /**
   * Only changes colors; whether apply does anything is decided by isTermAndConditionChecked in
   * the click listener.
   */
  private fun setApplyEnabled(isEnable: Boolean) {
    if (isEnable) {
      cvApply.setCardBackgroundColor(AppColor.Primary().v500)
      cvAcceptTermAndCondition.setCardBackgroundColor(AppColor.Primary().v500)
    } else {
      cvApply.setCardBackgroundColor(ContextCompat.getColor(context, R.color.applyButtonColor))
      cvAcceptTermAndCondition.setCardBackgroundColor(ContextCompat.getColor(context, R.color.viewBasePrimary))
    }
  }

  /**
   * Returns false at the first blank field among the four, then checks the digits-only phone with
   * isPhoneNumber. For example, if the other three fields are filled but the phone field is blank,
   * the loop returns false.
   */
  internal fun isInputValid() : Boolean {
    val fields = listOf(atvBanks, etAccountName, etAccountNumber, etPhoneNumber)
    fields.forEach {
      if (it.text.toString().isBlank()) {
        return false
      }
    }

    if (!etPhoneNumber.text.toString().filter { c: Char -> c.isDigit() }.isPhoneNumber()) {
      return false
    }

    return true
  }

  private fun setBankAdapter(bankNames: List<BankNames>) {
    // Every BankNames must have a non-null name or !! throws; the entries are shown uppercased.
    val adapter = ArrayAdapter(
        context, R.layout.view_dropdown_item, bankNames.map { it.name!!.toUpperCase() })
    atvBanks.run {
      setAdapter(adapter)
      typeface = USparkLibrary.regularTypeface
      // Clicks alternate between showing and dismissing the dropdown, based on the isDropdownShown
      // field, which keeps its value when the adapter is rebuilt.
      setOnClickListener {
        if (isDropdownShown) {
          dismissDropDown()
        } else {
          showDropDown()
        }

        isDropdownShown = !isDropdownShown
      }
    }
  }
}
