/*
 * Shows a dialog in which the user picks a half-hour time from a wheel, 08:00 to 18:00, and passes
 * the choice to the hosting activity. The title, preselected time, start time and tag come in as
 * fragment arguments, built by Builder or newInstance. They are saved to and restored from the
 * instance state under the same keys, and are applied to the views once the view exists. For the
 * dialog shown under the FragmentManager tag "EndTimeDialog", the wheel lists only times after the
 * start time.
 */
package whiz.u.library.widget.advising_appointment.create

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.DialogFragment
import com.aigestudio.wheelpicker.WheelPicker
import whiz.u.library.R
import whiz.u.library.data.entity.AppColor
import whiz.u.library.widget.general.USparkTextView

class AdvisingAppointmentSlotTimePickerDialog: DialogFragment() {

    var title: String? = null
    var time: String? = null
    var startTime: String? = null
    /**
     * Passed back to the activity on OK. Because of the `!!` there, it must be present in the
     * arguments or saved state.
     */
    var tagDialog: String? = ""
    /**
     * Compared with the fragment's FragmentManager `tag`, not with tagDialog.
     */
    private val END_TIME_DIALOG = "EndTimeDialog"

    /**
     * The 21 half-hour slots. This list is both the wheel's data and the lookup table for the
     * start time.
     */
    private val timeList = listOf(
        "08:00",
        "08:30",
        "09:00",
        "09:30",
        "10:00",
        "10:30",
        "11:00",
        "11:30",
        "12:00",
        "12:30",
        "13:00",
        "13:30",
        "14:00",
        "14:30",
        "15:00",
        "15:30",
        "16:00",
        "16:30",
        "17:00",
        "17:30",
        "18:00",
    )

    private var dialogClickListener: DialogOnClickListener? = null

    interface DialogOnClickListener {
        fun onDialogPositiveClickListener(tag: String, time: String)
    }

    override fun onStart() {
        super.onStart()
        // Done in onStart because the dialog window exists by then. It widens the dialog to full
        // width.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reading arguments only on first creation means values restored after recreation are not
        // overwritten. If there are no arguments, the fields keep their defaults.
        if (savedInstanceState == null) {
            arguments?.let { onInitInstance(it) }
        } else {
            onRestoreInstanceState(savedInstanceState)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_advising_appointment_time_picker, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initInstance()
    }

    /**
     * Uses the same keys as the arguments, so onRestoreInstanceState can read either bundle.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("title", title)
        outState.putString("time", time)
        outState.putString("startTime", startTime)
        outState.putString("tagDialog", tagDialog)
    }

    private fun onInitInstance(bundle: Bundle) {
        title = bundle.getString("title")
        time = bundle.getString("time")
        startTime = bundle.getString("startTime")
        tagDialog = bundle.getString("tagDialog")
    }

    private fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        title = savedInstanceState?.getString("title")
        time = savedInstanceState?.getString("time")
        startTime = savedInstanceState?.getString("startTime")
        tagDialog = savedInstanceState?.getString("tagDialog")
    }

    private fun initInstance() {
        // The `as` cast throws ClassCastException if the hosting activity does not implement
        // DialogOnClickListener.
        dialogClickListener = activity as DialogOnClickListener
        requireView().findViewById<USparkTextView>(R.id.tvTitle).apply {
            text = title
        }
        requireView().findViewById<WheelPicker>(R.id.wpTimePicker).apply {
            this.data = timeList
            setSelectedItemTextColor(AppColor.Primary().v500)
            setItemTextColor(ContextCompat.getColor(context, R.color.neutral))
            setTypeface(ResourcesCompat.getFont(context, R.font.bariol_regular))
        }
        requireView().findViewById<USparkTextView>(R.id.tvOk).setOnClickListener {
            val wpTimePicker = requireView().findViewById<WheelPicker>(R.id.wpTimePicker)
            // With getOrNull, an empty wheel or an out-of-range position sends nothing, but the
            // dialog is still dismissed.
            wpTimePicker.data.getOrNull(wpTimePicker.currentItemPosition)?.let {
                dialogClickListener?.onDialogPositiveClickListener(
                    tagDialog!!,
                    it.toString()
                )
            }
            dismiss()
        }
        requireView().findViewById<USparkTextView>(R.id.tvClose).setOnClickListener {
            dismiss()
        }
        // The list is filtered before setSelectedTime runs, so the selected index refers to the
        // filtered list. An empty startTime skips the filter.
        startTime?.let {
            if (it.isNotBlank()) {
                setMinStartTime(it)
            }
        }
        setSelectedTime()
    }

    // The end-time picker only offers times after the given start time
    private fun setMinStartTime(time: String) {
        if (tag == END_TIME_DIALOG) {
            // For example, start "09:00" has index 2, so the list becomes "09:30" through "18:00",
            // 18 items. If the start is not in the list, the index is -1 and the sublist from 0 is
            // the whole list. A start of "18:00" leaves the wheel empty.
            val index = timeList.indexOfFirst { it == time }
            requireView().findViewById<WheelPicker>(R.id.wpTimePicker).apply {
                this.data = timeList.subList(index + 1, timeList.size)
            }
        }
    }

    private fun setSelectedTime() {
        requireView().findViewById<WheelPicker>(R.id.wpTimePicker).apply {
            // Selects the entry equal to time without animation. If time is not in the data, the
            // wheel stays at its default position.
            data.forEachIndexed { index, any ->
                if (time == any) {
                    requireView().findViewById<WheelPicker>(R.id.wpTimePicker).setSelectedItemPosition(index, false)
                }
            }
        }
    }

    /**
     * Collects the four values. build throws NullPointerException if any of them was never set, so
     * startTime is required even for a start-time dialog; an empty string works there.
     */
    class Builder {

        var title: String? = null
        var time: String? = null
        var startTime: String? = null
        var tagDialog: String? = null

        fun title(title: String): Builder {
            this.title = title
            return this
        }

        fun time(time: String): Builder {
            this.time = time
            return this
        }

        fun startTime(startTime: String): Builder {
            this.startTime = startTime
            return this
        }

        fun tagDialog(tag: String): Builder {
            this.tagDialog = tag
            return this
        }

        fun build(): AdvisingAppointmentSlotTimePickerDialog {
            title ?: throw NullPointerException("Title can't be null")
            time ?: throw NullPointerException("Time can't be null")
            startTime ?: throw NullPointerException("Start time can't be null")
            tagDialog ?: throw NullPointerException("Tag Dialog can't be null")
            return newInstance(
                title = title!!,
                time = time!!,
                startTime = startTime!!,
                tag = tagDialog!!
            )
        }
    }

    companion object {
        /**
         * The values go into arguments so the system can rebuild the fragment with them. The keys
         * match those read in onInitInstance.
         */
        fun newInstance(
            title: String, 
            time: String,
            startTime: String,
            tag: String
        ): AdvisingAppointmentSlotTimePickerDialog {
            val fragment = AdvisingAppointmentSlotTimePickerDialog()
            val args = Bundle().apply {
                putString("title", title)
                putString("time", time)
                putString("startTime", startTime)
                putString("tagDialog", tag)
            }
            fragment.arguments = args
            return fragment
        }
    }

}
