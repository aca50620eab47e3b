/*
 * Declares student profile reads and profile image upload, with nullability inside the wrapper.
 * The section id list and the upload Response may each be null, so observers must check for them.
 */
package whiz.u.library.data.repository

import androidx.lifecycle.LiveData
import com.github.kittinunf.fuel.core.Response
import java.io.File
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.entity.Student

interface StudentProfileRepository {
    fun getProfileInformation(isNetworkPreferred: Boolean): LiveData<DataWrapper<Student>>
    fun listSectionIds(isNetworkPreferred: Boolean): LiveData<DataWrapper<List<Long>?>>
    fun saveProfileImage(profileImage: File): LiveData<DataWrapper<Response?>>
}
