/*
 * Declares four parameterless calls, each returning an RxJava Single that delivers one ApiResponse
 * or an error to its subscriber.
 */
package whiz.u.library.data.remote

import io.reactivex.Single
import whiz.u.library.data.entity.ApiResponse

interface AcademicCalendarApi {
    fun listCurrentEvents() : Single<ApiResponse>

    fun listInstructorAcademicCalendars(): Single<ApiResponse>

    fun listInstructorTodayAcademicCalendarEvents(): Single<ApiResponse>

    fun getAcademicCalendar() : Single<ApiResponse>
}
