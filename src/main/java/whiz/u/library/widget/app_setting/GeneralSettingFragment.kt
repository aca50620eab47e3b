/*
 * Shows a general-settings screen whose language rows depend on USparkLibrary.projectType and, for
 * DPU_PLUS, on USparkLibrary.isStudent. newInstance packs titles and dark-mode values into the
 * arguments Bundle, and the lazy properties read them back on first use. onViewCreated builds
 * AppSettingMenuItem rows and wraps each in an AppSettingAdapter.Item for the RecyclerView. Clicks
 * go to the host activity when it implements OnClickListener. The dark-mode view is set up only
 * when currentDarkMode is non-null, and onResume refreshes it under the same condition.
 */
package whiz.u.library.widget.app_setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import whiz.u.library.R
import whiz.u.library.USparkLibrary
import whiz.u.library.data.entity.AppSettingMenuItem
import whiz.u.library.data.enumeration.MenuEventType
import whiz.u.library.data.enumeration.MenuItemType
import whiz.u.library.data.enumeration.ProjectType
import whiz.u.library.utility.localize
import whiz.u.library.widget.general.CustomDividerItemDecoration

class GeneralSettingFragment : Fragment() {

    /**
     * Falls back to an empty array when the argument is absent, but the row lists below index it
     * directly. KRIRK and student DPU_PLUS need at least 3 entries, while TU_GREATS, V_MED and
     * non-student DPU_PLUS need at least 2; otherwise onViewCreated throws
     * ArrayIndexOutOfBoundsException.
     */
    private val languageTitles: Array<String> by lazy {
        arguments?.getStringArray("languageTitles") ?: arrayOf()
    }
    /**
     * Null here turns the whole dark-mode section off: it is neither initialised in onViewCreated
     * nor refreshed in onResume.
     */
    private val currentDarkMode by lazy {
        arguments?.getString("currentDarkMode")
    }
    /**
     * Handed unchanged to DarkModeSetting.init; a missing argument gives an empty list rather than
     * null.
     */
    private val darkModeList: List<String> by lazy {
        arguments?.getStringArray("darkModeList")?.toList() ?: emptyList()
    }
    /**
     * Stays null when the host activity does not implement OnClickListener, and every forward
     * below uses a safe call, so clicks are then ignored silently.
     */
    private var onClicked: OnClickListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_general_setting, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The safe cast yields null instead of throwing for a host that lacks the interface.
        onClicked = activity as? OnClickListener

        // Row counts per branch: KRIRK gives a header plus English, Thai and Chinese (4 rows);
        // TU_GREATS and V_MED give a header plus English and Thai (3 rows). Any other project type
        // gives an empty list, so the RecyclerView shows no rows.
        val settingItems = when (USparkLibrary.projectType) {
            // The header passes the same resource string as both the English and the Thai title.
            ProjectType.KRIRK -> listOf(
                AppSettingMenuItem(
                    _titleEn = resources.getString(R.string.app_setting_general_language_title),
                    _titleTh = resources.getString(R.string.app_setting_general_language_title),
                    menuType = MenuEventType.HEADER
                ),
                AppSettingMenuItem(
                    _titleEn = languageTitles[0],
                    _titleTh = languageTitles[0],
                    menuType = MenuEventType.GENERAL,
                    resId = R.drawable.ic_english,
                    menuId = MenuItemType.GENERAL_ENGLISH_LANGUAGE.type,
                    language = USparkLibrary.localEnglish
                ),
                AppSettingMenuItem(
                    _titleEn = languageTitles[1],
                    _titleTh = languageTitles[1],
                    menuType = MenuEventType.GENERAL,
                    resId = R.drawable.ic_thai,
                    menuId = MenuItemType.GENERAL_THAI_LANGUAGE.type,
                    language = USparkLibrary.localThai
                ),
                AppSettingMenuItem(
                    _titleEn = languageTitles[2],
                    _titleTh = languageTitles[2],
                    menuType = MenuEventType.GENERAL,
                    resId = R.drawable.ic_chinese,
                    menuId = MenuItemType.GENERAL_CHINESE_LANGUAGE.type,
                    language = USparkLibrary.localChinese
                )
            )
            ProjectType.TU_GREATS, ProjectType.V_MED -> listOf(
                AppSettingMenuItem(
                    _titleEn = resources.getString(R.string.app_setting_general_language_title),
                    _titleTh = resources.getString(R.string.app_setting_general_language_title),
                    menuType = MenuEventType.HEADER
                ),
                AppSettingMenuItem(
                    _titleEn = languageTitles[0],
                    _titleTh = languageTitles[0],
                    menuType = MenuEventType.GENERAL,
                    resId = R.drawable.ic_english,
                    menuId = MenuItemType.GENERAL_ENGLISH_LANGUAGE.type,
                    language = USparkLibrary.localEnglish
                ),
                AppSettingMenuItem(
                    _titleEn = languageTitles[1],
                    _titleTh = languageTitles[1],
                    menuType = MenuEventType.GENERAL,
                    resId = R.drawable.ic_thai,
                    menuId = MenuItemType.GENERAL_THAI_LANGUAGE.type,
                    language = USparkLibrary.localThai
                )
            )
            // Students get the same 4 rows as KRIRK; everyone else gets the same 3 rows as
            // TU_GREATS.
            ProjectType.DPU_PLUS -> {
                if (USparkLibrary.isStudent) {
                    listOf(
                        AppSettingMenuItem(
                            _titleEn = resources.getString(R.string.app_setting_general_language_title),
                            _titleTh = resources.getString(R.string.app_setting_general_language_title),
                            menuType = MenuEventType.HEADER
                        ),
                        AppSettingMenuItem(
                            _titleEn = languageTitles[0],
                            _titleTh = languageTitles[0],
                            menuType = MenuEventType.GENERAL,
                            resId = R.drawable.ic_english,
                            menuId = MenuItemType.GENERAL_ENGLISH_LANGUAGE.type,
                            language = USparkLibrary.localEnglish
                        ),
                        AppSettingMenuItem(
                            _titleEn = languageTitles[1],
                            _titleTh = languageTitles[1],
                            menuType = MenuEventType.GENERAL,
                            resId = R.drawable.ic_thai,
                            menuId = MenuItemType.GENERAL_THAI_LANGUAGE.type,
                            language = USparkLibrary.localThai
                        ),
                        AppSettingMenuItem(
                            _titleEn = languageTitles[2],
                            _titleTh = languageTitles[2],
                            menuType = MenuEventType.GENERAL,
                            resId = R.drawable.ic_chinese,
                            menuId = MenuItemType.GENERAL_CHINESE_LANGUAGE.type,
                            language = USparkLibrary.localChinese
                        )
                    )
                } else {
                    listOf(
                        AppSettingMenuItem(
                            _titleEn = resources.getString(R.string.app_setting_general_language_title),
                            _titleTh = resources.getString(R.string.app_setting_general_language_title),
                            menuType = MenuEventType.HEADER
                        ),
                        AppSettingMenuItem(
                            _titleEn = languageTitles[0],
                            _titleTh = languageTitles[0],
                            menuType = MenuEventType.GENERAL,
                            resId = R.drawable.ic_english,
                            menuId = MenuItemType.GENERAL_ENGLISH_LANGUAGE.type,
                            language = USparkLibrary.localEnglish
                        ),
                        AppSettingMenuItem(
                            _titleEn = languageTitles[1],
                            _titleTh = languageTitles[1],
                            menuType = MenuEventType.GENERAL,
                            resId = R.drawable.ic_thai,
                            menuId = MenuItemType.GENERAL_THAI_LANGUAGE.type,
                            language = USparkLibrary.localThai
                        )
                    )
                }
            }
            else -> emptyList()
        }
        // Maps each menu item to one adapter slot. TOGGLE items fill settingToggle, HEADER items
        // become a plain header string, and every other type, such as GENERAL, fills setting.
        val itemList: MutableList<AppSettingAdapter.Item> = ArrayList()
        settingItems.forEach { item ->
            if (item.menuType == MenuEventType.TOGGLE) {
                itemList.add(AppSettingAdapter.Item(settingToggle = item))
            } else if (item.menuType == MenuEventType.HEADER) {
                // The !! operators throw if a header item has a null title. The English title is
                // passed to localize twice, as its first and third arguments.
                itemList.add(AppSettingAdapter.Item(header = localize(item.titleEn!!, item.titleTh!!, item.titleEn!!)))
            } else {
                itemList.add(AppSettingAdapter.Item(setting = item))
            }
        }
        view.findViewById<RecyclerView>(R.id.rvGeneralSettings).apply {
            // Rows are stacked vertically in list order, so the header built first appears at the
            // top.
            layoutManager = LinearLayoutManager(context)
            // The !! operator throws if the divider drawable cannot be resolved. The SETTING view
            // type is passed to the decoration together with the drawable.
            addItemDecoration(
                CustomDividerItemDecoration(
                    ContextCompat.getDrawable(context, R.drawable.divider_small_list_item_vertical)!!,
                    AppSettingAdapter.AppSettingViewType.SETTING.type
                )
            )
            // onSettingClicked forwards the chosen language and the adapter's success callback to
            // the host unchanged, so the host decides when and how to report the save result.
            // onSwitchToggle is an empty lambda, so toggle events go no further than this
            // fragment.
            adapter = AppSettingAdapter(
                context,
                itemList,
                languageTitles,
                onSettingClicked = { language, onLanguageSavedSuccessfully ->
                    onClicked?.onSettingClicked(language, onLanguageSavedSuccessfully)
                },
                onSwitchToggle = {_, _, _ -> }
            )
        }

        // Passes the current mode and the available modes to the dark-mode view. Any selection
        // made there is forwarded to the host as a string.
        currentDarkMode?.let { dMode ->
            view.findViewById<DarkModeSetting>(R.id.vDarkModeSetting).init(dMode, darkModeList) {
                onClicked?.onDarkModeSettingClicked(it)
            }
        } 
    }

    /**
     * Runs on every return to the foreground, so the auto-dark-mode image is redrawn each time the
     * fragment resumes.
     */
    override fun onResume() {
        super.onResume()
        // Uses the same null check as onViewCreated, so the image is refreshed only on a view that
        // was initialised. view!! holds because onCreateView always returns the inflated layout.
        if (currentDarkMode != null) {
            view!!.findViewById<DarkModeSetting>(R.id.vDarkModeSetting).updateAutoDarkModeImage()
        }
    }

    /**
     * The host activity implements this contract to receive language and dark-mode choices.
     */
    interface OnClickListener {
        /**
         * onLanguageSavedSuccessfully is passed in by the adapter, and the host calls it with the
         * save outcome.
         */
        fun onSettingClicked(language: String, onLanguageSavedSuccessfully: (Boolean) -> Unit)
        fun onDarkModeSettingClicked(type: String)
    }

    companion object {

        /**
         * The Bundle keys must match the strings read by the lazy properties above. A null
         * currentDarkMode is stored as null, so the fragment starts with the dark-mode section
         * turned off.
         */
        fun newInstance(languageTitles: Array<String>, currentDarkMode: String?, darkModeList: Array<String>) =
            GeneralSettingFragment().apply {
                arguments = Bundle().apply {
                    this.putStringArray("languageTitles", languageTitles)
                    this.putString("currentDarkMode", currentDarkMode)
                    this.putStringArray("darkModeList", darkModeList)
                }
            }
    }
}
