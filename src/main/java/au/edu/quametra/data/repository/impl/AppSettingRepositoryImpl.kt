/*
 * Implements AppSettingRepository by wrapping each AppSettingApiImpl call in a new anonymous
 * LiveData whose init block starts the remote request at once. On success the two read calls parse
 * result.data with Gson, while acceptance only checks the HTTP status code. Every published
 * DataWrapper carries the current Date() and DATASOURCE.NETWORK, and the value is null whenever
 * parsing or the request fails.
 */
package au.edu.quametra.data.repository.impl

import androidx.lifecycle.LiveData
import au.edu.quametra.data.extension.NullStringToEmptyAdapterFactory
import au.edu.quametra.data.remote.impl.AppSettingApiImpl
import au.edu.quametra.data.repository.AppSettingRepository
import com.google.gson.GsonBuilder
import java.util.Date
import org.apache.http.HttpStatus
import whiz.u.library.data.entity.ApiResult
import whiz.u.library.data.entity.AppVersion
import whiz.u.library.data.entity.DATASOURCE
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.entity.TermAndCondition

/**
 * Keeps no state beyond the injected remote source, so calls never share results.
 */
class AppSettingRepositoryImpl(private val remoteSource: AppSettingApiImpl) :
    AppSettingRepository {

    /**
     * The request starts when this LiveData is built, not when it gains an observer, so calling
     * this twice sends two requests.
     */
    override fun getMinimumVersion(): LiveData<DataWrapper<AppVersion>> {
        return object : LiveData<DataWrapper<AppVersion>>() {

            init {
                remoteSource.getMinimumVersion().subscribe({ result ->
                    var value: AppVersion? = null
                    // With no data the value stays null, yet result.error is still forwarded in
                    // the wrapper below.
                    result.data?.let {
                        try {
                            // A new Gson is built per response; the date format expects timestamps
                            // with no zone or fractional seconds, and any parse failure is caught
                            // below, leaving value null.
                            val gson = GsonBuilder()
                                .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory<Any>())
                                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                .create()
                            value = gson.fromJson(it, AppVersion::class.java)
                        } catch (e: Exception) {
                        }
                    }
                    val dataWrapper = DataWrapper(
                        value,
                        result.error,
                        null,
                        null,
                        Date(),
                        true,
                        DATASOURCE.NETWORK
                    )
                    // Published once per success; the error callback below sends a wrapper whose
                    // value and error are both null, so observers cannot tell failure causes
                    // apart.
                    setValue(dataWrapper)
                }, { error ->
                    setValue(DataWrapper(null, null, null, null, Date(), true, DATASOURCE.NETWORK))
                })
            }
        }
    }

    override fun getTermAndCondition(): LiveData<DataWrapper<TermAndCondition>> {
        return object : LiveData<DataWrapper<TermAndCondition>>() {

            init {
                // Same flow as getMinimumVersion, parsing into TermAndCondition instead.
                remoteSource.getTermAndCondition().subscribe({ result ->
                    var value: TermAndCondition? = null
                    result.data?.let {
                        try {
                            val gson = GsonBuilder()
                                .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory<Any>())
                                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                .create()
                            value = gson.fromJson(it, TermAndCondition::class.java)
                        } catch (e: Exception) {
                        }
                    }
                    val dataWrapper = DataWrapper(
                        value,
                        result?.error,
                        null,
                        null,
                        Date(),
                        true,
                        DATASOURCE.NETWORK
                    )

                    // If the error callback fires, a wrapper with a null value is published.
                    setValue(dataWrapper)
                }, { error ->
                    setValue(DataWrapper(null, null, null, null, Date(), true, DATASOURCE.NETWORK))
                })
            }
        }
    }

    override fun acceptTermAndCondition(): LiveData<DataWrapper<ApiResult>> {
        return object : LiveData<DataWrapper<ApiResult>>() {

            init {
                // Only an exact 200 status yields ApiResult(true); a 201 or 204, for example,
                // leaves the value null while result.error still passes through.
                remoteSource.acceptTermAndCondition().subscribe({ result ->
                    val dataWrapper = DataWrapper(
                        if (result.statusCode == HttpStatus.SC_OK) ApiResult(true) else null,
                        result?.error,
                        null,
                        null,
                        Date(),
                        true,
                        DATASOURCE.NETWORK
                    )
                    setValue(dataWrapper)
                }, { error ->
                    setValue(DataWrapper(null, null, null, null, Date(), true, DATASOURCE.NETWORK))
                })
            }
        }
    }
}
