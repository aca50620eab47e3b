package au.edu.quametra.presentation.news_list

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.Observer
import au.edu.R
import au.edu.quametra.presentation.news.NewsDetailActivity
import org.jetbrains.anko.startActivity
import whiz.u.library.data.entity.NewsList
import whiz.u.library.widget.news_list.NewsListActivityView

internal class NewsListObserver(private val activity: NewsListActivity): Observer<NewsList> {

    /**
     * A null list is ignored; otherwise the rows are built and each gets a click handler.
     */
    override fun onChanged(t: NewsList?) {
        t?: return
        activity.findViewById<NewsListActivityView>(R.id.vNewsList).initList(t) {
            // A row with a non-blank URL opens it with ACTION_VIEW in any app that can handle it.
            // A blank URL opens NewsDetailActivity with the row's id under NEWS_ID.
            if (it.widgetOnClickedUrl.isNotBlank()) {
                activity.startActivity(Intent(Intent.ACTION_VIEW).setData(Uri.parse(it.widgetOnClickedUrl)))
            } else {
                activity.startActivity<NewsDetailActivity>(NewsDetailActivity.NEWS_ID to it.id)
            }
        }
    }

}
