/*
 * Exposes five profile-related HTTP endpoints as RxJava Singles. Each method builds a Fuel request
 * inside Single.create and sends it through the fetch extension. In the callback it logs the
 * request and response, converts the result with transformApiResponse and emits that as the single
 * success value. Work is subscribed on the io scheduler and delivered on the Android main thread.
 * Only the upload touches shared library state, registering upload headers before the request and
 * calling setToken in its callback.
 */
package whiz.u.library.data.remote.impl

import android.content.Context
import com.github.kittinunf.fuel.core.DataPart
import com.github.kittinunf.fuel.httpDelete
import com.github.kittinunf.fuel.httpGet
import com.github.kittinunf.fuel.httpPost
import com.github.kittinunf.fuel.httpUpload
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import org.json.JSONObject
import whiz.u.library.USparkLibrary
import whiz.u.library.data.entity.ApiResponse
import whiz.u.library.data.remote.ProfileApi
import whiz.u.library.extension.fetch
import whiz.u.library.utility.printApiResponse
import whiz.u.library.utility.retrieveAuthenticationInformation
import whiz.u.library.utility.transformApiResponse

/**
 * The context is used only by saveProfileImage, to read the stored authentication information.
 */
class StudentProfileApiImpl constructor(val context: Context): ProfileApi {

    override fun getProfileInformation(): Single<ApiResponse>
            = Single.create<ApiResponse> { emitter ->
                        "v1/students/me".httpGet().fetch { req, res, result ->
            req.printApiResponse(res)
            // onError is never called here, so whatever transformApiResponse builds from a failed
            // result still reaches subscribers as a success.
            val response = res.transformApiResponse(result)
            emitter.onSuccess(response)
        }
    }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    override fun saveProfileImage(profileImage: File): Single<ApiResponse> {
        // The !! throws NullPointerException when no authentication information is stored. That
        // happens when this method is called, before the Single exists, so the caller gets the
        // exception directly rather than through onError.
        val token = context.retrieveAuthenticationInformation()!!.token
        // Runs eagerly, when the method is called rather than when the Single is subscribed, so
        // the headers change even if nobody subscribes.
        USparkLibrary.registerHeaderForUploading(token)
        return Single.create<ApiResponse> { emitter ->
            "v1/files/upload/profile".httpUpload()
                    .dataParts { _, _ -> listOf(DataPart(profileImage, "ProfileImage")) }
                    .fetch { req, res, result ->
                        req.printApiResponse(res)
                        // Passes the token captured at call time back to the library, even if the
                        // stored token has changed during the upload.
                        USparkLibrary.setToken(token)
                        val response = res.transformApiResponse(result)
                        emitter.onSuccess(response)
                    }
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    override fun listSectionIds(): Single<ApiResponse>
            = Single.create<ApiResponse> { emitter ->
        "v1/students/classes/sections".httpGet().fetch { req, res, result ->
            req.printApiResponse(res)
            val response = res.transformApiResponse(result)
            emitter.onSuccess(response)
        }
    }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    override fun updateInstructorProfile(
            officeRoom: String,
            officePhone: String,
            instructorEmail: String,
            personalEmail: String,
            personalPhone: String): Single<ApiResponse>
            = Single.create<ApiResponse> { emitter ->
                "v1/instructors/update_profile".httpPost()
                        .body("""
                         {
                            "officeRoom": ${JSONObject.quote(officeRoom)},
                            "officePhone": ${JSONObject.quote(officePhone)},
                            "instructorEmail": ${JSONObject.quote(instructorEmail)},
                            "personalEmail": ${JSONObject.quote(personalEmail)},
                            "personalPhone": ${JSONObject.quote(personalPhone)}
                         }
                          """)
                        .fetch { req, res, result ->
                            req.printApiResponse(res)
                            val response = res.transformApiResponse(result)
                            emitter.onSuccess(response)
                        }
            }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * Unlike saveProfileImage, this sends a plain DELETE with no body and does not touch the
     * upload headers or token.
     */
    override fun deleteProfileImage(): Single<ApiResponse>
            = Single.create<ApiResponse> { emitter ->
        "v1/files/profile".httpDelete()
                .fetch { req, res, result ->
                    req.printApiResponse(res)
                    val response = res.transformApiResponse(result)
                    emitter.onSuccess(response)
                }
    }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

}
