/*
 * Acts as the Single source that POSTs a section's online-class settings, sending a hand-built
 * JSON body. Each subscription sends the request again.
 */
package whiz.u.library.data.remote.impl

import com.github.kittinunf.fuel.httpPost
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import org.json.JSONObject
import whiz.u.library.data.entity.ApiResponse
import whiz.u.library.extension.fetch

class SaveOnlineClassSubscriber(
  private val sectionId: Long,
  private val onlineClassPlatformId: String,
  private val displayName: String,
  private val url: String,
  private val isGeneratedUrl: Boolean,
  private val isShown: Boolean
) : SingleOnSubscribe<ApiResponse> {

  /**
   * The path has no leading slash, unlike the v1 paths. JSONObject.quote escapes and quotes the
   * two strings, so a displayName of He said "hi" becomes "He said \"hi\"". The booleans are
   * written as bare true or false.
   */
  override fun subscribe(emitter: SingleEmitter<ApiResponse>) {
    "v2/classes/$sectionId/online_class/$onlineClassPlatformId/update"
      .httpPost()
      .body("""
                        {
                            "displayName": ${JSONObject.quote(displayName)},
                            "url": ${JSONObject.quote(url)},
                            "isGeneratedUrl": $isGeneratedUrl,
                            "isShown": $isShown
                        }
                    """)
      .fetch(SaveOnlineClassCallback(emitter))
  }

}
