/*
 * Declares a today-date lookup and a timeline call offset by differDay, which returns
 * ApiResponseX.
 */
package whiz.u.library.data.remote

import io.reactivex.Single

import whiz.u.library.data.entity.ApiResponse
import whiz.u.library.data.entity.ApiResponseX

interface TodayApi {

    fun getTodayDate(): Single<ApiResponse>

    fun getTimeline(differDay: Int): Single<ApiResponseX>

}
