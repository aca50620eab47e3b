/*
 * Declares a password change that takes the current password plus the new one twice and returns a
 * String result.
 */
package whiz.u.library.data.repository

import androidx.lifecycle.LiveData
import whiz.u.library.data.entity.DataWrapper

interface ChangePasswordRepository {
    fun changePassword(
            currentPassword: String,
            newPassword: String,
            confirmedPassword: String
    ): LiveData<DataWrapper<String>>
}
