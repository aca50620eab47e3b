/*
 * Acts as the Single source for the v3 seen-by list. It sends one GET per subscription to an
 * absolute URL built from USparkLibrary.apiV3BaseUrl.
 */
package whiz.u.library.data.remote.impl

import com.github.kittinunf.fuel.httpGet
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import whiz.u.library.USparkLibrary
import whiz.u.library.data.entity.ApiResponseX
import whiz.u.library.extension.fetch

class ListPostSeenByUsersV3Subscriber(
  private val postId: String
) : SingleOnSubscribe<ApiResponseX> {

  /**
   * postId goes into the path as given, so it must already be usable as a single path segment.
   */
  override fun subscribe(emitter: SingleEmitter<ApiResponseX>) {
    "${USparkLibrary.apiV3BaseUrl}/v3/posts/$postId/seen_by"
      .httpGet()
      .fetch(ListPostSeenByUsersV3Callback(emitter))
  }

}
