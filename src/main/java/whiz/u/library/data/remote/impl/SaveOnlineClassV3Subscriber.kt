/*
 * Acts as the Single source that POSTs a class group's online-class settings as JSON to the v3 API
 * under USparkLibrary.apiV3BaseUrl. Each subscription repeats the request.
 */
package whiz.u.library.data.remote.impl

import com.github.kittinunf.fuel.httpPost
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import org.json.JSONObject
import whiz.u.library.USparkLibrary
import whiz.u.library.data.entity.ApiResponseX
import whiz.u.library.extension.fetch

class SaveOnlineClassV3Subscriber(
  private val classGroupId: String,
  private val onlineClassPlatformId: String,
  private val displayName: String,
  private val url: String,
  private val isGeneratedUrl: Boolean,
  private val isShown: Boolean
) : SingleOnSubscribe<ApiResponseX> {

  /**
   * Only displayName and url pass through JSONObject.quote, which adds the quotes and escapes
   * them. classGroupId and onlineClassPlatformId enter the URL unescaped. isGeneratedUrl and
   * isShown appear as JSON literals, for example "isShown": false.
   */
  override fun subscribe(emitter: SingleEmitter<ApiResponseX>) {
    "${USparkLibrary.apiV3BaseUrl}/v3/classgroups/$classGroupId/online_class/$onlineClassPlatformId/update"
      .httpPost()
      .body("""
                        {
                            "displayName": ${JSONObject.quote(displayName)},
                            "url": ${JSONObject.quote(url)},
                            "isGeneratedUrl": $isGeneratedUrl,
                            "isShown": $isShown
                        }
                    """)
      .fetch(SaveOnlineClassV3Callback(emitter))
  }

}
