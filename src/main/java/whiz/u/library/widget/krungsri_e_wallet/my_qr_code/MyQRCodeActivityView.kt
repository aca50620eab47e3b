/*
 * Shows a wallet account's name, an optional profile image and a QR code whose content is the
 * wallet id. Every constructor inflates the same layout, so the view stays empty until init fills
 * it.
 */
package whiz.u.library.widget.krungsri_e_wallet.my_qr_code

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import whiz.u.library.R
import whiz.u.library.extension.inflate
import whiz.u.library.extension.show
import whiz.u.library.utility.generateSimpleQRCode
import whiz.u.library.widget.general.USparkTextView

class MyQRCodeActivityView :
    ConstraintLayout {
    constructor(context: Context) : super(context) {
        inflate(R.layout.view_krungsri_e_wallet_my_qr_code_activity)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(R.layout.view_krungsri_e_wallet_my_qr_code_activity)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(R.layout.view_krungsri_e_wallet_my_qr_code_activity)
    }

    /**
     * Sets the name, then the image, then the QR code. Calling it again overwrites the name and
     * the QR bitmap.
     */
    fun init(
        walletId: String,
        accountName: String,
        imageProfileUrl: String
    ) {
        findViewById<USparkTextView>(R.id.tvAccountName).text = accountName
        // A blank URL such as "" or "  " skips show, so ivProfile keeps whatever the layout or an
        // earlier call put there.
        if (imageProfileUrl.isNotBlank()) {
            findViewById<ImageView>(R.id.ivProfile).show(imageProfileUrl)
        }
        renderQRCode(walletId)
    }

    /**
     * Builds a bitmap from the text with generateSimpleQRCode and sets it on ivQrCode.
     */
    private fun renderQRCode(content: String) {
        val qrBitmap = generateSimpleQRCode(content, null)
        findViewById<ImageView>(R.id.ivQrCode).setImageBitmap(qrBitmap)
    }
}
