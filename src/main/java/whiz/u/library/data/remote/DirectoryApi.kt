/*
 * Declares one call whose Single delivers a raw String instead of a parsed ApiResponse.
 */
package whiz.u.library.data.remote

import io.reactivex.Single

interface DirectoryApi {
    fun getDirectory(): Single<String>
}
