/*
 * Shows a list of notification settings in a RecyclerView inside this fragment. onCreateView only
 * inflates the layout. The list is filled later by init, which wraps each menu item in an
 * AppSettingAdapter.Item and passes the caller's two callbacks to a new AppSettingAdapter.
 */
package whiz.u.library.widget.app_setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import whiz.u.library.R
import whiz.u.library.data.entity.AppSettingMenuItem

class NotificationSettingFragment : Fragment() {

    companion object {
        fun newInstance(): NotificationSettingFragment {
            return NotificationSettingFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_notification_setting, container, false)
    }

    /**
     * A null list gives an adapter with no items. The switch callback receives a third argument, a
     * function that takes a Boolean result.
     */
    fun init(
        notificationSettingList: List<AppSettingMenuItem>?,
        onSettingClicked: (setting: String) -> Unit,
        onSwitchToggle: (
            itemId: String,
            enabled: Boolean,
            (success: Boolean) -> Unit) -> Unit
    ) {
        val items = mutableListOf<AppSettingAdapter.Item>()
        notificationSettingList?.forEach {
            items.add(
                AppSettingAdapter.Item(
                    null,
                    null,
                    null,
                    it
                )
            )
        }

        // view!! throws if the fragment has no view yet, so init must run after onCreateView has
        // returned a view and before the view is destroyed.
        view!!.findViewById<RecyclerView>(R.id.rvNotificationSettings).apply {
            layoutManager = LinearLayoutManager(context)
            // The adapter's two-argument click callback keeps only its first argument. The
            // parameter named onSwitchToggle gets a no-op. The caller's onSwitchToggle is passed
            // by position to the adapter's sixth parameter.
            adapter = AppSettingAdapter(
                context,
                items,
                arrayOf(),
                onSettingClicked = { menuType, _ -> onSettingClicked(menuType) },
                onSwitchToggle = { _, _, _ -> },
                onSwitchToggle
            )
        }
    }
}
