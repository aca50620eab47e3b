/*
 * Wraps the guardian registration endpoints, a nationality list GET and a registration POST, as
 * Singles that run on the IO scheduler and deliver on the main thread. Registration changes the
 * library's shared headers. It switches to the registration header when the method is called and
 * returns to the default header when the response callback runs, so the order of these calls
 * matters.
 */
package whiz.u.library.data.remote.impl

import com.github.kittinunf.fuel.httpGet
import com.github.kittinunf.fuel.httpPost
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import whiz.u.library.USparkLibrary
import whiz.u.library.data.entity.ApiResponse
import whiz.u.library.data.remote.GuardianRegistrationApi
import whiz.u.library.extension.fetch
import whiz.u.library.utility.printApiResponse
import whiz.u.library.utility.transformApiResponse

class GuardianRegistrationApiImpl: GuardianRegistrationApi{

    override fun listNationalities(): Single<ApiResponse> {

        return Single.create<ApiResponse> { emitter ->

            fetch("v1/nationalities".httpGet()) { request, response, result ->

                printApiResponse(request, response)

                val apiResponse = transformApiResponse(response, result)

                emitter.onSuccess(apiResponse)

            }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    override fun registerGuardian(email: String, password: String, confirmedPassword: String, firstNameEn: String, lastNameEn: String, gender: Long, nationalityId: String): Single<ApiResponse> {

        // Runs when registerGuardian is called, not on subscription, so the registration header
        // stays in place even if the Single is never subscribed.
        USparkLibrary.registerHeaderForGuardianRegistration()

        return Single.create<ApiResponse> { emitter ->

            val parameters = listOf("Email" to email,
                "Password" to password,
                "ConfirmedPassword" to confirmedPassword,
                "FirstNameEn" to firstNameEn,
                "LastNameEn" to lastNameEn,
                "Gender" to gender,
                "NationalityId" to nationalityId)

            // Fuel's httpPost sends the pairs as form parameters, with Gender passed as a Long.
            // The 600000 ms timeout is ten minutes.
            fetch("v1/guardians/register".httpPost(parameters).timeout(600000)) { request, response, result ->

                printApiResponse(request, response)

                // Restores the default header before the result is emitted, so any request a
                // subscriber starts after this point uses the default header.
                USparkLibrary.registerDefaultHeader()

                val apiResponse = transformApiResponse(response, result)

                emitter.onSuccess(apiResponse)

            }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    }
}
