/*
 * Declares a nationality list call and a registration call in which gender is a Long and
 * nationalityId a String.
 */
package whiz.u.library.data.remote

import io.reactivex.Single
import whiz.u.library.data.entity.ApiResponse

interface GuardianRegistrationApi {
    fun listNationalities() : Single<ApiResponse>

    fun registerGuardian(
        email: String,
        password: String,
        confirmedPassword: String,
        firstNameEn: String,
        lastNameEn: String,
        gender: Long,
        nationalityId: String
    ) : Single<ApiResponse>
}
