/*
 * Shows an advisee's grades as tabs whose fragments swap in one container. Tab titles depend on
 * whether the advisee has a curriculum; tab 0 attaches a record fragment and tab 1 a curriculum
 * fragment, each built for the advisee's id, and the record fragment is attached once at start.
 */
package au.edu.quametra.presentation.advisee.info.gradelist

import android.os.Bundle
import androidx.fragment.app.Fragment
import au.edu.quametra.R
import au.edu.quametra.extension.getAdviseeGradeListData
import au.edu.quametra.presentation.BaseActivity
import au.edu.quametra.presentation.advisee.info.gradelist.curriculum.CurriculumFragment
import au.edu.quametra.presentation.advisee.info.gradelist.record.GradeRecordFragment
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.entity.Student
import whiz.u.library.widget.grade_list.GradeListActivityView

class GradeListActivity: BaseActivity() {

    /**
     * Falls back to a default Student when no data is returned.
     */
    private val advisee: Student by lazy { getAdviseeGradeListData(this) ?: Student() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_grade_list)
        initView()
    }

    override fun initView() {
        with(findViewById<GradeListActivityView>(au.edu.R.id.vGradeList)){
            var titles = resources.getStringArray(R.array.GradeListTabTitles)
            // Without a curriculum only the record tab's title is kept, and the view hides a
            // single-tab segment.
            if (!advisee.hasCurriculum) titles = titles.take(1).toTypedArray()
            init(titles, advisee) {
                // Any other index leaves the container unchanged.
                when(it) {
                    0 -> attachFragment(GradeRecordFragment.newInstance(advisee.id))
                    1 -> attachFragment(CurriculumFragment.newInstance(advisee.id))
                    else -> {}
                }
            }
            // Shows tab 0's content at start without waiting for a selection.
            attachFragment(GradeRecordFragment.newInstance(advisee.id))
        }
    }

    override fun observeView() {}

    override fun observeData() {}

    override fun observeError() {}

    private fun attachFragment(fragment: Fragment) {
        // replace drops any fragment already in flContainer, so one tab's fragment is held there
        // at a time.
        supportFragmentManager.beginTransaction()
            .replace(R.id.flContainer, fragment)
            .commit()
    }

    /**
     * Forwards the wrapper, null included, to the view.
     */
    fun setScreenSubTitle(dataWrapper: DataWrapper<Any>?) {
        with(findViewById<GradeListActivityView>(au.edu.R.id.vGradeList)) {
            setScreenSubTitle(dataWrapper)
        }
    }
}
