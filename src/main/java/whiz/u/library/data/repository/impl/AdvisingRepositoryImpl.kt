package whiz.u.library.data.repository.impl

import androidx.lifecycle.LiveData
import com.google.gson.GsonBuilder
import whiz.u.library.data.entity.AdvisingInfo
import whiz.u.library.data.entity.DATASOURCE
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.local.impl.AdvisingCacheImpl
import whiz.u.library.data.remote.impl.AdvisingApiImpl
import whiz.u.library.data.repository.AdvisingRepository
import whiz.u.library.extension.NullStringToEmptyAdapterFactory

/**
 * Retrieves advising data from the local cache and the remote source, and saves fetched data to the cache.
 */
class AdvisingRepositoryImpl(val localSource: AdvisingCacheImpl, val remoteSource: AdvisingApiImpl) :
		AdvisingRepository {
	/**
	 * Returns a LiveData that can publish twice: cached data first, then the network result, which
	 * replaces it.
	 */
	override fun getAdvisingInformation(isNetworkPreferred: Boolean): LiveData<DataWrapper<AdvisingInfo>> {
		return object : LiveData<DataWrapper<AdvisingInfo>>() {
			init {
				val localData = localSource.getAdvisingInformation()
				// Publish the data at the local source as the initial result when it exists
				if (localData != null) {
					value = DataWrapper(localData, null, hasCachedData = true, isNetworkPreferred = isNetworkPreferred, dataSource = DATASOURCE.CACHE)
				}
				// Fetch the advising items from the API when the network is preferred or nothing is cached
				if (isNetworkPreferred || localData == null) {
					// The error callback is empty, so a failed stream publishes nothing beyond any
					// cached value.
					remoteSource.getAdvisingInformation().subscribe({
						var answer: AdvisingInfo? = null
						try {
							// A null payload or a parse failure leaves answer null; the wrapper
							// then carries only the error.
							answer = it.data?.let { json ->
								GsonBuilder().registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
									.setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create().fromJson(json, AdvisingInfo::class.java)
							}
						} catch (e: Exception) {
							e.printStackTrace()
						}
						// Only a successfully parsed result overwrites the cache, so a failed
						// fetch keeps the old entry.
						if (answer != null) {
							localSource.saveAdvisingInformation(answer)
						}
						// hasCachedData reports whether the cache held data at start, even though
						// this value comes from the network.
						value = DataWrapper(answer, it.error, hasCachedData = (localData != null), isNetworkPreferred = isNetworkPreferred, dataSource = DATASOURCE.NETWORK)
					}, {})
				}
			}
		}
	}
}
