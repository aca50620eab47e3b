/*
 * Edits an existing v1 post with a multipart upload and emits the converted reply through an
 * RxJava Single. The post id, section id and message go as form fields, attachments already on the
 * post go as one JSON text field, and newly added files go as parts while progress is reported to
 * the caller.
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
import whiz.u.library.extension.toJson
import whiz.u.library.utility.transformApiResponse

internal class EditPostSingle(
    private val sectionId: Long,
    private val message: String,
    private val postId: Long,
    private val existingAttachments: List<Any>,
    private val attachments: List<File>,
    private val editingPostProgressUpdated: (bytesWritten: Long, totalBytesExpectedToWrite: Long, request: Request) -> Unit,
    private val token: String) : SingleOnSubscribe<ApiResponse> {

    /**
     * existingAttachments is serialized whole by toJson into a single parameter; the new files in
     * attachments are the only ones uploaded.
     */
    override fun subscribe(emitter: SingleEmitter<ApiResponse>) {
        "v1/posts/edit".httpUpload(parameters = listOf(
            "sectionId" to sectionId,
            "message" to message,
            "isActive" to true,
            "postId" to postId,
            "existingAttachments" to existingAttachments.toJson())
        ).let { request ->
            request.dataParts { _, _ ->  attachments.map { DataPart(it, name = "attachments") } }
            request.progress { readBytes, totalBytes ->
                editingPostProgressUpdated(readBytes, totalBytes, request)
            }
                .timeout(60 * 10 * 1000)
                .fetch { _, response, result ->
                    USparkLibrary.setToken(token)
                    val apiResponse = transformApiResponse(response, result)
                    // Errors are not signalled separately; onSuccess always gets the converted
                    // value.
                    emitter.onSuccess(apiResponse)
                }
        }
    }
}
