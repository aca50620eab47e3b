/*
 * Exposes guardian listing and the pair, unpair and decline actions to the UI as LiveData. Each
 * action sets its loading flag in State, calls the repository and observes the returned LiveData
 * with observeForever. On each emission it clears that flag, then routes the wrapper's data to the
 * action's success LiveData, or its error to the matching error LiveData. listGuardians also
 * publishes the whole wrapper through viewRendering, and getGuardianItems turns a fetched list
 * into adapter rows with status headers.
 */
package whiz.u.library.data.view_model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import whiz.u.library.data.entity.ApiErrorResponse
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.entity.Guardian
import whiz.u.library.data.repository.impl.GuardianRepositoryImpl
import whiz.u.library.widget.guardian_list.GuardianListAdapter

class GuardianListViewModel(private val guardianRepository: GuardianRepositoryImpl) : ViewModel() {
    /**
     * Holds all loading flags and the last list wrapper in one object; each starts with no value
     * until its action first runs.
     */
    private val _state =
        GuardianListViewModel.State(
            MutableLiveData(),
            MutableLiveData(),
            MutableLiveData(),
            MutableLiveData(),
            MutableLiveData(),
        )
    val state = _state

    private val _guardians = MutableLiveData<List<Guardian>>()
    val guardians = _guardians

    /**
     * Success and error are split into separate LiveData per action, so an observer of one never
     * receives the other's payload.
     */
    private val _guardiansErrorResponse = MutableLiveData<ApiErrorResponse?>()
    val guardiansErrorResponse = _guardiansErrorResponse

    private val _guardianPairResponse = MutableLiveData<String?>()
    val guardianPairResponse = _guardianPairResponse

    private val _guardianPairErrorResponse = MutableLiveData<ApiErrorResponse?>()
    val guardianPairErrorResponse = _guardianPairErrorResponse

    private val _guardianUnpairResponse = MutableLiveData<String?>()
    val guardianUnpairResponse = _guardianUnpairResponse

    private val _guardianUnpairErrorResponse = MutableLiveData<ApiErrorResponse?>()
    val guardianUnpairErrorResponse = _guardianUnpairErrorResponse

    private val _guardianDeclineResponse = MutableLiveData<String?>()
    val guardianDeclineResponse = _guardianDeclineResponse

    private val _guardianDeclineErrorResponse = MutableLiveData<ApiErrorResponse?>()
    val guardianDeclineErrorResponse = _guardianDeclineErrorResponse

    /**
     * Clearing viewRendering first keeps observers from rendering the previous result while
     * loading; every call registers another observer on the repository's returned LiveData.
     */
    fun listGuardians() {
        _state.guardianListLoading.value = true
        _state.viewRendering.value = null
        guardianRepository.listGuardians().observeForever {
            _state.guardianListLoading.value = false
            _state.viewRendering.value = it

            // A null wrapper or null data counts as failure, which leaves _guardians holding its
            // previous list.
            if (it?.data != null) {
                _guardians.value = it.data!!
            } else {
                _guardiansErrorResponse.value = it?.error
            }
        }
    }

    fun pairGuardian(guardianId: String) {
        _state.guardianPairLoading.value = true
        guardianRepository.confirmGuardianRequest(guardianId).observeForever {
            _state.guardianPairLoading.value = false

            if (it?.data != null) {
                _guardianPairResponse.value = it.data
            } else {
                _guardianPairErrorResponse.value = it?.error
            }
        }
    }

    /**
     * Any non-null data string counts as success; otherwise the wrapper's error goes to the unpair
     * error LiveData.
     */
    fun unpairGuardian(guardianId: String) {
        _state.guardianUnpairLoading.value = true
        guardianRepository.declineGuardian(guardianId).observeForever {
            _state.guardianUnpairLoading.value = false

            if (it?.data != null) {
                _guardianUnpairResponse.value = it.data
            } else {
                _guardianUnpairErrorResponse.value = it.error
            }
        }
    }

    /**
     * Calls the same repository method as unpairGuardian and differs only in which flag and result
     * LiveData it fills.
     */
    fun declineGuardian(guardianId: String) {
        _state.guardianDeclineLoading.value = true
        guardianRepository.declineGuardian(guardianId).observeForever {
            _state.guardianDeclineLoading.value = false

            if (it?.data != null) {
                _guardianDeclineResponse.value = it.data
            } else {
                _guardianDeclineErrorResponse.value = it.error
            }
        }
    }

    /**
     * Statuses pending, active, pending sort descending to pending, pending, active, giving rows:
     * pending header, guardian one, guardian three, active header, guardian two.
     */
    fun getGuardianItems(guardians: List<Guardian>): List<GuardianListAdapter.Item> {
        val items = mutableListOf<GuardianListAdapter.Item>()
        var currentStatus = ""

        // Group by status: a header item precedes each run of guardians sharing a status
        val sortedGuardians = guardians.sortedByDescending { it.status }
        for (guardian in sortedGuardians) {
            // Because currentStatus starts empty, guardians whose status is an empty string get no
            // header row.
            if (currentStatus != guardian.status) {
                currentStatus = guardian.status
                items.add(
                    GuardianListAdapter.Item(
                        currentStatus,
                    )
                )
            }

            items.add(
                GuardianListAdapter.Item(
                    item = guardian,
                )
            )
        }

        return items
    }

    /**
     * Mutable fields let the view model push values directly while views observe the same
     * instances.
     */
    data class State(
        val guardianListLoading: MutableLiveData<Boolean>,
        val guardianPairLoading: MutableLiveData<Boolean>,
        val guardianUnpairLoading: MutableLiveData<Boolean>,
        val guardianDeclineLoading: MutableLiveData<Boolean>,
        val viewRendering: MutableLiveData<DataWrapper<Any>?>,
    )
}
