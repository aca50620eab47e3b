package whiz.u.library.data.entity

import java.util.Date

/**
 * The DataWrapper of the v3 API: the error is the whole ApiResponseX (code, message, statusCode)
 * and the status is its String code.
 */
data class DataWrapperX<out T>(
    val data: T?,
    val error: ApiResponseX? = null,
    // ApiResponseX.code of the response, null for cache emissions
    val statusCode: String? = null,
    // True when cached data was (or is being) shown before this emission
    val hasCachedData: Boolean? = null,
    // When the data was fetched or last stored in the cache
    val syncedAt: Date? = null,
    val isNetworkPreferred: Boolean? = null,
    val dataSource: DATASOURCE
)
