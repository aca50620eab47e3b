/*
 * Builds a stack of DirectoryContactBlock rows from a list of DirectoryContact entries and passes
 * row taps to a callback from the caller. init stores the list and the callback, then renders.
 * Rendering clears the container and appends one row for each contact whose value is not blank.
 */
package whiz.u.library.widget.directory.directory_dialog

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import whiz.u.library.R
import whiz.u.library.data.entity.DirectoryContact
import whiz.u.library.extension.inflate

class DirectoryContactBlockGroup : LinearLayout {
    /**
     * Null until init runs. While it is null, rendering adds no rows.
     */
    private var directory: List<DirectoryContact>? = null

    /**
     * Defaults to a no-op lambda, so this field is never null.
     */
    private var contactDirectory: (DirectoryContact) -> Unit = {}

    constructor (context: Context) : super(context) {
        inflate(R.layout.view_directory_contact_block_group)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(R.layout.view_directory_contact_block_group)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttrs: Int) : super(context, attrs, defStyleAttrs) {
        inflate(R.layout.view_directory_contact_block_group)
    }

    fun init(directory: List<DirectoryContact>, contactDirectory: (DirectoryContact) -> Unit) {
        this.directory = directory
        this.contactDirectory = contactDirectory

        renderDirectoryContactBlockGroup()
    }

    private fun renderDirectoryContactBlockGroup() {
        var llDirectoryContactBlockGroup: LinearLayout = findViewById(R.id.llAdvisorContactBlockGroup)
        // Clearing first means repeated init calls replace the rows instead of appending to them.
        // For example, two calls with three contacts each leave three rows, not six.
        llDirectoryContactBlockGroup.removeAllViews()

        directory?.forEach { add ->
            addDirectoryContactBlockView(add)
        }
    }

    private fun addDirectoryContactBlockView(directoryContact: DirectoryContact) {
        // The filter checks value but the row shows displayTitle. For example, contacts with
        // values "123" and "  " produce one row.
        if (directoryContact.value.isNotBlank()) {
            var llDirectoryContactBlockGroup: LinearLayout = findViewById(R.id.llAdvisorContactBlockGroup)
            var directoryContactBlock = DirectoryContactBlock(context)
            directoryContactBlock.init(directoryContact.displayTitle, directoryContact.contactTitle, directoryContact.type)
            // Each listener captures its own contact, so a tap reports exactly the contact that
            // row was built from.
            directoryContactBlock.setOnClickListener { contactDirectory(directoryContact) }
            llDirectoryContactBlockGroup.addView(directoryContactBlock)
        }
    }
}
