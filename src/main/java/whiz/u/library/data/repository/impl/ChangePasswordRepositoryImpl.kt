/*
 * Sends a password change to the remote source and exposes the single result as LiveData. An error
 * emitted by the call publishes nothing.
 */
package whiz.u.library.data.repository.impl

import androidx.lifecycle.LiveData
import java.util.Calendar
import whiz.u.library.data.entity.DATASOURCE
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.remote.impl.ChangePasswordApiImpl
import whiz.u.library.data.repository.ChangePasswordRepository

/**
 * Changes the user's password through the remote source.
 */
class ChangePasswordRepositoryImpl(private val remoteSource: ChangePasswordApiImpl) : ChangePasswordRepository {
	override fun changePassword(currentPassword: String, newPassword: String, confirmedPassword: String): LiveData<DataWrapper<String>> {
		return object : LiveData<DataWrapper<String>>() {
			init {
				remoteSource.changePassword(currentPassword, newPassword, confirmedPassword).subscribe({
					// The response's data, error and status code are passed through as network
					// data, stamped with the current time.
					value = DataWrapper(it.data, it.error, it.statusCode, dataSource = DATASOURCE.NETWORK, hasCachedData = false, syncedAt = Calendar.getInstance().time, isNetworkPreferred = true)
				}, {

				})
			}
		}
	}

}
