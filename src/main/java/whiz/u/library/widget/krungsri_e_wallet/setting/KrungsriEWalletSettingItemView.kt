/*
 * A single tappable settings row that shows a title and passes that same title to a callback when
 * tapped. It shows nothing and reacts to no taps until init sets both.
 */
package whiz.u.library.widget.krungsri_e_wallet.setting

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import whiz.u.library.R
import whiz.u.library.extension.inflate
import whiz.u.library.widget.general.USparkTextView

class KrungsriEWalletSettingItemView :
    ConstraintLayout {
    constructor(context: Context) : super(context) {
        inflate(R.layout.view_krungsri_e_wallet_setting_item)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(R.layout.view_krungsri_e_wallet_setting_item)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(R.layout.view_krungsri_e_wallet_setting_item)
    }

    fun init(title: String, onItemClicked: (itemTitle: String) -> Unit) {
        findViewById<USparkTextView>(R.id.tvSettingTitle).text = title

        // The listener sits on the whole row rather than just the text and captures title. A later
        // init call therefore replaces both the shown text and the value reported.
        setOnClickListener {
            onItemClicked(title)
        }
    }
}
