/*
 * Marks an emission as served from cache or from the network.
 */
package whiz.u.library.data.entity

/**
 * Where the value inside a DataWrapper / DataWrapperX came from: the local cache (Storo) or a
 * network response.
 */
enum class DATASOURCE {
    CACHE,
    NETWORK
}
