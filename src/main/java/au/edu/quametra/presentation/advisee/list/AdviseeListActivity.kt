/*
 * Shows an instructor's advisees grouped by batch, with tabs for filtering by academic status.
 * When the screen is created, academic statuses are requested first. When they arrive, they become
 * the tabs and the advisee list is requested. Each advisee response is flattened into the advisees
 * list. searchAdvisee then runs the current keyword and selected status through the view model and
 * hands the result to filterData, which builds header and student rows for the adapter. The view
 * and error observers push loading state, update text and API alerts to the same view.
 */
package au.edu.quametra.presentation.advisee.list

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.core.app.ActivityOptionsCompat
import androidx.lifecycle.Observer
import au.edu.quametra.R
import au.edu.quametra.extension.openProfileImage
import au.edu.quametra.presentation.BaseActivity
import au.edu.quametra.presentation.advisee.info.menu.AdviseeMenuActivity
import au.edu.quametra.presentation.advisee.list.search.AdviseeSearchActivity
import org.jetbrains.anko.startActivity
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import whiz.u.library.data.entity.AcademicStatus
import whiz.u.library.data.entity.Student
import whiz.u.library.data.view_model.AdviseeListViewModel
import whiz.u.library.utility.localize
import whiz.u.library.utility.showApiResponseAlert
import whiz.u.library.widget.advisee.list.AdviseeListActivityView
import whiz.u.library.widget.advisee.list.AdviseeListAdapter
import kotlin.LazyThreadSafetyMode

class AdviseeListActivity : BaseActivity() {
    /**
     * LazyThreadSafetyMode.NONE means this is not synchronised, so it must only be touched from
     * the main thread. The view model is built through Koin with the instructor's userId as its
     * parameter.
     */
    internal val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<AdviseeListViewModel> {
            parametersOf(
                instructor.userId
            )
        }
    }

    private val pageTitle: String by lazy {
        // If the extra is missing, the title falls back to an empty string.
        intent?.getStringExtra("title") ?: ""
    }

    /**
     * Holds the flattened rows that are rendered; it is rebuilt from scratch on every filterData
     * call.
     */
    private val adviseeItems = mutableListOf<AdviseeListAdapter.AdviseeItem>()
    private val advisees = mutableListOf<Student>()
    private val filteredAdvisees = mutableListOf<Student>()
    /**
     * Stays null until a tab is clicked; an out-of-range tab index also sets it back to null
     * through getOrNull.
     */
    internal var selectedAcademicStatus: AcademicStatus? = null

    /**
     * Looked up on every access rather than cached.
     */
    private val vAdviseeList: AdviseeListActivityView
        get() = findViewById(au.edu.R.id.vAdviseeList)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_advisee_list)
        initView()

        // Only statuses are requested here; the advisee list is requested only after statuses
        // arrive, so the tabs exist before rows are filtered.
        viewModel.listAcademicStatus(isNetworkPreferred = false)
    }

    override fun initView() {
        vAdviseeList.init(
            title = pageTitle,
            onRefresh = {
                viewModel.listAdvisees(true)
            },
            onImageClicked = { view, advisee ->
                openProfileImage(
                    ivPost = view,
                    context = this,
                    profileImageUrl = advisee.profileImageUrl,
                    gender = advisee.gender,
                    color = Color.BLACK
                )
            },
            onAdviseeClicked = {
                startActivity<AdviseeMenuActivity>(
                    "advisee" to it
                )
            },
            onSearchClicked = {
                startActivity(
                    Intent(this, AdviseeSearchActivity::class.java),
                    ActivityOptionsCompat.makeCustomAnimation(
                        this,
                        android.R.anim.fade_in,
                        android.R.anim.fade_out
                    ).toBundle()
                )
            }
        )
    }

    override fun observeView() {
        viewModel.state.run {
            viewRendering.observe(this@AdviseeListActivity, Observer {
                with(vAdviseeList) {
                    setLatestUpdatedText(it)
                }
            })
            adviseeLoading.observe(this@AdviseeListActivity, Observer {
                vAdviseeList.setSwipeRefreshLoading(it)
            })
        }
    }

    override fun observeData() {
        with(viewModel) {
            academicStatuses.observe(this@AdviseeListActivity, Observer {
                // A null emission is ignored, leaving the tabs and list as they were.
                it?.let { list ->
                    vAdviseeList.run {
                        val items = list.map {
                            // Each tab title comes from localize, given the status's nameEn,
                            // nameTh and nameEn again.
                            localize(it.nameEn, it.nameTh, it.nameEn)
                        }
                        initSegment(
                            tabTitles = items.toTypedArray(),
                            onTabClicked = {
                                selectedAcademicStatus = list.getOrNull(it)
                                searchAdvisee()
                            }
                        )
                    }

                    // Every statuses emission triggers another advisee request.
                    viewModel.listAdvisees(isNetworkPreferred = false)
                }
            })
            adviseeListResponse.observe(this@AdviseeListActivity, Observer {
                it?.let { resultList ->
                    advisees.clear()
                    // Students from all results are concatenated in order; duplicates across
                    // results are kept.
                    resultList.forEach {
                        advisees.addAll(it.students)
                    }
                    filteredAdvisees.clear()
                    filteredAdvisees.addAll(advisees)

                    searchAdvisee()
                }
            })
        }
    }

    private fun filterData() {
        adviseeItems.clear()
        // For example, students a(62), b(61) and c(62) group into {61:[b], 62:[a, c]}, which gives
        // the rows header 61, b, header 62, a, c. The map is sorted by key, and each group keeps
        // its input order.
        filteredAdvisees.groupBy {
            it.batchCode
        }.toSortedMap().forEach {
            adviseeItems.add(
                AdviseeListAdapter.AdviseeItem(
                    header = it.key,
                    advisee = null
                )
            )
            it.value.forEach {
                adviseeItems.add(
                    AdviseeListAdapter.AdviseeItem(
                        header = null,
                        advisee = it
                    )
                )
            }
        }

        // Renders the rows even when they are empty, which clears the list on screen.
        vAdviseeList.renderData(adviseeItems)
    }

    override fun observeError() {
        viewModel.run {
            // Both error streams show the same alert and skip null values.
            academicStatusErrorResponse.observe(this@AdviseeListActivity, Observer {
                it?.let {
                    showApiResponseAlert(this@AdviseeListActivity, it)
                }
            })
            adviseeListErrorResponse.observe(this@AdviseeListActivity, Observer {
                it?.let {
                    showApiResponseAlert(this@AdviseeListActivity, it)
                }
            })
        }
    }

    internal fun searchAdvisee() {
        with(vAdviseeList) {
            // Always filters the full advisees list rather than the previous result. Each element
            // of the returned collection is itself a group of students, and the groups are merged
            // into filteredAdvisees.
            viewModel.searchStudent(getKeyword(), advisees, selectedAcademicStatus).apply {
                filteredAdvisees.clear()
                forEach {
                    filteredAdvisees.addAll(it)
                }

                filterData()
            }
        }
    }
}
