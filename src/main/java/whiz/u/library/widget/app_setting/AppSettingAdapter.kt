/*
 * Shows a sectioned settings list in a RecyclerView, where each row is a header, a plain setting,
 * a toggle setting or a notification toggle. getItemViewType reads which Item field is set and
 * picks a type, onCreateViewHolder builds the matching menu view, and onBindViewHolder fills that
 * view and gives it a background drawn from its place in its section. The section place comes from
 * calling getItemViewType on the row before and after, so bind depends on how types are assigned.
 * The click and toggle callbacks passed to the constructor go straight to the row views.
 */
package whiz.u.library.widget.app_setting

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import whiz.u.library.R
import whiz.u.library.data.entity.AppSettingMenuItem
import whiz.u.library.data.enumeration.ItemPosition
import whiz.u.library.utility.getItemPositionType
import whiz.u.library.widget.menu.AppSettingMenuHeaderTitleView
import whiz.u.library.widget.menu.MenuSingleTitleToggleView
import whiz.u.library.widget.menu.notification_menu.NotificationMenuSingleTitleToggleView

/**
 * languageTitles defaults to an empty array and is only handed to the plain setting rows;
 * onNotificationSwitchToggle defaults to a no-op, so callers without notification rows can leave
 * it out.
 */
class AppSettingAdapter(
    private val context: Context,
    private val items: List<Item>,
    private val languageTitles: Array<String> = arrayOf(),
    private val onSettingClicked: (String, (Boolean) -> Unit) -> Unit,
    private val onSwitchToggle: (String, Boolean, (Boolean) -> Unit) -> Unit,
    private val onNotificationSwitchToggle: (String, Boolean, (Boolean) -> Unit) -> Unit = { _, _, _ -> },
) :
    RecyclerView.Adapter<AppSettingAdapter.ViewHolder>() {

    // Builds the view class that matches the type from getItemViewType; each view gets
    // RecyclerView.LayoutParams with full width and content height, so rows stretch across the
    // list.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        when (viewType) {
            AppSettingViewType.HEADER.type -> {
                return ViewHolder(AppSettingMenuHeaderTitleView(context).apply {
                    layoutParams = RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                    )
                })
            }

            AppSettingViewType.SETTING.type -> {
                return ViewHolder(AppSettingSingleTitleView(context).apply {
                    layoutParams = RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                    )
                })
            }

            AppSettingViewType.NOTIFICATION.type -> {
                return ViewHolder(NotificationMenuSingleTitleToggleView(context).apply {
                    layoutParams = RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                    )
                })
            }

            else -> {
                // Reached for SETTING_TOGGLE and for any type number not listed above.
                return ViewHolder(MenuSingleTitleToggleView(context).apply {
                    layoutParams = RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                    )
                })
            }
        }
    }

    // Each block below casts with as? and is skipped when the holder's view is not of the class
    // that block expects, so only the field matching the row's view type gets bound.
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A position past the list end binds nothing.
        val item = items.getOrNull(position) ?: return
        // Neighbours outside the list count as headers. For rows [header, A, B, header, C]: A is
        // first and not last, B is last and not first, and C is both first and last, because
        // position 5 is past the end.
        val isFirstInSection = getItemViewType(position - 1) == AppSettingViewType.HEADER.type
        val isLastInSection = getItemViewType(position + 1) == AppSettingViewType.HEADER.type

        item.header?.let { title ->
            (holder.itemView as? AppSettingMenuHeaderTitleView)?.run {
                this.init(title)
            }
        }
        item.setting?.let { setting ->
            (holder.itemView as? AppSettingSingleTitleView)?.run {
                this.init(setting, languageTitles, onSettingClicked)

                // getItemPositionType takes the last flag first and the first flag second; its
                // result is compared against the ItemPosition position values.
                this.setBackground(
                    when (getItemPositionType(isLastInSection, isFirstInSection)) {
                        ItemPosition.SINGLE.position -> {
                            ContextCompat.getDrawable(
                                this.context,
                                R.drawable.bg_list_item_single
                            )
                        }

                        ItemPosition.FIRST.position -> {
                            ContextCompat.getDrawable(
                                this.context,
                                R.drawable.bg_list_item_first
                            )
                        }

                        ItemPosition.LAST.position -> {
                            ContextCompat.getDrawable(
                                this.context,
                                R.drawable.bg_list_item_last
                            )
                        }

                        else -> {
                            // Used for any result that is not SINGLE, FIRST or LAST, such as a row
                            // with header rows on neither side.
                            ContextCompat.getDrawable(
                                this.context,
                                R.drawable.bg_list_item_middle
                            )
                        }
                    }
                )

            }
        }

        // Toggle rows pick their background from the same four drawables, by the same rule as
        // plain settings.
        item.settingToggle?.let { result ->
            (holder.itemView as? MenuSingleTitleToggleView)?.run {
                this.init(result, onSwitchToggle)
                this.setBackground(
                    when (getItemPositionType(isLastInSection, isFirstInSection)) {
                        ItemPosition.SINGLE.position -> {
                            ContextCompat.getDrawable(
                                this.context,
                                R.drawable.bg_list_item_single
                            )
                        }

                        ItemPosition.FIRST.position -> {
                            ContextCompat.getDrawable(
                                this.context,
                                R.drawable.bg_list_item_first
                            )
                        }

                        ItemPosition.LAST.position -> {
                            ContextCompat.getDrawable(
                                this.context,
                                R.drawable.bg_list_item_last
                            )
                        }

                        else -> {
                            ContextCompat.getDrawable(
                                this.context,
                                R.drawable.bg_list_item_middle
                            )
                        }
                    }
                )
            }
        }

        // Notification rows use the separate onNotificationSwitchToggle callback but the same
        // background rule.
        item.notificationSetting?.let { result ->
            (holder.itemView as? NotificationMenuSingleTitleToggleView)?.run {
                this.init(result, onNotificationSwitchToggle)
                this.setBackground(
                    when (getItemPositionType(isLastInSection, isFirstInSection)) {
                        ItemPosition.SINGLE.position -> {
                            ContextCompat.getDrawable(
                                this.context,
                                R.drawable.bg_list_item_single
                            )
                        }

                        ItemPosition.FIRST.position -> {
                            ContextCompat.getDrawable(
                                this.context,
                                R.drawable.bg_list_item_first
                            )
                        }

                        ItemPosition.LAST.position -> {
                            ContextCompat.getDrawable(
                                this.context,
                                R.drawable.bg_list_item_last
                            )
                        }

                        else -> {
                            ContextCompat.getDrawable(
                                this.context,
                                R.drawable.bg_list_item_middle
                            )
                        }
                    }
                )
            }
        }
    }

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    // One list row; only one field is expected to be set. When several are set, getItemViewType
    // checks header, then setting, then notificationSetting, and treats anything else as a toggle
    // row.
    data class Item(
        val header: String? = null,
        val setting: AppSettingMenuItem? = null,
        val settingToggle: AppSettingMenuItem? = null,
        val notificationSetting: AppSettingMenuItem? = null,
    )

    override fun getItemCount(): Int = items.size

    // onBindViewHolder also calls this with position - 1 and position + 1, which may be -1 or
    // equal to the item count.
    override fun getItemViewType(position: Int): Int {
        val item = items.getOrNull(position)

        // Positions outside the list count as headers, so the neighbours of a section end there
        if (item != null && item.header == null) {
            if (item.setting != null) {
                return AppSettingViewType.SETTING.type

            } else if (item.notificationSetting != null) {
                return AppSettingViewType.NOTIFICATION.type

            } else {
                // Reached when settingToggle is the field in use, since header, setting and
                // notificationSetting are all null.
                return AppSettingViewType.SETTING_TOGGLE.type
            }

        } else {
            return AppSettingViewType.HEADER.type
        }
    }

    // The numbers are RecyclerView view type ids, so each must be unique; they are the only link
    // between getItemViewType and onCreateViewHolder.
    enum class AppSettingViewType(
        val type: Int,
    ) {
        HEADER(1),
        SETTING(2),
        SETTING_TOGGLE(3),
        NOTIFICATION(4),
    }
}
