/*
 * Renders one recent-transaction row from view_recent_transaction_item. After construction, init
 * copies a RecentTransaction's title, reference and type into text views and forwards container
 * clicks to the caller's callback. It hands the profile image URL to the show extension only when
 * that URL has non-whitespace content; otherwise ivProfile is left untouched.
 */
package whiz.u.library.widget.wallet.recent_transaction

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import kotlinx.android.synthetic.main.view_recent_transaction_item.view.*
import whiz.u.library.R
import whiz.u.library.data.entity.RecentTransaction
import whiz.u.library.extension.inflate
import whiz.u.library.extension.show

class RecentTransactionItemView : ConstraintLayout {
    /**
     * Each constructor inflates the same layout, so init can be called whichever way the view was
     * created.
     */
    constructor(context: Context) : super(context) { inflate(R.layout.view_recent_transaction_item) }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) { inflate(R.layout.view_recent_transaction_item) }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) { inflate(R.layout.view_recent_transaction_item) }

    /* Initializer */
    fun init(recentTransaction: RecentTransaction, onItemClicked: () -> Unit) {
        // Assign title
        tvTransactionTitle.text = recentTransaction.title


        // Assign reference

        tvTransactionReference.text = recentTransaction.reference


        // Assign type
        tvTransactionType.text = recentTransaction.type


        // Set on item click listener
        clTransactionContainer.setOnClickListener { onItemClicked() }


        // Check if profile picture was passed
        if (recentTransaction.profileImageUrl.isNotBlank())
            // Set image
            ivProfile.show(recentTransaction.profileImageUrl)
    }
}
