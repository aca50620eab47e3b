/*
 * Exposes the remote user-setting save and fetch as LiveData objects that start their request as
 * soon as they are created, not when first observed. Each response becomes one DataWrapper stamped
 * with the current time and marked as coming from the network. Stream errors go to an empty
 * consumer, so a failed request leaves the LiveData without any value.
 */
package au.edu.quametra.data.repository.impl

import androidx.lifecycle.LiveData
import au.edu.quametra.data.extension.NullStringToEmptyAdapterFactory
import au.edu.quametra.data.remote.impl.UserSettingApiImpl
import au.edu.quametra.data.repository.UserSettingRepository
import com.google.gson.GsonBuilder
import io.reactivex.functions.Consumer
import java.util.Date
import whiz.u.library.data.entity.ApiResponse
import whiz.u.library.data.entity.ApiResult
import whiz.u.library.data.entity.DATASOURCE
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.entity.UserSetting
import whiz.u.library.data.entity.UserSettingResponse

class UserSettingRepositoryImpl(private val remoteSource: UserSettingApiImpl) : UserSettingRepository {
    /**
     * Assigning this.value calls LiveData.setValue, which LiveData requires to run on the main
     * thread.
     */
    override fun save(userSetting: UserSetting) = object : LiveData<DataWrapper<ApiResult>>() {
        init {
            remoteSource.save(userSetting)
                    .subscribe(Consumer<ApiResponse> {
                        // Data is ApiResult(true) only for HTTP 200. Any other status gives null
                        // data, and the API error is passed on unchanged.
                        this.value = DataWrapper(data = if(it.statusCode == org.apache.http.HttpStatus.SC_OK) ApiResult(true) else null,
                                error = it.error,
                                syncedAt = Date(),
                                isNetworkPreferred = true,
                                dataSource = DATASOURCE.NETWORK)
                    }, Consumer {})
        }
    }

    override fun get() = object : LiveData<DataWrapper<UserSettingResponse>>() {
        init {
            remoteSource.get()
                    .subscribe(Consumer<ApiResponse> {
                        // A new Gson is built for every response. Dates must match the pattern,
                        // which has no time zone. Any parse failure, such as a format mismatch,
                        // gives null data while the API error is still forwarded.
                        this.value = DataWrapper(data = try { GsonBuilder().registerTypeAdapterFactory(NullStringToEmptyAdapterFactory()).setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create().fromJson(it.data, UserSettingResponse::class.java) } catch(error: Exception) { null },
                                error = it.error,
                                syncedAt = Date(),
                                isNetworkPreferred = true,
                                dataSource = DATASOURCE.NETWORK)
                    }, Consumer {})
        }
    }
}
