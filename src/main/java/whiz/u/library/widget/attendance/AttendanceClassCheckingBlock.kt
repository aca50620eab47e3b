/*
 * Builds an attendance-check block with two cards: one for scanning to check attendance and one
 * for showing a virtual ID. Each constructor inflates the same layout, so the block looks the same
 * whether it is built in code or from XML. init must then be called to set both icons, the colour
 * and both click handlers.
 */
package whiz.u.library.widget.attendance

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import whiz.u.library.R
import whiz.u.library.extension.inflate
import whiz.u.library.extension.show

class AttendanceClassCheckingBlock: ConstraintLayout {

    constructor(context: Context): super(context) {
        inflate(R.layout.view_check_attendance_block)
    }

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        inflate(R.layout.view_check_attendance_block)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_check_attendance_block)
    }

    fun init(color: Int, onShowVirtualIdClicked: () -> Unit, onScanToCheckAttendanceClicked: () -> Unit) {
        findViewById<ImageView>(R.id.ivScanToCheck).show(R.drawable.ic_scan_to_check)
        findViewById<ImageView>(R.id.ivVirtualIdIcon).show(R.drawable.ic_show_virtual_id)

        findViewById<CardView>(R.id.cvScanToCheck).apply {
            // Only the scan card takes the given colour. The virtual ID card keeps the colour from
            // its layout.
            setCardBackgroundColor(color)
            setOnClickListener { onScanToCheckAttendanceClicked() }
        }
        findViewById<CardView>(R.id.cvVirtualId).apply {
            setOnClickListener { onShowVirtualIdClicked() }
        }
    }
}
