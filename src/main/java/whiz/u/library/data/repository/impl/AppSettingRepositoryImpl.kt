/*
 * Adapts the remote app-setting API into LiveData for the UI layer. Each method wraps one call on
 * remoteSource in an anonymous LiveData whose init block subscribes at once, so the request starts
 * when the method is called, not when an observer attaches. The success callback builds a
 * DataWrapper, in six of the eight methods after parsing res.data with a Gson instance created for
 * that response, and assigns it as the LiveData value. The failure callback is empty, so on that
 * path the LiveData never receives a value. The only state the methods share is the injected
 * remoteSource.
 */
package whiz.u.library.data.repository.impl

import androidx.lifecycle.LiveData
import com.github.kittinunf.fuel.core.Response
import com.google.gson.GsonBuilder
import java.util.Calendar
import java.util.Date
import whiz.u.library.data.entity.AppSettingMenuItem
import whiz.u.library.data.entity.AppVersion
import whiz.u.library.data.entity.DATASOURCE
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.entity.PrivacyPolicy
import whiz.u.library.data.entity.TermAndCondition
import whiz.u.library.data.entity.UserSetting
import whiz.u.library.data.remote.impl.AppSettingApiImpl
import whiz.u.library.data.repository.AppSettingRepository
import whiz.u.library.extension.NullStringToEmptyAdapterFactory

/**
 * Holds no cache or fields besides remoteSource; every call returns a fresh LiveData tied to one
 * request.
 */
class AppSettingRepositoryImpl constructor(
    private val remoteSource: AppSettingApiImpl
) : AppSettingRepository {

    /**
     * Produces at most one value: data is null when the response has no body, an empty list when
     * parsing throws, and otherwise a copy of the parsed menu items.
     */
    override fun listAppSetting(): LiveData<DataWrapper<List<AppSettingMenuItem>>> {
        return object : LiveData<DataWrapper<List<AppSettingMenuItem>>>() {
            init {
                // Despite the name, the menu list comes from listNotificationSetting, and each
                // call to listAppSetting issues a new request.
                remoteSource.listNotificationSetting()
                    .subscribe({ res ->
                        var data: List<AppSettingMenuItem>? = null
                        // A null body skips parsing and leaves data null, which differs from a
                        // parse failure, where data becomes an empty list.
                        if (res.data != null) {
                            try {
                                val jsonObject = res.data
                                // Gson parses into an array first because
                                // Array<AppSettingMenuItem>::class.java needs no type token, and
                                // the adapter factory plus the yyyy-MM-dd'T'HH:mm:ss pattern apply
                                // only to this parse.
                                val mutableList = GsonBuilder()
                                    .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create()
                                    .fromJson(
                                        jsonObject,
                                        Array<AppSettingMenuItem>::class.java
                                    ).asList()
                                // asList returns a fixed-size view over the array, and ArrayList
                                // copies it into a resizable list.
                                data = ArrayList(mutableList)
                            } catch (e: Exception) {
                                // Any parse exception is swallowed without logging, so observers
                                // get an empty list and cannot tell it apart from a server that
                                // returned none.
                                data = ArrayList()
                            }
                        }
                        // Only this method and subscribeAppSetting set syncedAt, here from
                        // Calendar, so the timestamp is taken when the response arrives, not when
                        // the request starts.
                        value = DataWrapper(
                            data,
                            res.error,
                            null,
                            false,
                            syncedAt = Calendar.getInstance().time,
                            isNetworkPreferred = true,
                            dataSource = DATASOURCE.NETWORK
                        )
                    }, {})
            }
        }
    }

    /**
     * Returns the server's raw string without parsing, together with its status code.
     */
    override fun subscribeAppSetting(
        channelId: String,
        isChecked: Boolean
    ): LiveData<DataWrapper<String>> {
        return object : LiveData<DataWrapper<String>>() {
            init {
                // channelId and isChecked are passed through unchanged, so toggling the same
                // channel twice sends two requests.
                remoteSource.subscribeNotification(channelId, isChecked)
                    .subscribe({ res ->
                        value = DataWrapper<String>(
                            res.data,
                            res.error,
                            res.statusCode,
                            false,
                            syncedAt = Date(),
                            isNetworkPreferred = true,
                            dataSource = DATASOURCE.NETWORK
                        )
                    }
                        , {})
            }
        }
    }

    /**
     * Passes the whole UserSetting to the API and wraps the unparsed reply.
     */
    override fun save(appSetting: UserSetting): LiveData<DataWrapper<String>> {
        return object : LiveData<DataWrapper<String>>() {
            init {
                // Unlike subscribeAppSetting, the third DataWrapper argument is null here, so any
                // status code the reply carries is dropped, and syncedAt is left to DataWrapper's
                // default.
                remoteSource.save(appSetting)
                    .subscribe({ res ->
                        value = DataWrapper(res.data, res.error, null, false, dataSource = DATASOURCE.NETWORK)
                    }
                        , {})
            }
        }
    }

    /**
     * Parses a single AppVersion object; getPrivacyPolicy and getTermAndCondition repeat this
     * pattern with other target classes.
     */
    override fun getAppVersion(): LiveData<DataWrapper<AppVersion>> {
        return object : LiveData<DataWrapper<AppVersion>>() {
            init {
                remoteSource.getAppVersion()
                    .subscribe({ res ->
                        var data: AppVersion? = null
                        // A parse failure leaves data null rather than an empty object, so callers
                        // must null-check even when res.error is also null.
                        if (res.data != null) {
                            try {
                                val mutableList = GsonBuilder()
                                    .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create()
                                    .fromJson(
                                        res.data,
                                        AppVersion::class.java
                                    )
                                data = mutableList
                            } catch (e: Exception) {
                                // The stack trace is the only trace of a malformed body; the
                                // wrapper still reaches observers with whatever res.error holds.
                                e.printStackTrace()
                            }
                        }
                        // isNetworkPreferred is not passed, so its value comes from DataWrapper's
                        // default rather than the true set in listAppSetting.
                        value = DataWrapper(data, res.error, null, false, dataSource = DATASOURCE.NETWORK)

                    }
                        , {})
            }
        }
    }

    /**
     * Same flow as getAppVersion: a null body or a parse error both yield null data.
     */
    override fun getPrivacyPolicy(): LiveData<DataWrapper<PrivacyPolicy>> {
        return object : LiveData<DataWrapper<PrivacyPolicy>>() {
            init {
                remoteSource.getPrivacyPolicy()
                    .subscribe({ res ->
                        var data: PrivacyPolicy? = null
                        if (res.data != null) {
                            try {
                                val mutableList = GsonBuilder()
                                    .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create()
                                    .fromJson(
                                        res.data,
                                        PrivacyPolicy::class.java
                                    )
                                data = mutableList
                            } catch (e: Exception) {
                                // Errors are printed, not rethrown, so the subscriber never
                                // reaches its empty error handler from here.
                                e.printStackTrace()
                            }
                        }
                        value = DataWrapper(data, res.error, null, false, dataSource = DATASOURCE.NETWORK)

                    }
                        , {})
            }
        }
    }

    /**
     * Fetches the terms text; accepting them is a separate request through acceptTermAndCondition.
     */
    override fun getTermAndCondition(): LiveData<DataWrapper<TermAndCondition>> {
        return object : LiveData<DataWrapper<TermAndCondition>>() {
            init {
                remoteSource.getTermAndCondition()
                    .subscribe({ res ->
                        var data: TermAndCondition? = null
                        if (res.data != null) {
                            try {
                                val mutableList = GsonBuilder()
                                    .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create()
                                    .fromJson(
                                        res.data,
                                        TermAndCondition::class.java
                                    )
                                data = mutableList
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        value = DataWrapper(data, res.error, null, false, dataSource = DATASOURCE.NETWORK)

                    }
                        , {})
            }
        }
    }

    /**
     * The reply body is parsed with Gson into the HTTP library's Response class, so only fields
     * Gson can map from that JSON get filled.
     */
    override fun acceptTermAndCondition(): LiveData<DataWrapper<Response>> {
        return object : LiveData<DataWrapper<Response>>() {
            init {
                remoteSource.acceptTermAndCondition()
                    .subscribe({ res ->
                        var data: Response? = null
                        if (res.data != null) {
                            try {
                                // A new Gson is built per reply, so registering another adapter
                                // here affects this method alone.
                                val mutableList = GsonBuilder()
                                    .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create()
                                    .fromJson(
                                        res.data,
                                        Response::class.java
                                    )
                                data = mutableList
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        value = DataWrapper(data, res.error, null, false, dataSource = DATASOURCE.NETWORK)

                    }
                        , {})
            }
        }
    }

    /**
     * passportNumber is the only nullable parameter and is forwarded as is; the other three
     * strings must be supplied by the caller.
     */
    override fun savePersonalInformation(
        citizenID: String,
        passportNumber: String?,
        issuedAt: String,
        expiredAt: String
    ): LiveData<DataWrapper<Response>> {
        return object : LiveData<DataWrapper<Response>>() {
            init {
                // Parameter order must match savePersonalInformation on AppSettingApiImpl, since
                // all four are positional strings and a swap would not fail to compile.
                remoteSource.savePersonalInformation(
                    citizenID,
                    passportNumber,
                    issuedAt,
                    expiredAt
                )
                    .subscribe({ res ->
                        var data: Response? = null
                        if (res.data != null) {
                            try {
                                val mutableList = GsonBuilder()
                                    .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create()
                                    .fromJson(
                                        res.data,
                                        Response::class.java
                                    )
                                data = mutableList
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        // The third and fourth arguments are fixed to null and false, as in the
                        // other parsed responses, so success here is judged only by data and
                        // res.error.
                        value = DataWrapper(data, res.error, null, false, dataSource = DATASOURCE.NETWORK)

                    }
                        , {})
            }
        }
    }
}
