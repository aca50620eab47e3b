/*
 * Loads the online classes of one class through a v2 path, with OnlineClassesByIdResponseHandler
 * completing the Single.
 */
package whiz.u.library.data.remote.impl

import com.github.kittinunf.fuel.httpGet
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import whiz.u.library.data.entity.ApiResponse
import whiz.u.library.extension.fetch

internal class OnlineClassesByIdSource(private val classId: Long) : SingleOnSubscribe<ApiResponse> {
    /**
     * No base URL is added here. For example, classId 15 gives "v2/classes/15/online_classes",
     * requested anew on every subscription.
     */
    override fun subscribe(emitter: SingleEmitter<ApiResponse>) {
        "v2/classes/${classId}/online_classes".httpGet().fetch(OnlineClassesByIdResponseHandler(emitter))
    }
}
