/*
 * Builds a guardian screen's bottom tab bar and swaps the fragments shown in flContainer. init
 * creates three tabs and passes each clicked tab id to the caller's callback. renderFragment shows
 * or adds the fragment for an id, hides all others and stores that id in currentFragment.
 * isFragmentVisible compares an id against currentFragment. updateImage changes the picture on the
 * profile tab that init created.
 */
package whiz.u.library.widget.guardian.main

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import kotlinx.android.synthetic.main.view_guardian_main_activity.view.*

import whiz.u.library.R
import whiz.u.library.data.entity.BottomNavigationBarItem
import whiz.u.library.data.entity.Guardian
import whiz.u.library.data.enumeration.BottomNavigationId
import whiz.u.library.data.enumeration.BottomNavigationType
import whiz.u.library.data.enumeration.getGender
import whiz.u.library.extension.inflate

class GuardianMainActivityView: ConstraintLayout {
    /**
     * Id passed to the last renderFragment call, or -1 before any call.
     */
    var currentFragment: Int = -1

    init {
        // The init block runs before every constructor body, so the layout's child views, such as
        // bnvTab, exist once any constructor returns.
        inflate(R.layout.view_guardian_main_activity)
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * The third tab is a profile tab labelled with the guardian's first name. Its image is
     * guardianProfileImage if given, else the guardian's profileImageUrl, else an empty string. A
     * null guardian or gender is passed to getGender as an empty string.
     */
    fun init(
        guardian: Guardian?,
        guardianProfileImage: String?,
        onTabClicked: (Int) -> Unit
    ) {
        bnvTab.init(
            context,
            listOf(
                BottomNavigationBarItem(
                    BottomNavigationId.TODAY.id,
                    resources.getString(R.string.general_tabbar_today),
                    BottomNavigationType.ICON.id,
                    imageResource = R.drawable.ic_today
                ),
                BottomNavigationBarItem(
                    BottomNavigationId.STUDENT_LIST.id,
                    resources.getString(R.string.general_tabbar_student),
                    BottomNavigationType.ICON.id,
                    imageResource = R.drawable.ic_member
                ),
                BottomNavigationBarItem(
                    BottomNavigationId.MENU.id,
                    guardian?.firstName ?: "",
                    BottomNavigationType.PROFILE.id,
                    guardianProfileImage ?: guardian?.profileImageUrl ?: "",
                    getGender(guardian?.gender ?: "").type
                )
            )
        ) { onTabClicked(it) }
    }

    /**
     * Each fragment is tagged with its id as a string. If a fragment with that tag already exists,
     * it is shown and every other fragment is hidden. Otherwise the others are hidden and the given
     * fragment is added to flContainer.
     */
    fun renderFragment(fragmentManager: FragmentManager, fragment: Fragment, fragmentId: Int) {
        val fragments = fragmentManager.fragments

        // In this branch the fragment argument is never used, and each fragment gets its own
        // transaction and commit.
        fragmentManager.findFragmentByTag(fragmentId.toString())?.let { fr ->
            for (fragmentEx in fragments) {
                when {
                    fragmentEx == fr -> fragmentManager.beginTransaction().show(fr).commit()
                    else -> fragmentManager.beginTransaction().hide(fragmentEx).commit()
                }
            }
        } ?: fragmentManager.beginTransaction().apply {
            for (fragmentEx in fragments) hide(fragmentEx)
        }.add(R.id.flContainer, fragment, fragmentId.toString()).commit()

        // Set in both branches. Because commit() runs asynchronously, the fragment may not be on
        // screen yet when this is set.
        currentFragment = fragmentId
    }

    fun isFragmentVisible(fragmentId: Int): Boolean {
        return currentFragment == fragmentId
    }

    /**
     * Only the MENU tab is changed, which is the profile tab built in init.
     */
    fun updateImage(imageUrl: String, gender: Long) {
        bnvTab.updateImage(BottomNavigationId.MENU.id, imageUrl, gender)
    }
}
