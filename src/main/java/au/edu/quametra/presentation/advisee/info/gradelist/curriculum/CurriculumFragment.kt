/*
 * Shows an advisee's curriculum inside GradeListActivity, loaded by a Koin view model keyed by the
 * id passed through newInstance. onViewCreated sets up the view and requests the curriculum once,
 * and each swipe-to-refresh requests it again with the flag set to true. The observers send the
 * loading flag to the refresh spinner, a subtitle to the host activity, loaded data to the
 * curriculum view and error responses to an alert.
 */
package au.edu.quametra.presentation.advisee.info.gradelist.curriculum

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer

import au.edu.quametra.R
import au.edu.quametra.presentation.BaseFragment
import au.edu.quametra.presentation.advisee.info.gradelist.GradeListActivity

import kotlinx.android.synthetic.main.fragment_curriculum.*

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

import whiz.u.library.data.view_model.AdviseeCurriculumViewModel
import whiz.u.library.utility.showApiResponseAlert

class CurriculumFragment : BaseFragment() {

    companion object {
        /**
         * The id travels in the arguments Bundle, so it is restored with the fragment when the
         * system recreates it.
         */
        fun newInstance(id: Long): CurriculumFragment {
            val fragment = CurriculumFragment()
            val args = Bundle()
            args.putLong("id", id)

            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The view model is built on first access with the id as a String, so the arguments must
     * already be set by then.
     */
    private val viewModel: AdviseeCurriculumViewModel by viewModel {
        parametersOf(argumentId.toString())
    }

    private val argumentId: Long by lazy {
        // No arguments or no "id" key both give 0.
        arguments?.getLong("id", 0L) ?: 0L
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_curriculum, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // While the fragment is not attached, neither setup nor loading happens.
        if (activity != null) {
            initView()
            viewModel.getCurriculum(argumentId, false)
        }
    }

    override fun initView() {
        vCurriculum.init()
        srlContainer.setOnRefreshListener {
            // Passes true here, against false on the first load, so the view model can tell a
            // pull-to-refresh from the first request.
            viewModel.getCurriculum(argumentId, true)
        }
    }

    override fun observeView() {
        viewModel.state.curriculumLoading.observe(this, Observer {
            // A null value counts as not loading.
            srlContainer.isRefreshing = (it == true)
        })
        // This cast throws ClassCastException if the fragment sits in any other activity.
        viewModel.state.viewRendering.observe(this, Observer {
            (activity as GradeListActivity).setScreenSubTitle(it)
        })
    }

    override fun observeData() {
        viewModel.curriculum.observe(this, Observer {
            if (it != null) {
                vCurriculum.renderCurriculum(it)
            }
        })
    }

    override fun observeError() {
        viewModel.curriculumErrorResponse.observe(this, Observer {
            if (it != null) {
                activity.showApiResponseAlert(it)
            }
        })
    }
}
