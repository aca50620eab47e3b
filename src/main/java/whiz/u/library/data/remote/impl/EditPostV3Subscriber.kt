/*
 * Uploads an edited post to the v3 edit endpoint as a multipart request and emits the transformed
 * reply through an RxJava Single. The text fields and the existing attachments, run through
 * toJson, go in as form parameters, and each new file becomes its own part. Upload progress goes
 * to the caller's callback together with the request itself. When the reply arrives, the
 * constructor token goes to USparkLibrary.setToken before the response is transformed and emitted.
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
import whiz.u.library.extension.toJson
import whiz.u.library.utility.transformApiResponseX

internal class ClassCollaborationApiEditPostV3Subscriber(
    private val classGroupId: String,
    private val message: String,
    private val postId: String,
    private val existingAttachments: List<*>,
    private val attachments: List<File>,
    val editingPostProgressUpdated: (Long, Long, Request) -> Unit,
    private val token: String
) : SingleOnSubscribe<ApiResponseX> {
    override fun subscribe(emitter: SingleEmitter<ApiResponseX>) {
        val request = "${USparkLibrary.apiV3BaseUrl}/v3/posts/edit"
            .httpUpload(
                parameters = listOf(
                    "classGroupId" to classGroupId,
                    "message" to message,
                    "isActive" to true,
                    "postId" to postId,
                    "existingAttachments" to existingAttachments.toJson()
                )
            )
        // Every file becomes a part named "attachments", so several files share one part name, and
        // an empty list adds no file parts.
        request
            .dataParts { _, _ ->
                attachments.map {
                    DataPart(file = it, name = "attachments")
                }
            }
        // The timeout is in milliseconds, so 600000 allows ten minutes for large uploads.
        request
            .progress { readBytes, totalBytes ->
                editingPostProgressUpdated(readBytes, totalBytes, request)
            }
            .timeout(600000)
            .fetch { _, response, result ->
                USparkLibrary.setToken(token)
                val apiResponseX = transformApiResponseX(response, result)
                emitter.onSuccess(apiResponseX)
            }
    }
}
