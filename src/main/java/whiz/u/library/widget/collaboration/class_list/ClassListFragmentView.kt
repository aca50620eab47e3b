/*
 * Hosts the class list screen: a date header, a background image, and a pull-to-refresh two-column
 * grid of class groups. init wires the refresh callback, the grid and the adapter. renderData
 * later replaces the contents of classGroups, which is the same list the adapter reads, and then
 * notifies it. Loading state is set from outside through setSwipeRefreshLayout, because the
 * refresh listener only forwards to onRefresh.
 */
package whiz.u.library.widget.collaboration.class_list

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import java.util.Date
import kotlinx.android.synthetic.main.view_class_list_fragment.view.*
import whiz.u.library.R
import whiz.u.library.data.entity.ClassGroup
import whiz.u.library.extension.inflate
import whiz.u.library.extension.show
import whiz.u.library.extension.toDP

class ClassListFragmentView : ConstraintLayout{
    /**
     * Shared with ClassListAdapter by reference. Only its contents change and the val is never
     * reassigned, so the adapter always reads the latest data.
     */
    private val classGroups = mutableListOf<ClassGroup>()

    constructor(context: Context) : super(context) {
        inflate(R.layout.view_class_list_fragment)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(R.layout.view_class_list_fragment)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(R.layout.view_class_list_fragment)
    }

    /**
     * Call after construction; the adapter is created here. If renderData runs before init, it
     * fills classGroups but has no adapter to notify.
     */
    fun init(
        onClassGroupClicked: (ClassGroup) -> Unit,
        onRefresh: () -> Unit
    ) {
        srlClass.setOnRefreshListener { onRefresh() }

        rvClass.layoutManager = GridLayoutManager(rvClass.context, 2, GridLayoutManager.VERTICAL, false)
        rvClass.adapter = ClassListAdapter(classGroups, onClassGroupClicked)
        rvClass.addItemDecoration(
            ClassListItemDecoration(rvClass.context, 2f)
        )
    }

    fun setSwipeRefreshLayout(isLoading: Boolean) {
        srlClass.isRefreshing = isLoading
    }

    fun renderData(newClassGroups: List<ClassGroup>) {
        classGroups.run {
            clear()
            addAll(newClassGroups)
        }

        // The ?. operators let this run before init without throwing. The whole grid is redrawn,
        // because no per-item change is computed.
        rvClass?.adapter?.notifyDataSetChanged()
    }

    fun setBackground(@DrawableRes resId: Int) {
        ivBackground.show(resId)
        rbvSchedule.setCardBackgroundColor(ContextCompat.getColor(context, R.color.todayWidgetBackgroundColor))
    }

    fun setMainDateHeaderViewTitle(title: String) {
        vDateHeader.setTitle(title)
    }

    fun setMainDateHeaderViewSubTitle(subTitle: String) {
        vDateHeader.setSubTitle(subTitle)
    }

    fun initMainDateHeaderData(today: Date, profileImageUrl: String, subTitle: String) {
        vDateHeader.init(today, profileImageUrl)
        vDateHeader.setSubTitle(subTitle)
    }

    fun initMainDateHeaderData(today: Date, universityLogo: Int, appName: String) {
        vDateHeader.init(today, universityLogo)
        vDateHeader.setSubTitle(appName)
        // Both logo overloads pad the image by 2 dp, while the profile-image overload leaves the
        // padding unchanged.
        vDateHeader.setImagePadding(2.toDP(vDateHeader.context))
    }

    fun initMainDateHeaderData(title: String, appName: String, universityLogo: Int) {
        vDateHeader.setTitle(title)
        vDateHeader.setSubTitle(appName)
        vDateHeader.setImage(universityLogo)
        vDateHeader.setImagePadding(2.toDP(vDateHeader.context))
    }
}
