/*
 * Shows an advisee's grades grouped by semester inside GradeListActivity, loaded by a Koin view
 * model keyed by the id passed through newInstance. onViewCreated sets up the list and requests
 * grades with the flag false, and each swipe-to-refresh requests them again with true. The
 * observers send the loading flag to the refresh spinner, a subtitle to the host activity, the
 * semester list to the grade view and error responses to an alert.
 */
package au.edu.quametra.presentation.advisee.info.gradelist.record

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer

import au.edu.quametra.R
import au.edu.quametra.presentation.BaseFragment
import au.edu.quametra.presentation.advisee.info.gradelist.GradeListActivity

import kotlinx.android.synthetic.main.fragment_grade_record.*

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

import whiz.u.library.data.view_model.AdviseeGradeRecordViewModel
import whiz.u.library.utility.showApiResponseAlert

class GradeRecordFragment : BaseFragment() {

    /**
     * The view model is built on first access with the id as a String, so the arguments must be
     * set first.
     */
    private val viewModel: AdviseeGradeRecordViewModel by viewModel {
        parametersOf(argumentId.toString())
    }

    private val argumentId: Long by lazy {
        // A missing Bundle gives 0, and a missing key also gives 0 through getLong's default.
        arguments?.getLong("id") ?: 0L
    }

    companion object {
        fun newInstance(id: Long): GradeRecordFragment {
            val fragment = GradeRecordFragment()
            val args = Bundle()
            args.putLong("id", id)

            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_grade_record, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Unlike the curriculum screen, the host activity is not checked before setup and loading.
        initView()
        viewModel.list(argumentId, false)
    }

    override fun initView() {
        // selected grades need no handling here
        vGradeListBySemester.init { }
        srlContainer.setOnRefreshListener {
            viewModel.list(argumentId, true)
        }
    }

    override fun observeView() {
        viewModel.state.gradeLoading.observe(this, Observer {
            // A null value counts as not loading.
            srlContainer.isRefreshing = (it == true)
        })
        // This cast throws ClassCastException if the fragment sits in any other activity.
        viewModel.state.viewRendering.observe(this, Observer {
            (activity as GradeListActivity).setScreenSubTitle(it)
        })
    }

    override fun observeData() {
        viewModel.gradeSemesters.observe(this, Observer {
            // Null values are skipped, so the list keeps its last data.
            if (it != null) {
                vGradeListBySemester.renderData(it)
            }
        })
    }

    override fun observeError() {
        viewModel.gradeErrorResponse.observe(this, Observer {
            if (it != null) {
                activity.showApiResponseAlert(it)
            }
        })
    }
}
