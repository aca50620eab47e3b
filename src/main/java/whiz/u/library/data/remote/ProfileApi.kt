/*
 * Declares profile calls: fetch the profile, upload or delete a profile image File, update five
 * instructor contact Strings, and list section ids.
 */
package whiz.u.library.data.remote

import io.reactivex.Single
import java.io.File
import whiz.u.library.data.entity.ApiResponse

interface ProfileApi {
    fun getProfileInformation(): Single<ApiResponse>

    fun saveProfileImage(profileImage: File): Single<ApiResponse>

    fun deleteProfileImage(): Single<ApiResponse>

    fun updateInstructorProfile(
        officeRoom: String,
        officePhone: String,
        instructorEmail: String,
        personalEmail: String,
        personalPhone: String,
    ): Single<ApiResponse>

    fun listSectionIds(): Single<ApiResponse>
}
