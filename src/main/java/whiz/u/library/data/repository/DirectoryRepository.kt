/*
 * Declares a single, parameterless read of the directory list, wrapped in DataWrapperX.
 */
package whiz.u.library.data.repository

import androidx.lifecycle.LiveData
import whiz.u.library.data.entity.DataWrapperX
import whiz.u.library.data.entity.Directory

interface DirectoryRepository {
    fun getDirectory(): LiveData<DataWrapperX<List<Directory>>>
}
