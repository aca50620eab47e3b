/*
 * Sends the v3 shared-sections GET for one class group and hands it to fetch with a
 * ClassSharedSectionsResponseHandler that completes the subscriber's Single.
 */
package whiz.u.library.data.remote.impl

import com.github.kittinunf.fuel.httpGet
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import whiz.u.library.USparkLibrary
import whiz.u.library.data.entity.ApiResponseX
import whiz.u.library.extension.fetch

internal class ClassSharedSectionsSource(private val classGroupId: String) : SingleOnSubscribe<ApiResponseX> {
    /**
     * This runs once per subscription, so each subscriber triggers its own request. For example,
     * classGroupId "42" yields apiV3BaseUrl + "/v3/classgroups/42/shared_sections".
     */
    override fun subscribe(emitter: SingleEmitter<ApiResponseX>) {
        (USparkLibrary.apiV3BaseUrl + "/v3/classgroups/${classGroupId}/shared_sections").httpGet()
                .fetch(ClassSharedSectionsResponseHandler(emitter))
    }
}
