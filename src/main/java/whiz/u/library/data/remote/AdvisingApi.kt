/*
 * Declares one parameterless call whose Single delivers an ApiResponse or an error.
 */
package whiz.u.library.data.remote

import io.reactivex.Single
import whiz.u.library.data.entity.ApiResponse

interface AdvisingApi {
    fun getAdvisingInformation(): Single<ApiResponse>
}
