/*
 * Lists class groups from the v3 API by sending a GET and letting ListClassGroupsV3ResponseHandler
 * complete the Single.
 */
package whiz.u.library.data.remote.impl

import com.github.kittinunf.fuel.httpGet
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import whiz.u.library.USparkLibrary
import whiz.u.library.data.entity.ApiResponseX
import whiz.u.library.extension.fetch

internal object ListClassGroupsV3Source: SingleOnSubscribe<ApiResponseX> {
    /**
     * As a field-less object, one instance serves every subscription, and each subscribe call
     * sends a fresh GET to apiV3BaseUrl + "/v3/classgroups".
     */
    override fun subscribe(emitter: SingleEmitter<ApiResponseX>) {
        (USparkLibrary.apiV3BaseUrl + "/v3/classgroups").httpGet()
                .fetch(ListClassGroupsV3ResponseHandler(emitter))
    }
}
