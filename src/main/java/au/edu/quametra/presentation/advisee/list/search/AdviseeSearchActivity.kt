/*
 * Searches the current instructor's advisees. On creation it lays out the screen, wires image,
 * click and search callbacks into the custom view, then asks the view model to load advisees. Each
 * non-null response is flattened from its groups into the full list and a copy kept as the
 * filtered list. Every search query is matched against the full list, and the flattened matches
 * are rendered. The loading flag shows or hides the dialog, and error responses raise an alert.
 */
package au.edu.quametra.presentation.advisee.list.search

import android.os.Bundle
import android.widget.ImageView
import androidx.lifecycle.Observer
import au.edu.quametra.R
import au.edu.quametra.extension.openProfileImage
import au.edu.quametra.presentation.BaseActivity
import au.edu.quametra.presentation.advisee.info.menu.AdviseeMenuActivity
import kotlinx.android.synthetic.main.activity_advisee_search.*
import org.jetbrains.anko.startActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import whiz.u.library.data.entity.Student
import whiz.u.library.data.view_model.AdviseeSearchViewModel
import whiz.u.library.utility.showApiResponseAlert
import whiz.u.library.widget.advisee.list.search.AdviseeSearchActivityView

class AdviseeSearchActivity : BaseActivity() {

    /**
     * Koin passes instructor.userId to the view model as its construction parameter, so the load
     * is scoped to that instructor.
     */
    private val viewModel: AdviseeSearchViewModel by viewModel {
        parametersOf(instructor.userId)
    }

    /**
     * Every student from the latest response; searches always run against this list, so it stays
     * empty until data arrives.
     */
    private val advisees: MutableList<Student> = mutableListOf()
    private val filteredAdvisees: MutableList<Student> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_advisee_search)
        initView()
        viewModel.listAdvisees()
    }

    override fun initView() {
        val adviseeSearchActivityView: AdviseeSearchActivityView = vAdviseeSearch
        adviseeSearchActivityView.init(
            onImageClicked = { imageView: ImageView, student: Student ->
                openProfileImage(imageView, this, student.profileImageUrl, student.gender)
            },
            onAdviseeClicked = { student: Student ->
                startActivity<AdviseeMenuActivity>("advisee" to student)
                finish()
            },
            onAdviseeSearched = { query: String ->
                searchAdvisee(query)
            }
        )
    }

    override fun observeView() {
        viewModel.state.adviseeLoading.observe(this, Observer {
            // Comparing with true treats a null flag as false, which dismisses the dialog.
            if (it == true) {
                loadingDialog.show()
            } else {
                loadingDialog.dismiss()
            }
        })
    }

    override fun observeData() {
        viewModel.adviseeResponse.observe(this, Observer {
            if (it != null) {
                // Clearing first keeps repeated emissions from duplicating students; each response
                // element adds all of its students.
                advisees.clear()
                for (advisee in it) {
                    advisees.addAll(advisee.students)
                }
                filteredAdvisees.clear()
                filteredAdvisees.addAll(advisees)
            }
        })
    }

    override fun observeError() {
        viewModel.adviseeErrorResponse.observe(this, Observer {
            if (it != null) {
                showApiResponseAlert(this, it)
            }
        })
    }

    private fun searchAdvisee(query: String) {
        // Passing the full list instead of the filtered one makes each query start again from
        // every advisee, so narrowing "an" to "ann" searches the whole set both times.
        val result = viewModel.searchStudent(query, advisees)
        filteredAdvisees.clear()
        // The view model returns the matches grouped; flatten them into one list
        for (students in result) {
            filteredAdvisees.addAll(students)
        }
        vAdviseeSearch.renderData(filteredAdvisees)
    }

}
