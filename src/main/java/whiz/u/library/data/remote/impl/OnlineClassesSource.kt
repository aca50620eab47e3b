/*
 * Asks the v1 API for online classes filtered by whenType, with OnlineClassesResponseHandler
 * finishing the subscriber's Single.
 */
package whiz.u.library.data.remote.impl

import com.github.kittinunf.fuel.httpGet
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import whiz.u.library.data.entity.ApiResponse
import whiz.u.library.extension.fetch

internal class OnlineClassesSource(private val whenType: String) : SingleOnSubscribe<ApiResponse> {
    /**
     * whenType is sent as the type query parameter. For example, "a" gives
     * "/v1/classes/online_classes?type=a", with no base URL prefixed here.
     */
    override fun subscribe(emitter: SingleEmitter<ApiResponse>) {
        "/v1/classes/online_classes?type=${whenType}".httpGet().fetch(OnlineClassesResponseHandler(emitter))
    }
}
