/*
 * Shows the members of one class group and lets the user search them and filter them with a
 * segmented control. newInstance stores the group id, accent color and shared-section flag as
 * arguments, which are read lazily. The view model fetches members when the view is created and on
 * refresh, and each result becomes both the full set and the current filtered set. filterData
 * turns the filtered set into adapter items for the button checked on vClassMember, and searches
 * start from the full set.
 */
package au.edu.quametra.presentation.collaboration.member

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import au.edu.quametra.R
import au.edu.quametra.presentation.BaseFragment
import kotlinx.android.synthetic.main.fragment_class_member.*
import org.koin.androidx.viewmodel.ext.android.viewModel
import whiz.u.library.data.entity.Member
import whiz.u.library.data.view_model.ClassMemberViewModel
import whiz.u.library.utility.showApiResponseXAlert
import whiz.u.library.widget.class_member.ClassMemberAdapter

class ClassMemberFragment : BaseFragment() {
    companion object {
        fun newInstance(classGroupId: String, color: Int, isSharedSection: Boolean): ClassMemberFragment {
            val fragment = ClassMemberFragment()

            val extras = Bundle()
            extras.putString("classGroupId", classGroupId)
            extras.putInt("color", color)
            extras.putBoolean("isSharedSection", isSharedSection)
            fragment.arguments = extras

            return fragment
        }
    }

    private val viewModel by viewModel<ClassMemberViewModel>()

    /**
     * Missing arguments fall back to an empty id, Color.BLACK and false, so the view model is
     * still called, with an empty id.
     */
    private val classGroupId by lazy { arguments?.getString("classGroupId") ?: "" }

    private val color by lazy { arguments?.getInt("color", Color.BLACK) ?: Color.BLACK }

    private val isSharedSection by lazy { arguments?.getBoolean("isSharedSection") ?: false }

    /**
     * Holds the full member set from the last load, which every search runs against.
     */
    var allClassMember = Member()

    /**
     * Holds the result of the last search, or the full set after a load; both the filter callback
     * and the search callback read it.
     */
    var filteredMember = Member()

    var filteredItems = mutableListOf<ClassMemberAdapter.Item>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_class_member, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        viewModel.getClassMembersV3(classGroupId, false)
    }

    override fun initView() {
        vClassMember.init(filteredItems, color, { checkedId ->
            val classMembersDataType = viewModel.filterData(filteredMember, vClassMember.checkedButtonId, activity!!)
            vClassMember.updateRecyclerViewItems(classMembersDataType)
        }, { searchString ->
            filteredMember = viewModel.searchMember(searchString, allClassMember)
            val classMembersDataType = viewModel.filterData(filteredMember, vClassMember.checkedButtonId, activity!!)
            vClassMember.updateRecyclerViewItems(classMembersDataType)
        }, {
            // Pull-to-refresh passes true, while the first load in onViewCreated passes false.
            viewModel.getClassMembersV3(classGroupId, true)
        })
        // The section segment is hidden only for groups that are not shared sections; otherwise
        // its visibility is left untouched.
        if (!isSharedSection) {
            vClassMember.setSectionSegmentVisibility(false)
        }
    }

    override fun observeView() {
        viewModel.state.classMemberLoading.observe(this, Observer {
            vClassMember.setSwipeRefreshLayout(it)
        })
    }

    override fun observeData() {
        viewModel.member.observe(this, Observer {
            if (it != null) {
                allClassMember = it
                // New data replaces both sets, which drops any earlier search result, and the
                // checked filter is then reapplied to the full list.
                filteredMember = it
                val classMembersDataType = viewModel.filterData(filteredMember, vClassMember.checkedButtonId, activity!!)
                vClassMember.updateRecyclerViewItems(classMembersDataType)
            }
        })
    }

    override fun observeError() {
        viewModel.classMemberErrorResponseV3.observe(this, Observer {
            if (it != null) {
                showApiResponseXAlert(activity, it)
            }
        })
    }
}
