/*
 * Lists the class groups for a semester and opens a detail screen for the group that is tapped.
 * The view model loads the groups when the view is created and on pull-to-refresh. Each semester
 * result fills a header with today's date and a title built from the semester and localized year,
 * and its groups are copied into classGroups and rendered. A loading flag drives the swipe-refresh
 * spinner, and a non-null error response is shown as an alert.
 */
package au.edu.quametra.presentation.collaboration.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import au.edu.quametra.R
import au.edu.quametra.extension.toColor
import au.edu.quametra.extension.toLocalizedYear
import au.edu.quametra.presentation.BaseFragment
import au.edu.quametra.presentation.collaboration.activity.ClassDetailActivity
import kotlinx.android.synthetic.main.fragment_class_list.*
import org.jetbrains.anko.startActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import whiz.u.library.data.entity.ClassGroup
import whiz.u.library.data.view_model.ClassListViewModel
import whiz.u.library.utility.showApiResponseXAlert
import java.util.Date

class ClassListFragment : BaseFragment() {
    /**
     * Supplied by Koin's viewModel delegate and scoped to this fragment.
     */
    private val viewModel by viewModel<ClassListViewModel>()

    /**
     * Holds the last group list received; it is cleared and refilled on each emission rather than
     * replaced.
     */
    private val classGroups = mutableListOf<ClassGroup>()

    companion object {
        fun newInstance(): ClassListFragment {
            return ClassListFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_class_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        // Runs after initView so the list's click and refresh callbacks are in place when loading
        // starts; refresh passes the same true flag.
        viewModel.listClassGroupV3(true)
    }

    override fun initView() {
        // A tapped group goes to ClassDetailActivity as extras. The id becomes null when it is not
        // a String, and allMemberCount adds instructors to students, so 2 instructors and 30
        // students give 32. activity!! throws if the fragment is detached when the tap arrives.
        vClassList.init(
            onClassGroupClicked = { classGroup ->
                activity!!.startActivity<ClassDetailActivity>(
                    "id" to (classGroup.id as? String),
                    "courseCode" to classGroup.courseCode,
                    "courseName" to classGroup.courseName,
                    "sectionNumber" to classGroup.sectionNumber,
                    "classIconUrl" to classGroup.imageUrl,
                    "color" to classGroup.colorCode.toColor(),
                    "isSharedSection" to classGroup.isSharedSection,
                    "sharedSectionCount" to classGroup.sharedSectionCount,
                    "allMemberCount" to classGroup.instructors.count() + classGroup.totalStudents
                )
            },
            onRefresh = {
                viewModel.listClassGroupV3(true)
            }
        )
    }

    override fun observeView() {
        viewModel.state.classCollaborationSemesterLoading.observe(this, Observer {
            vClassList.setSwipeRefreshLayout(it)
        })
    }

    override fun observeData() {
        viewModel.classCollaborationSemester.observe(this, Observer {
            // A null emission is ignored, so the current list and header stay in place.
            it?.let {
                classGroups.clear()
                classGroups.addAll(it.classGroups)
                vClassList.initMainDateHeaderData(
                    Date(),
                    R.drawable.ic_au_logo,
                    vClassList.resources.getString(
                        R.string.class_list_header_title,
                        it.semester,
                        it.year.toLocalizedYear()
                    )
                )
                vClassList.renderData(classGroups)
            }
        })
    }

    override fun observeError() {
        viewModel.collaborationSemesterErrorResponseV3.observe(this, Observer {
            if (it != null) {
                showApiResponseXAlert(activity, it)
            }
        })
    }
}
