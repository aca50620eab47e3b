/*
 * Acts as the Single source for a class's v1 post list. Each subscription issues one GET whose
 * callback completes that emitter.
 */
package whiz.u.library.data.remote.impl

import com.github.kittinunf.fuel.httpGet
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import whiz.u.library.data.entity.ApiResponse
import whiz.u.library.extension.fetch

class ListPostsSubscriber(
  private val id: Long
) : SingleOnSubscribe<ApiResponse> {

  /**
   * For id 42, the request path is /v1/classes/42/posts.
   */
  override fun subscribe(emitter: SingleEmitter<ApiResponse>) {
    "/v1/classes/$id/posts"
      .httpGet()
      .fetch(ListPostsCallback(emitter))
  }

}
