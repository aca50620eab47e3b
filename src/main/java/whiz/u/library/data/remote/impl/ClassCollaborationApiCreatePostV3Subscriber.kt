/*
 * Uploads a new class post to the v3 API as a multipart request and emits the converted reply
 * through an RxJava Single. The post is addressed by a string class group id, the URL is built
 * from the library's v3 base URL, and upload progress is forwarded to the caller as bytes are
 * sent.
 */
package whiz.u.library.data.remote.impl

import com.github.kittinunf.fuel.core.DataPart
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.httpUpload
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import java.io.File
import whiz.u.library.USparkLibrary
import whiz.u.library.data.entity.ApiResponseX
import whiz.u.library.extension.fetch
import whiz.u.library.utility.transformApiResponseX

internal class ClassCollaborationApiCreatePostV3Subscriber(
    private val classGroupId: String,
    private val message: String,
    private val attachments: List<File>,
    private val creatingPostProgressUpdated: (bytesWritten: Long,
                                              totalBytesExpectedToWrite: Long,
                                              request: Request) -> Unit,
    private val token: String) : SingleOnSubscribe<ApiResponseX> {

    /**
     * Every file becomes its own "attachments" part; with an empty list only the form fields are
     * sent.
     */
    override fun subscribe(emitter: SingleEmitter<ApiResponseX>) {
        ("${USparkLibrary.apiV3BaseUrl}/v3/posts/create").httpUpload(parameters = listOf(
            "classGroupId" to classGroupId,
            "message" to message,
            "isActive" to true)
        ).let { request ->
            request.dataParts { _, _ -> attachments.map { DataPart(it, name = "attachments") } }
            request.progress { readBytes, totalBytes ->
                creatingPostProgressUpdated(readBytes, totalBytes, request)
            }
                .timeout(60 * 10 * 1000) // 10 minute timeout
                .fetch { _, response, result ->
                    USparkLibrary.setToken(token)
                    val apiResponse = transformApiResponseX(response, result)
                    // There is no error path here: onSuccess receives whatever
                    // transformApiResponseX builds.
                    emitter.onSuccess(apiResponse)
                }
        }

    }
}
