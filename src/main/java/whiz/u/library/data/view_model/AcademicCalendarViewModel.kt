/*
 * Loads academic calendars from the repository and exposes them to the view through LiveData. get
 * and loadCalendar share one flow: they set loading, clear the rendered wrapper, then on each
 * repository emission clear loading, store the wrapper and send it to either the calendar list or
 * the error LiveData. transformCalendar flattens calendars into adapter rows.
 */
package whiz.u.library.data.view_model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import whiz.u.library.data.entity.AcademicCalendar
import whiz.u.library.data.entity.ApiErrorResponse
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.repository.impl.AcademicCalendarRepositoryImpl
import whiz.u.library.widget.calendar.AcademicCalendarAdapter

class AcademicCalendarViewModel(
	private val academicCalendarRepository : AcademicCalendarRepositoryImpl
):ViewModel() {

	data class State(
		val viewRendering: MutableLiveData<DataWrapper<Any>?>,
		val academicCalendarLoading: MutableLiveData<Boolean>
	)
	
	private val _State = State(
		viewRendering = MutableLiveData(),
		academicCalendarLoading = MutableLiveData()
	)
	
	val state: State get() = _State
	
	val academicCalendarResponse = MutableLiveData<List<AcademicCalendar>?>()
	val academicCalendarErrorResponse = MutableLiveData<ApiErrorResponse?>()
	
	/**
	 * Every emission turns loading off, even a null wrapper; in that case the calendar list keeps
	 * its old value and the error LiveData receives null.
	 */
	fun get(isNetworkPreferred: Boolean) {
		this.state.academicCalendarLoading.value = true
		this.state.viewRendering.value = null
		academicCalendarRepository.listInstructorAcademicCalendars(isNetworkPreferred).observeForever {
			this.state.academicCalendarLoading.value = false
			this.state.viewRendering.value = it
			if (it?.data != null) {
				academicCalendarResponse.value = it.data
			} else {
				academicCalendarErrorResponse.value = it?.error
			}
		}
	}
	
	/**
	 * Uses the same flow as get, but reads from getAcademicCalendar instead of
	 * listInstructorAcademicCalendars.
	 */
	fun loadCalendar(isNetworkPreferred: Boolean) {
		this.state.academicCalendarLoading.value = true
		this.state.viewRendering.value = null
		academicCalendarRepository.getAcademicCalendar(isNetworkPreferred).observeForever {
			this.state.academicCalendarLoading.value = false
			this.state.viewRendering.value = it
			if (it?.data != null) {
				academicCalendarResponse.value = it.data
			} else {
				academicCalendarErrorResponse.value = it?.error
			}
		}
	}
	
	/**
	 * Each calendar row is followed by its own events, ordered by startedAt with null start times
	 * first. For example, A with events at 10:00 and 09:00, then B with no events, gives A, 09:00,
	 * 10:00, B.
	 */
	fun transformCalendar(calendars: List<AcademicCalendar>): List<AcademicCalendarAdapter.Item> {
		val calendarAndEvents: ArrayList<AcademicCalendarAdapter.Item> = ArrayList()
		
		calendars.forEach { calendar ->
			calendarAndEvents.add(AcademicCalendarAdapter.Item(calendar = calendar))
			calendarAndEvents.addAll(
				calendar.events.map { AcademicCalendarAdapter.Item(event = it) }.sortedBy { it.event?.startedAt }
			)
		}
		
		return calendarAndEvents
	}
}
