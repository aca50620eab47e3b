/*
 * Builds an about-us screen inside a ConstraintLayout: every constructor inflates the same layout,
 * and init then fills it with the app title, logo, description, version text and a two-entry menu
 * list. init must run after construction, because it looks up the inflated children by id. The
 * menu entries go into an AboutUsAdapter together with the caller's onMenuClicked callback, so a
 * tap on a row is handed back to the caller with that row's MenuItem.
 */
package whiz.u.library.widget.about_us

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import whiz.u.library.R
import whiz.u.library.data.entity.MenuItem
import whiz.u.library.data.enumeration.AppScene
import whiz.u.library.extension.inflate
import whiz.u.library.widget.general.CustomDividerItemDecoration
import whiz.u.library.widget.general.USparkTextView

class AboutUsActivityView : ConstraintLayout {

    constructor(context: Context) : super(context) {
        inflateViewLayout()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflateViewLayout()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        inflateViewLayout()
    }

    /**
     * Shared by all three constructors so the child views exist before any init call.
     */
    private fun inflateViewLayout() {
        inflate(R.layout.view_about_us_activity)
    }

    fun init(
        appName: String,
        appLogo: Drawable,
        description: String,
        appVersion: String,
        buildNumber: String,
        onMenuClicked: (appMenu: MenuItem) -> Unit
    ) {
        // The about_us_title string is formatted with appName as its argument.
        findViewById<USparkTextView>(R.id.tvTitle).text = resources.getString(
            R.string.about_us_title,
            appName
        )

        findViewById<ImageView>(R.id.ivAppIcon).setImageDrawable(appLogo)
        findViewById<USparkTextView>(R.id.tvDescription).text = description

        // The menu is fixed to two entries, with the same string used as title and subtitle;
        // navigateToScene carries the scene value a click handler can branch on.
        val aboutUsAdapter = AboutUsAdapter(
            this.context,
            menus = listOf(
                MenuItem(title = this@AboutUsActivityView.resources.getString(R.string.about_us_terms_condition),
                    subTitle = this@AboutUsActivityView.resources.getString(R.string.about_us_terms_condition),
                    navigateToScene = AppScene.TERMS_AND_CONDITION.scene),
                MenuItem(title = this@AboutUsActivityView.resources.getString(R.string.about_us_privacy_policy),
                    subTitle = this@AboutUsActivityView.resources.getString(R.string.about_us_privacy_policy),
                    navigateToScene = AppScene.PRIVACY_AND_POLICY.scene)
            ),
            onMenuClicked = onMenuClicked
        )

        findViewById<RecyclerView>(R.id.rvMenu).apply {
            // Each init call appends one more divider decoration to the list, and the !! makes
            // init throw if the divider drawable cannot be loaded.
            addItemDecoration(
                CustomDividerItemDecoration(
                    drawable = ContextCompat.getDrawable(
                        this.context,
                        R.drawable.divider_small_item_vertical
                    )!!,
                    0
                )
            )
            // A vertical linear layout stacks the two menu rows one under another.
            layoutManager = LinearLayoutManager(this.context)
            adapter = aboutUsAdapter
        }

        // appVersion and buildNumber fill the about_us_app_version format string in that order.
        findViewById<USparkTextView>(R.id.tvAppVersion).text = resources.getString(R.string.about_us_app_version, appVersion, buildNumber)
    }

}
