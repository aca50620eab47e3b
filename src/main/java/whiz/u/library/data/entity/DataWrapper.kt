package whiz.u.library.data.entity

import java.util.Date

/**
 * What a repository posts through LiveData for the v1/v2 API: the parsed data (null when the
 * request failed or the body could not be read) together with the error part of the ApiResponse.
 * The cache emission is posted first with dataSource CACHE, the network one after it with NETWORK.
 */
data class DataWrapper<out T>(
    val data: T?,
    val error: ApiErrorResponse? = null,
    // HTTP status of the response, null for cache emissions
    val statusCode: Int? = null,
    // True when cached data was (or is being) shown before this emission
    val hasCachedData: Boolean? = null,
    // When the data was fetched or last stored in the cache
    val syncedAt: Date? = null,
    val isNetworkPreferred: Boolean? = null,
    val dataSource: DATASOURCE
)
