/*
 * Adapts a two-argument progress callback to the v3 edit subscriber's three-argument listener by
 * adding the request it was built with.
 */
package whiz.u.library.data.remote.impl

import com.github.kittinunf.fuel.core.Request
import io.reactivex.SingleEmitter
import whiz.u.library.data.entity.ApiResponseX

internal class ClassCollaborationApiEditPostV3Progress(
    private val request: Request,
    private val subscriber: ClassCollaborationApiEditPostV3Subscriber,
    private val emitter: SingleEmitter<ApiResponseX>) : (Long, Long) -> Unit {

    override fun invoke(readBytes: Long, totalBytes: Long) {
        subscriber.editingPostProgressUpdated(readBytes, totalBytes, request)
    }
}
