package whiz.u.library.data.remote.impl

import android.content.Context
import com.github.kittinunf.fuel.httpGet
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import whiz.u.library.USparkLibrary
import whiz.u.library.data.remote.DirectoryApi
import whiz.u.library.extension.fetch
import whiz.u.library.utility.printApiResponse
import whiz.u.library.utility.retrieveAuthenticationInformation

/**
 * Fetches the directory JSON from a fixed storage URL, which carries its own query-string
 * credentials instead of the library's token or API key.
 */
class DirectoryApiImpl(val context: Context) : DirectoryApi {
    override fun getDirectory(): Single<String> {
        return Single.create<String> { emitter ->
            // Token and API key are blanked while the request is created, as it copies the headers
            // then, so no library credentials go along with it; the token is put back at once.
            USparkLibrary.setToken("")
            USparkLibrary.setAPIKey("")
            val directoryRequest = "https://directory-storage.example/directory/directory.json?st=2021-02-08T07%3A08%3A15Z&se=2022-12-31T07%3A08%3A00Z&sp=rl&sv=2018-03-28&sr=b&sig=SAS_SIGNATURE_PLACEHOLDER"
                .httpGet()
            USparkLibrary.setToken(context.retrieveAuthenticationInformation()?.token ?: "")
            directoryRequest
                .fetch { request, response, result ->
                    request.printApiResponse(response)

                    // The raw body is emitted as UTF-8 text without parsing, and the result
                    // argument is not checked, so a failed fetch still emits the body it got.
                    emitter.onSuccess(response.data.toString(Charsets.UTF_8))
                }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
}
