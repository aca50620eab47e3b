/*
 * Contract of the Today screen's data: callers receive LiveData wrappers for the timeline and for
 * the server's current date.
 */
package whiz.u.library.data.repository

import androidx.lifecycle.LiveData
import java.util.Date
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.entity.DataWrapperX
import whiz.u.library.data.entity.TimelineResponse
import whiz.u.library.data.entity.TodayDateResponse

/**
 * Repository for the today screen: the day's timeline and the server's idea of today.
 */
interface TodayRepository {
    /**
     * date names the day that is looked up in the cache; differDay is the offset from today that
     * is asked of the server.
     */
    fun getTimeline(date: Date, differDay: Int, isNetworkPreferred: Boolean): LiveData<DataWrapperX<TimelineResponse>>
    /**
     * Returns the server date in a DataWrapper, unlike getTimeline, which uses DataWrapperX.
     */
    fun getTodayDate(): LiveData<DataWrapper<TodayDateResponse>>
}
