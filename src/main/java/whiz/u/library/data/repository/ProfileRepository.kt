/*
 * Declares profile reads and updates: profile data returned as a Guardian, section ids, saving and
 * deleting the profile image, and instructor contact details.
 */
package whiz.u.library.data.repository

import androidx.lifecycle.LiveData
import java.io.File
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.entity.Guardian
import whiz.u.library.data.entity.ImageUrlResponse

interface ProfileRepository {
    fun getProfileInformation(isNetworkPreferred: Boolean): LiveData<DataWrapper<Guardian>>
    fun listSectionIds(isNetworkPreferred: Boolean): LiveData<DataWrapper<List<Long>>>
    fun saveProfileImage(profileImage: File): LiveData<DataWrapper<ImageUrlResponse>>
    fun deleteProfileImage(): LiveData<DataWrapper<String>>
    /**
     * All five contact fields are non-null Strings, so a caller must pass every field even when
     * changing only one.
     */
    fun updateInstructorProfile(officeRoom: String, officePhone: String, instructorEmail: String, personalEmail: String, personalPhone: String): LiveData<DataWrapper<String>>
}
