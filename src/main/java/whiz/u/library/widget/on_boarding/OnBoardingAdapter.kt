/*
 * Supplies the onboarding pager with one full-size OnBoardingImageView for each entry in
 * previewImages. Each page receives its position, the last index and the shared settings.
 * isDarkModeEnable starts false and only enableDarkMode sets it; that call rebinds every page so
 * they show dark text and the current images.
 */
package whiz.u.library.widget.on_boarding

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class OnBoardingAdapter(
    private val context: Context,
    private val previewImages: List<Int>,
    private val logoImage: Int?,
    private val firstName: String,
    private val sponsorDrawable: Int?,
    private val onSwitchDarkModeToggle: () -> Unit,
    private val onGetStartedClicked: () -> Unit,
) : RecyclerView.Adapter<OnBoardingAdapter.ViewHolder>() {

    /**
     * Nothing in this adapter clears it again, so dark mode cannot be turned off through it.
     */
    private var isDarkModeEnable: Boolean = false

    fun enableDarkMode() {
        isDarkModeEnable = true
        // notifyDataSetChanged rebinds every page, which picks up the refilled list and the flag
        // together.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            OnBoardingImageView(context).apply {
                // ViewPager2 requires each page to match its size in both directions and throws
                // otherwise.
                layoutParams = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            }
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // getOrNull skips binding when the position falls outside the list.
        previewImages.getOrNull(position)?.let { previewImage ->
            (holder.itemView as? OnBoardingImageView)?.apply {
                // With three images lastImagePosition is 2, so the third page receives 2 as both
                // position and last index.
                val lastImagePosition = previewImages.lastIndex
                init(
                    logoImage,
                    previewImage,
                    position,
                    lastImagePosition,
                    firstName,
                    sponsorDrawable,
                    isDarkModeEnable,
                    onSwitchDarkModeToggle,
                    onGetStartedClicked
                )
            }
        }
    }

    override fun getItemCount(): Int = previewImages.size

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
