/*
 * Shows a dialog with a header and a vertical list of choices, each paired with a color, and
 * reports the tapped choice to the hosting activity. Values arrive in the arguments Bundle built
 * by newInstance or Builder.build, are copied into fields in onCreate, and are written back in
 * onSaveInstanceState so a recreated dialog reads them from saved state instead. Once the view
 * exists, initInstance binds the header and list, and a tap forwards the choice to the activity
 * and dismisses the dialog. The host activity must implement DialogOnClickListener or binding the
 * view throws.
 */
package whiz.u.library.widget.menu.menu_dialog_view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import whiz.u.library.R
import whiz.u.library.widget.general.CustomDividerItemDecoration
import whiz.u.library.widget.general.USparkTextView

class MenuSingleTitleDialogView : DialogFragment() {
    /**
     * Taken from the host activity in initInstance, so it stays null until the view has been
     * bound.
     */
    private var dialogClickListener: DialogOnClickListener? = null
    private var choices: Array<String> = arrayOf()
    private var header: String = ""
    private var colors: IntArray = intArrayOf()

    override fun onStart() {
        super.onStart()
        // Widens the dialog window to the full width and keeps its height fitted to the content,
        // since the window is available by onStart.
        dialog?.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On first creation the fields come from the arguments, and on recreation from saved
        // state. Both use the same keys, so either path fills the same three fields. If there are
        // no arguments, the fields keep their empty defaults.
        if (savedInstanceState == null)
            arguments?.let { onInitInstance(it) }
        else onRestoreInstanceState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // These keys must match the ones read in onRestoreInstanceState, or a recreated dialog
        // shows empty values.
        outState.putStringArray("choices", choices)
        outState.putString("header", header)
        outState.putIntArray("colors", colors)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.dialog_menu_single_title, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initInstance()
    }

    private fun onInitInstance(bundle: Bundle) {
        choices = bundle.getStringArray("choices") ?: arrayOf()
        header = bundle.getString("header") ?: ""
        colors = bundle.getIntArray("colors") ?: intArrayOf()
    }

    /**
     * onSaveInstanceState writes these keys into the saved state, so after recreation the fields
     * are restored; a missing key falls back to an empty value.
     */
    private fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        choices = savedInstanceState?.getStringArray("choices") ?: arrayOf()
        header = savedInstanceState?.getString("header") ?: ""
        colors = savedInstanceState?.getIntArray("colors") ?: intArrayOf()
    }

    private fun initInstance() = requireView().apply {
        // A null activity throws the NullPointerException below. An activity that does not
        // implement the listener fails the cast instead.
        dialogClickListener =
            activity as DialogOnClickListener? ?: throw NullPointerException(
                ("null cannot be cast to non-null type whiz.u.library.widget.menu.menu_dialog_view.MenuSingleTitleDialogView.DialogOnClickListener")
            )

        findViewById<USparkTextView>(R.id.tvHeader).apply {
            text = header
        }

        val layoutManager = LinearLayoutManager(requireContext())

        findViewById<RecyclerView>(R.id.rvChoice).apply {
            this.layoutManager = layoutManager
            // The !! throws if the divider drawable cannot be loaded.
            addItemDecoration(
                CustomDividerItemDecoration(
                    ContextCompat.getDrawable(context, R.drawable.divider_small_item_vertical)!!, 0
                )
            )
            // The choices and colors are handed over together as lists, and nothing here checks
            // that their lengths match. The listener is called before dismiss(), so it runs while
            // the dialog is still shown.
            adapter = MenuSingleTitleDialogAdapter(
                context = context,
                items = MenuSingleTitleDialogAdapter.Item(choices.toList(), colors.toList()),
                onChoiceClicked = { choice ->
                    dialogClickListener?.onChoiceSelected(choice)
                    dismiss()
                }
            )
        }
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param header Parameter a header.
         * @return A new instance of fragment MenuSingleTitleDialogView.
         */
        fun newInstance(
            header: String,
            choices: Array<String>,
            colors: Array<Int>
        ): MenuSingleTitleDialogView {
            val args = Bundle().apply {
                putString("header", header)
                putStringArray("choices", choices)
                // Bundle stores primitive int arrays, so the boxed Array<Int> is converted first.
                putIntArray("colors", colors.toIntArray())
            }
            val fragment = MenuSingleTitleDialogView()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Collects the values with chained setters and builds the dialog through newInstance.
     */
    class Builder {
        private var choices: Array<String>? = null
        private var colors: Array<Int>? = null
        private var header: String? = null

        fun choices(choices: List<String>) = apply { this.choices = choices.toTypedArray() }
        fun header(header: String) = apply { this.header = header }
        fun colors(colors: List<Int>) = apply { this.colors = colors.toTypedArray() }

        fun build(): MenuSingleTitleDialogView {
            // The header and choices are required and throw if they were never set. Colors are
            // optional and default to an empty array.
            val header = this.header ?: throw NullPointerException("Header cannot be null")
            val choices = this.choices ?: throw NullPointerException("List of choice cannot be null")
            val colors = this.colors ?: arrayOf()
            return newInstance(header = header, choices = choices, colors = colors)
        }
    }

    /**
     * Implemented by the host activity and receives the text of the tapped choice.
     */
    interface DialogOnClickListener {
        fun onChoiceSelected(choice: String)
    }
}
