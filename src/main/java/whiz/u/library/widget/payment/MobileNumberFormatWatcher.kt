/*
 * Reformats a phone number while it is typed by putting a dash before the fourth and eighth
 * characters, and removes that dash on backspace. onTextChanged records whether the edit removed
 * characters, and afterTextChanged, which runs after it, reads that flag.
 */
package whiz.u.library.widget.payment

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class MobileNumberFormatWatcher(private val etMobileNumber: EditText) : TextWatcher {

    private var isDeleted = false

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        isDeleted = before != 0
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun afterTextChanged(s: Editable) {
        val mobileNumber: String = s.toString()
        val stringBuilder = StringBuilder()
        stringBuilder.apply {
            append(mobileNumber)
            val length: Int = mobileNumber.length
            if (length > 0) {
                // For example, typing "1234" gives length 4, so a dash goes in at index 3 to make
                // "123-4". The setText call re-enters this method with length 5, which matches
                // neither case.
                if (length == 4)
                    insertText(this, length)
                else if (length == 8)
                    insertText(this, length)
            }
        }
    }

    private fun insertText(stringBuilder: StringBuilder, length: Int) {
        // Deleting from "123-5" leaves "123-" (length 4), so the character at index 3, the dash,
        // is removed and "123" remains.
        if (isDeleted)
            stringBuilder.deleteCharAt(length - 1)
        else
            stringBuilder.insert(length - 1, "-")

        etMobileNumber.apply {
            setText(stringBuilder)
            // setText moves the cursor, so it is put back at the end.
            setSelection(text.length)
        }
    }
}
