/*
 * Builds a profile header whose constructors inflate the layout and then fill it with the current
 * instructor's code, upper-cased name and circular photo. It also tints the vertical bar with the
 * primary colour. The layout must be inflated first because init writes to its views. Afterwards,
 * the setters let a host replace the title, the colours, the image and the photo's click action.
 */
package au.edu.quametra.widget

import android.app.Activity
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import au.edu.quametra.R
import au.edu.quametra.util.retrieveInstructor

import kotlinx.android.synthetic.main.view_profile_header.view.*

import whiz.u.library.data.entity.AppColor
import whiz.u.library.data.enumeration.getGender
import whiz.u.library.extension.inflate
import whiz.u.library.extension.showProfileCircular

class ProfileHeaderView : LinearLayout {

    constructor(context: Context?) : super(context) {
        inflate(R.layout.view_profile_header)
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.view_profile_header)
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(R.layout.view_profile_header)
        init()
    }

    fun init() {
        // The !! means a null from retrieveInstructor throws, so the view cannot be built without
        // a stored instructor.
        val instructor = context.retrieveInstructor()!!
        val name = "${instructor.firstName} ${instructor.lastName}"
        tvNameTitle.text = instructor.code
        tvName.text = name.toUpperCase()

        ivProfile.showProfileCircular(instructor.profileImageUrl, getGender(instructor.gender))
        // By default, tapping the photo finishes the host activity, if the view's context is one.
        // setImageClickedCallback replaces this listener.
        ivProfile.setOnClickListener {
            (ivProfile.context as? Activity)?.finish()
        }
        setVerticalBarColor(AppColor.Primary().v500)
    }

    fun setImage(url: String) {
        ivProfile.showProfileCircular(url)
    }

    fun setTitle(text: String) {
        tvNameTitle.text = text
    }

    fun setTitleColor(color: Int) {
        tvNameTitle.setTextColor(color)
    }

    fun setSubTitleColor(color: Int) {
        tvName.setTextColor(color)
    }

    fun setImageClickedCallback(callback: () -> Unit) {
        ivProfile.setOnClickListener {
            callback.invoke()
        }
    }

    fun setVerticalBarColor(color: Int) {
        // Each call loads a fresh drawable. The tint is applied only from API 21, so older devices
        // show the bar untinted.
        val bg = ContextCompat.getDrawable(context, R.drawable.bg_profile_header_vertical_bar)!!
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            bg.setTint(color)
        }
        tvVerticalBar.background = bg
    }
}
