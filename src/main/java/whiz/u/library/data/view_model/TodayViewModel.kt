/*
 * Exposes today-screen data to observers through LiveData fields. Each fetch method sets a loading
 * flag in state and subscribes with observeForever to a LiveData returned by a repository. On each
 * emission it clears that flag and publishes either the data or the error into a paired response
 * field. News and event fetches also recompute the combined loading flag through getLoadingStatus.
 * The two class-group fetches share one loading flag and one response field, so only one of them
 * runs at a time.
 */
package whiz.u.library.data.view_model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.util.Date
import whiz.u.library.data.entity.AcademicCalendar
import whiz.u.library.data.entity.ApiErrorResponse
import whiz.u.library.data.entity.ApiResponseX
import whiz.u.library.data.entity.ClassGroup
import whiz.u.library.data.entity.Event
import whiz.u.library.data.entity.News
import whiz.u.library.data.entity.TimelineResponse
import whiz.u.library.data.entity.TodayDateResponse
import whiz.u.library.data.repository.impl.AcademicCalendarRepositoryImpl
import whiz.u.library.data.repository.impl.ClassCollaborationRepositoryImpl
import whiz.u.library.data.repository.impl.EventRepositoryImpl
import whiz.u.library.data.repository.impl.NewsRepositoryImpl
import whiz.u.library.data.repository.impl.TodayRepositoryImpl

class TodayViewModel(
    private val newsRepository: NewsRepositoryImpl,
    private val eventRepository: EventRepositoryImpl,
    private val todayRepository: TodayRepositoryImpl,
    private val academicCalendarRepository: AcademicCalendarRepositoryImpl,
    private val classCollaborationRepository: ClassCollaborationRepositoryImpl,
) :
    ViewModel() {
    /**
     * Holds one flag per request. Values start unset (null), and every check here compares with
     * true, so null counts as not loading.
     */
    data class State(
        val gradeReleaseLoading: MutableLiveData<Boolean>,
        val newsLoading: MutableLiveData<Boolean>,
        val eventLoading: MutableLiveData<Boolean>,
        val timelineLoading: MutableLiveData<Boolean>,
        val universityEvent: MutableLiveData<Boolean>,
        val classGroupLoading: MutableLiveData<Boolean>,
        val loading: MutableLiveData<Boolean>
    )

    val state = State(
        MutableLiveData(),
        MutableLiveData(),
        MutableLiveData(),
        MutableLiveData(),
        MutableLiveData(),
        MutableLiveData(),
        MutableLiveData()
    )
    /**
     * Each emission fills exactly one field of its response and error pair; the other field keeps
     * its previous value.
     */
    val newsResponse = MutableLiveData<List<News>>()
    val newsErrorResponse = MutableLiveData<ApiResponseX>()
    val eventResponse = MutableLiveData<List<Event>>()
    val eventErrorResponse = MutableLiveData<ApiResponseX>()
    val timelineResponse = MutableLiveData<TimelineResponse>()
    val timelineErrorResponse = MutableLiveData<ApiResponseX>()
    val universityEventResponse = MutableLiveData<List<AcademicCalendar>>()
    val universityEventErrorResponse = MutableLiveData<ApiErrorResponse>()
    val todayDateResponse = MutableLiveData<TodayDateResponse>()
    val todayDateErrorResponse = MutableLiveData<ApiErrorResponse>()
    val classGroupResponse = MutableLiveData<ClassGroup>()
    val classGroupErrorResponse = MutableLiveData<ApiErrorResponse>()
    val classGroupErrorResponseV3 = MutableLiveData<ApiResponseX>()
    /**
     * Marks news, events and the combined flag as loading without starting any request; the
     * timeline and class-group flags are left unchanged.
     */
    fun setLoadingStatus() {
        state.newsLoading.value = true
        state.eventLoading.value = true
        state.loading.value = true
    }

    /**
     * The timeline flag is cleared on each emission before the result is published, so observers
     * of timelineResponse already see loading as false.
     */
    fun getTimeline(date: Date, differDay: Int, isNetworkPreferred: Boolean) {
        state.timelineLoading.value = true
        return todayRepository.getTimeline(date, differDay, isNetworkPreferred).observeForever { x ->
            state.timelineLoading.value = false
            if (x?.data != null) {
                timelineResponse.value = x.data!!
            } else {
                timelineErrorResponse.value = x.error
            }
        }
    }

    /**
     * Sets no loading flag; only todayDateResponse or todayDateErrorResponse changes.
     */
    fun getTodayDate() {
        return todayRepository.getTodayDate().observeForever { x ->
            if (x?.data != null) {
                todayDateResponse.value = x.data!!
            } else {
                todayDateErrorResponse.value = x.error
            }
        }
    }

    fun getNews() {
        state.newsLoading.value = true
        state.loading.value = true
        return newsRepository.getTodayNews().observeForever { x ->
            state.newsLoading.value = false
            // Recomputed after newsLoading is set false, so the combined flag drops only when
            // events and grade release are not loading either. For example, if news is done and
            // eventLoading is still true, the result stays true.
            state.loading.value = getLoadingStatus()
            if (x.data != null) {
                newsResponse.value = x.data!!
            } else {
                newsErrorResponse.value = x.error
            }
        }
    }

    fun getEvent(type: String, isNetworkPreferred: Boolean) {
        state.eventLoading.value = true
        state.loading.value = true
        return eventRepository.listEvents(type, isNetworkPreferred).observeForever { x ->
            state.eventLoading.value = false
            state.loading.value = getLoadingStatus()
            if (x.data != null) {
                eventResponse.value = x.data!!
            } else {
                eventErrorResponse.value = x.error
            }
        }
    }

    fun getClassGroup(id: Long) {
        // While a class-group request is outstanding, the call does nothing and the requested id
        // is dropped rather than queued.
        if (state.classGroupLoading.value != true) {
            state.classGroupLoading.value = true
            return classCollaborationRepository.getClassCollaborationSemester(false)
                .observeForever { x ->
                    state.classGroupLoading.value = false
                    if (x?.data != null) {
                        // Groups whose id is not a Long are compared as 0
                        val classGroupResponse = x.data!!.classGroups.find {
                            return@find ((it.id as? Long) ?: 0L) == id
                        }
                        // When no group matches, nothing is published and neither the response
                        // field nor the error field changes, so observers receive no signal.
                        if (classGroupResponse != null)
                            this.classGroupResponse.value = classGroupResponse
                    } else
                        classGroupErrorResponse.value = x.error
                }
        }
    }

    /**
     * Follows the same flow as getClassGroup but uses the V3 listing and compares string ids.
     * Errors go to classGroupErrorResponseV3, while a match lands in the shared
     * classGroupResponse.
     */
    fun getClassGroupV3(id: String) {
        if (state.classGroupLoading.value != true) {
            state.classGroupLoading.value = true
            return classCollaborationRepository.listClassGroupsV3(false).observeForever { x ->
                state.classGroupLoading.value = false
                if (x?.data != null) {
                    // Matches the first group whose id equals the requested id
                    val classGroupResponse = x.data!!.classGroups.find {
                        // The raw id text is compared, so a numeric id (exposed as Long) matches too.
                        return@find it._id.equals(id, ignoreCase = true)
                    }
                    if (classGroupResponse != null)
                        this.classGroupResponse.value = classGroupResponse

                } else
                    classGroupErrorResponseV3.value = x.error
            }
        }
    }


    /**
     * Returns true if any of these three flags is exactly true. The timeline, universityEvent and
     * classGroup flags do not affect the combined value.
     */
    private fun getLoadingStatus(): Boolean {
        return state.gradeReleaseLoading.value == true ||
                state.newsLoading.value == true ||
                state.eventLoading.value == true
    }
}
