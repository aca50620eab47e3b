/*
 * Shows a single announcement whose id comes from the launching intent. initView requests it from
 * the view model and wires the view's click callback to close the screen. The loading flag shows
 * or hides the dialog, a non-null announcement is rendered, and a non-null error raises an alert.
 */
package au.edu.quametra.presentation.announcement

import android.os.Bundle
import androidx.lifecycle.Observer
import au.edu.quametra.R
import au.edu.quametra.presentation.BaseActivity
import kotlinx.android.synthetic.main.activity_announcement_detail.*
import org.koin.androidx.viewmodel.ext.android.viewModel
import whiz.u.library.data.view_model.AnnouncementDetailViewModel
import whiz.u.library.utility.showApiResponseAlert
import whiz.u.library.widget.announcement.AnnouncementDetailActivityView

class AnnouncementDetailActivity : BaseActivity() {

    private val viewModel: AnnouncementDetailViewModel by viewModel()
    /**
     * Read lazily on first use in initView; a missing "id" extra yields 0, which is still passed
     * to the request.
     */
    private val id: Long by lazy {
        intent.getLongExtra("id", 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_announcement_detail)
        initView()
    }

    override fun initView() {
        viewModel.getAnnouncement(id, false)
        val announcementDetailActivityView: AnnouncementDetailActivityView = vAnnouncementDetail
        announcementDetailActivityView.init(
            onClick = { finish() }
        )
    }

    override fun observeView() {
        viewModel.state.announcementLoading.observe(this, Observer {
            // A null flag fails this test and dismisses the dialog.
            if (it == true) {
                loadingDialog.show()
            } else {
                loadingDialog.dismiss()
            }
        })
    }

    override fun observeData() {
        viewModel.announcement.observe(this, Observer {
            // Null values are skipped, so the view keeps whatever it last rendered.
            if (it != null) {
                vAnnouncementDetail.renderAnnouncement(it)
            }
        })
    }

    override fun observeError() {
        viewModel.announcementErrorResponse.observe(this, Observer {
            if (it != null) {
                showApiResponseAlert(this, it)
            }
        })
    }

}
