/*
 * Checks that the bottom navigation switches the visible fragment. The three navigation children
 * map in order to Today, the class list and the menu, and returning to the first shows Today
 * again. shown() picks the only fragment that has a view and is not hidden, so it fails if two
 * tabs are ever visible together.
 */
package au.edu.quametra.presentation.main

import android.widget.LinearLayout
import au.edu.quametra.AppTest
import au.edu.quametra.R
import au.edu.quametra.idle
import au.edu.quametra.logInAsInstructor
import au.edu.quametra.presentation.collaboration.list.ClassListFragment
import au.edu.quametra.presentation.menu.MenuFragment
import au.edu.quametra.presentation.today.TodayFragment
import org.junit.Assert.assertTrue
import org.junit.Test

class MainTabsJobTest : AppTest() {

    @Test
    fun theTodayClassAndMenuTabsSwitch() {
        val main = logInAsInstructor()
        val tabs = main.findViewById<LinearLayout>(R.id.llNavigation)
        fun shown() = main.supportFragmentManager.fragments.single { it.view != null && !it.isHidden }

        idle()
        assertTrue(shown() is TodayFragment)
        // idle after each click lets the fragment transaction commit before shown() inspects the
        // manager.
        tabs.getChildAt(1).performClick()
        idle()
        assertTrue(shown() is ClassListFragment)
        tabs.getChildAt(2).performClick()
        idle()
        assertTrue(shown() is MenuFragment)
        tabs.getChildAt(0).performClick()
        idle()
        assertTrue(shown() is TodayFragment)
    }
}
