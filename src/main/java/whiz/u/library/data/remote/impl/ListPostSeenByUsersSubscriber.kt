/*
 * Acts as the Single source for the v1 list of users who have seen a post. Each subscription sends
 * one GET, and its callback completes that subscriber's emitter.
 */
package whiz.u.library.data.remote.impl

import com.github.kittinunf.fuel.httpGet
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import whiz.u.library.data.entity.ApiResponse
import whiz.u.library.extension.fetch

class ListPostSeenByUsersSubscriber(
  private val postId: Long?
) : SingleOnSubscribe<ApiResponse> {

  /**
   * A null postId is written into the path as the text "null".
   */
  override fun subscribe(emitter: SingleEmitter<ApiResponse>) {
    "/v1/posts/$postId/seen_by"
      .httpGet()
      .fetch(ListPostSeenByUsersCallback(emitter))
  }

}
