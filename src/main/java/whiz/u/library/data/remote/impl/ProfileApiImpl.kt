/*
 * Implements the profile endpoints of ProfileApi by wrapping one Fuel request per method in an
 * RxJava Single. Each method builds a request and passes it to fetch with a callback. The callback
 * logs the exchange through printApiResponse, converts it with transformApiResponse and emits the
 * result. Requests start only when the Single is subscribed, are issued from the io scheduler and
 * deliver their result on the Android main thread. Only the profile image upload reads stored
 * authentication information: it registers the token before the request and sets it again once the
 * response arrives.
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
class ProfileApiImpl(
    val context: Context
) : ProfileApi {

    override fun getProfileInformation(): Single<ApiResponse> {
        // Single.create defers the request until subscription, so each subscriber triggers its own
        // separate call to the server.
        return Single.create<ApiResponse> { emitter ->

            fetch(
                "v1/guardians/me".httpGet(),
                { request, response, result ->

                    printApiResponse(request, response)
                    val apiResponse = transformApiResponse(response, result)
                    // The callback never calls onError; subscribers receive whatever ApiResponse
                    // transformApiResponse builds from the response and result.
                    emitter.onSuccess(apiResponse)
                }
            )
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    }

    override fun saveProfileImage(profileImage: File): Single<ApiResponse> {

        // This runs eagerly when saveProfileImage is called, not at subscription, and the !!
        // throws a NullPointerException if no authentication information has been stored.
        val authenticationInformation = retrieveAuthenticationInformation(context)!!

        val token = authenticationInformation.token
            USparkLibrary.registerHeaderForUploading(token)
        return Single.create<ApiResponse> { emitter ->

            fetch(
                "v1/files/upload/profile".httpUpload().dataParts { _, _ ->
                    listOf(
                        DataPart(
                            profileImage,
                            name = "ProfileImage"
                        )
                    )
                },
                { request, response, result ->

                    printApiResponse(request, response)
                    // setToken runs after every upload response, before the ApiResponse is
                    // emitted, using the token captured when the method was called.
                    USparkLibrary.setToken(token)

                    val apiResponse = transformApiResponse(response, result)
                    emitter.onSuccess(apiResponse)
                }
            )
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun listSectionIds(): Single<ApiResponse> {
        return Single.create<ApiResponse> { emitter ->

            fetch(
                "v1/students/classes/sections".httpGet(),
                { request, response, result ->

                    printApiResponse(request, response)
                    val apiResponse = transformApiResponse(response, result)
                    emitter.onSuccess(apiResponse)
                }
            )
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    }

    override fun updateInstructorProfile(
        officeRoom: String,
        officePhone: String,
        instructorEmail: String,
        personalEmail: String,
        personalPhone: String
    ): Single<ApiResponse> {
        return Single.create<ApiResponse> { emitter ->

            fetch(
                "v1/instructors/update_profile".httpPost()
                    .body(
                        """
                         {
                            "officeRoom": ${JSONObject.quote(officeRoom)},
                            "officePhone": ${JSONObject.quote(officePhone)},
                            "instructorEmail": ${JSONObject.quote(instructorEmail)},
                            "personalEmail": ${JSONObject.quote(personalEmail)},
                            "personalPhone": ${JSONObject.quote(personalPhone)}
                         }
                          """
                    ),
                { request, response, result ->

                    printApiResponse(request, response)
                    val apiResponse = transformApiResponse(response, result)
                    emitter.onSuccess(apiResponse)
                }
            )
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun deleteProfileImage(): Single<ApiResponse> {
        return Single.create<ApiResponse> { emitter ->
            fetch(
                "v1/files/profile".httpDelete(),
                { request, response, result ->

                    printApiResponse(request, response)
                    val apiResponse = transformApiResponse(response, result)
                    emitter.onSuccess(apiResponse)
                }
            )

        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
