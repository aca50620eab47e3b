/*
 * Exposes the remote user-setting calls as LiveData. Each method returns an anonymous LiveData
 * whose init block subscribes to the matching remote call. On each response it parses the body
 * with a Gson that uses NullStringToEmptyAdapterFactory and a fixed date format, then sets a
 * DataWrapper tagged NETWORK that carries the parsed data and the response's error. Parse failures
 * give null data, and the subscription's error callback sets nothing.
 */
package whiz.u.library.data.repository.impl

import androidx.lifecycle.LiveData
import com.github.kittinunf.fuel.core.Response
import com.google.gson.GsonBuilder
import whiz.u.library.data.entity.DATASOURCE
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.entity.UserSetting
import whiz.u.library.data.entity.UserSettingResponse
import whiz.u.library.data.remote.impl.UserSettingApiImpl
import whiz.u.library.data.repository.UserSettingRepository
import whiz.u.library.extension.NullStringToEmptyAdapterFactory

class UserSettingRepositoryImpl(val remoteSource: UserSettingApiImpl) : UserSettingRepository {
    override fun saveUserSettings(appSetting: UserSetting): LiveData<DataWrapper<Response>> {
        return object : LiveData<DataWrapper<Response>>() {
            init {
                // The request starts when the LiveData is built, before any observer attaches, and
                // each response sets one wrapper value.
                remoteSource.saveUserSettings(appSetting).subscribe({ response ->
                    var res = try {
                        // A null body skips parsing and leaves res null, so the wrapper holds only
                        // response.error.
                        response.data?.let {
                            // A new Gson is built per response, and its date pattern reads values
                            // such as 2020-01-31T08:15:00, with no zone and no fraction.
                            val gson =
                                GsonBuilder()
                                    .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                    .create()
                            gson.fromJson(it, Response::class.java)
                        }
                    }catch (e: Exception){
                        e.printStackTrace()
                        null
                    }
                    val dataWrapper = DataWrapper(
                        dataSource = DATASOURCE.NETWORK,
                        data = res,
                        error = response.error
                    )
                    // The wrapper can hold parsed data and an error at the same time, so observers
                    // must check both.
                    value = dataWrapper
                }, {
                    // errors are ignored
                })
            }
        }
    }

    override fun getUserSettings(): LiveData<DataWrapper<UserSettingResponse>> {
       return object : LiveData<DataWrapper<UserSettingResponse>>() {
           init {
               // Same flow as saveUserSettings, but the body is parsed into UserSettingResponse.
               remoteSource.getUserSettings().subscribe({ response ->
                   var res = try {
                       response.data?.let {
                           val gson =
                               GsonBuilder()
                                   .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                   .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                   .create()
                           gson.fromJson(it, UserSettingResponse::class.java)
                       }
                   }catch (e: Exception){
                       e.printStackTrace()
                       null
                   }
                   val dataWrapper = DataWrapper(
                       dataSource = DATASOURCE.NETWORK,
                       data = res,
                       error = response.error
                   )
                   value = dataWrapper
               }, {
                   // errors are ignored
               })
           }
       }
    }
}
