/*
 * Declares one call that carries the current, new and confirmed password Strings together in a
 * single request.
 */
package whiz.u.library.data.remote

import io.reactivex.Single
import whiz.u.library.data.entity.ApiResponse

interface ChangePasswordApi {
    fun changePassword(
        currentPassword: String,
        newPassword: String,
        confirmedPassword: String
    ): Single<ApiResponse>
}
