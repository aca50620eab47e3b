/*
 * Fetches a class group's online classes from the v3 API, with OnlineClassesV3ResponseHandler
 * completing the Single.
 */
package whiz.u.library.data.remote.impl

import com.github.kittinunf.fuel.httpGet
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import whiz.u.library.USparkLibrary
import whiz.u.library.data.entity.ApiResponseX
import whiz.u.library.extension.fetch

internal class OnlineClassesV3Source(private val classGroupId: String) : SingleOnSubscribe<ApiResponseX> {
    /**
     * Each subscription sends its own GET. For example, classGroupId "9" produces apiV3BaseUrl +
     * "/v3/classgroups/9/online_classes".
     */
    override fun subscribe(emitter: SingleEmitter<ApiResponseX>) {
        (USparkLibrary.apiV3BaseUrl + "/v3/classgroups/${classGroupId}/online_classes").httpGet().fetch(OnlineClassesV3ResponseHandler(emitter))
    }
}
