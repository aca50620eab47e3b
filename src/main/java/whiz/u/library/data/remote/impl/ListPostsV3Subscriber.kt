/*
 * Acts as the Single source for the v3 post list of a class group. It sends one GET per
 * subscription to the absolute URL built from USparkLibrary.apiV3BaseUrl.
 */
package whiz.u.library.data.remote.impl

import com.github.kittinunf.fuel.httpGet
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import whiz.u.library.USparkLibrary
import whiz.u.library.data.entity.ApiResponseX
import whiz.u.library.extension.fetch

class ListPostsV3Subscriber(
  private val classGroupId: String
) : SingleOnSubscribe<ApiResponseX> {

  /**
   * classGroupId is inserted into the path unchanged.
   */
  override fun subscribe(emitter: SingleEmitter<ApiResponseX>) {
    "${USparkLibrary.apiV3BaseUrl}/v3/classgroups/$classGroupId/posts"
      .httpGet()
      .fetch(ListPostsV3Callback(emitter))
  }

}
