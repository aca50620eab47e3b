/*
 * Turns upload progress reports into the post-creation callback: as a two-argument function it
 * forwards each uploaded and total byte count, with the request, to the owning CreatePostSingle's
 * listener.
 */
package whiz.u.library.data.remote.impl

import com.github.kittinunf.fuel.core.Request
import io.reactivex.SingleEmitter
import whiz.u.library.data.entity.ApiResponse

internal class CreatePostProgressLambda(private val request: Request,
                                        private val owner: CreatePostSingle,
                                        private val emitter: SingleEmitter<ApiResponse>)
    : Function2<Long, Long, Unit> {

    override fun invoke(bytesUploaded: Long, bytesTotal: Long) {
        owner.creatingPostProgressUpdated(bytesUploaded, bytesTotal, request)
    }
}
