/*
 * Fetches the directory list through the repository into LiveData, and filters a given list of
 * directories by title for display.
 */
package whiz.u.library.data.view_model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import whiz.u.library.data.entity.ApiResponseX
import whiz.u.library.data.entity.Directory
import whiz.u.library.data.repository.impl.DirectoryRepositoryImpl
import whiz.u.library.widget.directory.DirectoryAdapter

class DirectoryViewModel(private val directoryRepository: DirectoryRepositoryImpl): ViewModel() {

    val state = State(
        MutableLiveData()
    )

    data class State(
        val getDirectoryLoading: MutableLiveData<Boolean>
    )

    /**
     * Sets the loading flag, then on each repository emission clears it and sends the data to
     * directoryResponse, or the error to directoryErrorResponse when the data is null.
     */
    fun getDirectory() {
        state.getDirectoryLoading.value = true
        directoryRepository.getDirectory().observeForever {
            this.state.getDirectoryLoading.value = false
            it.data?.let { it1 -> directoryResponse.value = it1 }?:run{directoryErrorResponse.value = it.error}
        }
    }

    /**
     * Reads no LiveData and keeps entries whose title contains keyword, case-sensitively and in
     * input order, wrapping each in an adapter Item. For example, "Lib" keeps "Library Desk" but
     * not "library desk", and an empty keyword keeps every entry.
     */
    fun searchDirectoryContact(keyword: String, directories:  List<Directory>): List<DirectoryAdapter.Item> {
        val mutableDirectory: MutableList<DirectoryAdapter.Item> = mutableListOf()
        directories.filter {
                    directory: Directory -> directory.run {

                title.contains(keyword)
            }

        }.let {
            for (value in it) {
                mutableDirectory.add(DirectoryAdapter.Item(directory = value))
            }

        }

        return mutableDirectory

    }

    val directoryResponse: MutableLiveData<List<Directory>> = MutableLiveData<List<Directory>>()
    val directoryErrorResponse: MutableLiveData<ApiResponseX> = MutableLiveData<ApiResponseX>()

}
