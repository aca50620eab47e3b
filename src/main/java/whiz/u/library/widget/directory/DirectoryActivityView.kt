/*
 * Builds a searchable directory screen. Each constructor inflates the same layout. After that,
 * init stamps the subtitle, connects the RecyclerView to a DirectoryAdapter and re-runs the
 * caller's search whenever the search text changes. The view and the adapter share one list,
 * filteredDirectories. setRecyclerViewContent refills that list from the current query and tells
 * the adapter to redraw. The adapter is attached only in init, so before init runs,
 * setRecyclerViewContent fills the list but has no adapter to notify.
 */
package whiz.u.library.widget.directory

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.Date
import whiz.u.library.R
import whiz.u.library.data.entity.Directory
import whiz.u.library.extension.inflate
import whiz.u.library.extension.showLatestUpdated
import whiz.u.library.widget.general.USparkEditText
import whiz.u.library.widget.general.USparkTextView

class DirectoryActivityView : ConstraintLayout {

    constructor(context: Context): super(context) {
        inflate(R.layout.view_directory_activity)
    }

    constructor(context: Context, attrs: AttributeSet): super(context, attrs) {
        inflate(R.layout.view_directory_activity)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        inflate(R.layout.view_directory_activity)
    }

    /**
     * The adapter keeps this exact list instance. It must be changed in place, because assigning a
     * new list would leave the adapter showing the old contents.
     */
    private val filteredDirectories: MutableList<DirectoryAdapter.Item> = mutableListOf()

    /**
     * No search runs here, so the list stays empty until the text first changes or the caller
     * calls setRecyclerViewContent.
     */
    fun init(
        onDirectoryClicked: (Directory) -> Unit,
        searchDirectoryContact: (query: String) -> List<DirectoryAdapter.Item>
    ) {
        val tvSubTitle = findViewById<USparkTextView>(R.id.tvSubTitle)
        // Passes the moment init runs, not a time taken from the data.
        tvSubTitle.showLatestUpdated(Date())

        val llm = LinearLayoutManager(context)
        val rvDirectory = findViewById<RecyclerView>(R.id.rvDirectory)
        rvDirectory.layoutManager = llm
        rvDirectory.adapter = DirectoryAdapter(
            rvDirectory.context,
            filteredDirectories,
            onDirectoriesClicked = onDirectoryClicked
        )
        val etDirectorySearch = findViewById<USparkEditText>(R.id.etDirectorySearch)
        etDirectorySearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val ivClear = findViewById<ImageView>(R.id.ivClear)
                // Whitespace-only text such as "  " hides the clear icon, but the search below
                // still runs with that raw text.
                ivClear.visibility = if(s.isNullOrBlank()) INVISIBLE else VISIBLE
                // Runs on every edit, so each keystroke calls the caller's search function again.
                setRecyclerViewContent(searchDirectoryContact)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    fun setRecyclerViewContent(
        searchDirectoryContact: (query: String) -> List<DirectoryAdapter.Item>
    ) {
        val etDirectorySearch = findViewById<USparkEditText>(R.id.etDirectorySearch)
        val query = etDirectorySearch.text.toString()
        // Clearing before adding replaces the old results rather than appending to them; an empty
        // result leaves the list empty.
        filteredDirectories.apply {
            clear()
            addAll(searchDirectoryContact(query))
        }

        val rvDirectory = findViewById<RecyclerView>(R.id.rvDirectory)
        // Nothing here works out which rows changed, so every visible row is rebound.
        rvDirectory.adapter?.notifyDataSetChanged()
    }
}
