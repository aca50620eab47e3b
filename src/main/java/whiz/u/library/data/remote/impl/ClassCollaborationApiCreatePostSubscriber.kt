/*
 * Uploads a new v1 class post as a multipart request and hands the server's reply to an RxJava
 * Single. Text fields travel as form parameters and files as parts, while upload progress goes to
 * the caller's callback as the request runs.
 */
package whiz.u.library.data.remote.impl

import com.github.kittinunf.fuel.core.DataPart
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.httpUpload
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import java.io.File
import whiz.u.library.USparkLibrary
import whiz.u.library.data.entity.ApiResponse
import whiz.u.library.extension.fetch
import whiz.u.library.utility.transformApiResponse

internal class CreatePostSingle(
    private val classId: Long,
    private val message: String,
    private val attachments: List<File>,
    val creatingPostProgressUpdated: (bytesWritten: Long, totalBytesExpectedToWrite: Long, request: Request) -> Unit,
    private val token: String) : SingleOnSubscribe<ApiResponse> {

    /**
     * Each file becomes its own part named "attachments", so several files share that field name;
     * an empty list adds no file parts.
     */
    override fun subscribe(emitter: SingleEmitter<ApiResponse>) {
        "v1/posts/create".httpUpload(parameters = listOf(
            "sectionId" to classId,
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
                    val apiResponse = transformApiResponse(response, result)
                    // Only onSuccess is called, so the outcome reaches subscribers inside the
                    // converted value.
                    emitter.onSuccess(apiResponse)
                }
        }
    }
}
