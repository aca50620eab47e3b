/*
 * Hosts an advisee search screen: a SearchView above a RecyclerView of advisees grouped under
 * batch headers. init must run first; it colours the search bar, sets up the list with dividers
 * and an AdviseeListAdapter over the adviseeItems list, and forwards every query change to
 * onAdviseeSearched. renderData rebuilds adviseeItems from a given student list and notifies the
 * adapter. If renderData runs before init, the list is still filled but no adapter is notified.
 */
package whiz.u.library.widget.advisee.list.search

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import whiz.u.library.R
import whiz.u.library.data.entity.AppColor
import whiz.u.library.data.entity.Student
import whiz.u.library.extension.inflate
import whiz.u.library.widget.advisee.list.AdviseeListAdapter

class AdviseeSearchActivityView : ConstraintLayout {

    /**
     * Flat list of rows handed to the adapter; an item with a batch code and a null student is a
     * header, one with a null code and a student is an advisee row.
     */
    private val adviseeItems = mutableListOf<AdviseeListAdapter.AdviseeItem> ()

    constructor (context: Context) : super (context) {
        inflate (R.layout.view_advisee_search_activity)
    }
    constructor (context: Context, attrs: AttributeSet?) : super (context, attrs) {
        inflate (R.layout.view_advisee_search_activity)
    }
    constructor (context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super (context, attrs, defStyleAttr) {
        inflate (R.layout.view_advisee_search_activity)
    }

    fun init (onImageClicked: (ImageView, Student) -> Unit,
              onAdviseeClicked: (Student) -> Unit,
              onAdviseeSearched: (String) -> Unit) {
        val clSearch = findViewById<ConstraintLayout>(R.id.clSearch)
        clSearch.setBackgroundColor (AppColor.Primary ().v500)

        val linearLayoutManager = LinearLayoutManager (context)
        val rvAdvisee = findViewById<RecyclerView>(R.id.rvAdvisee)
        rvAdvisee.layoutManager = linearLayoutManager
        val itemDecoration = DividerItemDecoration (rvAdvisee.context,
            linearLayoutManager.orientation)
        // The !! throws if the divider drawable cannot be resolved.
        itemDecoration.setDrawable (ContextCompat.getDrawable (rvAdvisee.context,
            R.drawable.divider_large_item)!!)
        rvAdvisee.addItemDecoration (itemDecoration)
        rvAdvisee.adapter =
            AdviseeListAdapter (
                rvAdvisee.context,
                adviseeItems,
                { advisee: Student ->
                    onAdviseeClicked (advisee)
                },
                { imageView: ImageView, advisee: Student ->
                    onImageClicked (imageView, advisee)
                })

        val svAdvisee = findViewById<SearchView>(R.id.svAdvisee)
        svAdvisee.setOnQueryTextListener (object : SearchView.OnQueryTextListener {
            // Returning true marks submit as handled, so SearchView takes no default action;
            // searching happens only on text change.
            override fun onQueryTextSubmit(query: String?) = true
            override fun onQueryTextChange(newText: String?): Boolean {
                onAdviseeSearched (findViewById<SearchView>(R.id.svAdvisee).query.toString ())
                return true
            }
        })

    }

    // Groups students by batch code; each batch gets a header item followed by its students.
    fun renderData (filteredStudents: List<Student>) {
        // Example: input batch codes B, A, B gives header A, its student, header B, then both B
        // students in input order, since groupBy keeps order within each group and toSortedMap
        // sorts the keys.
        val instructorDepartmentStudentsMap = filteredStudents.groupBy { it.batchCode }.toSortedMap ()
        adviseeItems.clear ()
        instructorDepartmentStudentsMap.forEach { (batchCode, associatedStudents) ->
            adviseeItems.add (AdviseeListAdapter.AdviseeItem (batchCode, null))
            associatedStudents.forEach { advisee ->
                adviseeItems.add (AdviseeListAdapter.AdviseeItem (null, advisee))
            }
        }
        val rvAdvisee = findViewById<RecyclerView>(R.id.rvAdvisee)
        rvAdvisee.adapter?.notifyDataSetChanged()
    }

}
