package whiz.u.library.data.repository.impl

import androidx.lifecycle.LiveData
import com.google.gson.GsonBuilder
import java.util.Date
import whiz.u.library.data.entity.Book
import whiz.u.library.data.entity.DATASOURCE
import whiz.u.library.data.entity.DataWrapperX
import whiz.u.library.data.local.impl.BookCacheImpl
import whiz.u.library.data.remote.impl.BookApiImpl
import whiz.u.library.data.repository.BookRepository
import whiz.u.library.extension.NullStringToEmptyAdapterFactory

/**
 * Retrieves book data from the local cache or the remote source, and saves fetched data to the cache.
 */
class BookRepositoryImpl(private val localSource: BookCacheImpl, private val remoteSource: BookApiImpl) : BookRepository {
	override fun getBooks(isNetworkPreferred: Boolean, type: String): LiveData<DataWrapperX<List<Book>>> {
		return object : LiveData<DataWrapperX<List<Book>>>() {
			init {
				// Fetch the book items from the API when the network is preferred or the local cache is empty
				val localData = localSource.getBooks(type)
				// Cached data is used only when the network is not preferred; otherwise any cached
				// list is skipped and fetched again.
				if (localData != null && !isNetworkPreferred) {
					// Publish the data at the local source as the result
					value = DataWrapperX(
						localData,
						null,
						null,
						hasCachedData = true,
						syncedAt = localSource.getBooksLatestDateTime(type),
						isNetworkPreferred = isNetworkPreferred,
						dataSource = DATASOURCE.CACHE
					)
				} else {
					remoteSource.getBooks(type).subscribe({
						// Any parse failure, a null payload included, becomes null rather than
						// an empty list.
						val data: List<Book>? = try {
							ArrayList(GsonBuilder().registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
								.setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create().fromJson(it.data, Array<Book>::class.java).asList())
						} catch (e: Exception) {
							null
						}
						// The result is saved even when empty; a failed parse keeps the
						// cached books of this type.
						data?.let { localSource.saveBooks(it, type) }
						// The whole response goes into the wrapper, and syncedAt is the time of
						// receipt, not a server time.
						value = DataWrapperX(data ?: localData ?: arrayListOf(), it, statusCode = it.code, dataSource = DATASOURCE.NETWORK, hasCachedData = (localData != null), syncedAt = Date(), isNetworkPreferred =
						isNetworkPreferred)
					}, {
						value = DataWrapperX(
							localData ?: arrayListOf(),
							null,
							null,
							hasCachedData = (localData != null),
							syncedAt = localSource.getBooksLatestDateTime(type),
							isNetworkPreferred = isNetworkPreferred,
							dataSource = DATASOURCE.CACHE
						)
					})
				}
			}
		}
	}
}
