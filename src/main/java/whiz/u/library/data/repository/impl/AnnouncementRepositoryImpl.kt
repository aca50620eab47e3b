/*
 * Loads announcements from the remote source only. Each method builds a LiveData whose init
 * subscribes to the API call, decodes the JSON payload with Gson and publishes one DataWrapper
 * marked as network data with no cache. An error emitted by the call leaves the LiveData without a
 * value.
 */
package whiz.u.library.data.repository.impl

import android.content.Context
import androidx.lifecycle.LiveData
import com.google.gson.GsonBuilder
import whiz.u.library.data.entity.Announcement
import whiz.u.library.data.entity.AnnouncementChannel
import whiz.u.library.data.entity.DATASOURCE
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.local.impl.AnnouncementCacheImpl
import whiz.u.library.data.remote.impl.AnnouncementApiImpl
import whiz.u.library.data.repository.AnnouncementRepository
import whiz.u.library.extension.NullStringToEmptyAdapterFactory

class AnnouncementRepositoryImpl(private val context: Context, private val localSource: AnnouncementCacheImpl, private val remoteSource: AnnouncementApiImpl) :
		AnnouncementRepository {
	override fun getTodayAnnouncement(isNetworkPreferred: Boolean): LiveData<DataWrapper<List<AnnouncementChannel>>> {
		return object : LiveData<DataWrapper<List<AnnouncementChannel>>>() {
			init {
				// The request starts as soon as the LiveData is created, not when it first gains
				// an observer.
				remoteSource.getTodayAnnouncement().subscribe({
					var data: MutableList<AnnouncementChannel>? = null
					try {
						// ArrayList copies the fixed-size list returned by asList, so the result
						// fits the MutableList type.
						data = it.data?.let { json ->
							ArrayList(GsonBuilder().registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
								.setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create().fromJson(json, Array<AnnouncementChannel>::class.java).asList())
						}
					} catch (e: Exception) {
						// A payload that fails to parse yields an empty list, whereas a null
						// payload leaves data null.
						data = arrayListOf()
					}
					value = DataWrapper(data, it.error, hasCachedData = false, dataSource = DATASOURCE.NETWORK)
				}, {
				})
			}
		}
	}
	
	override fun getAnnouncement(id: Long, isNetworkPreferred: Boolean): LiveData<DataWrapper<Announcement>> {
		return object : LiveData<DataWrapper<Announcement>>() {
			init {
				remoteSource.getAnnouncement(id).subscribe({
					var data: Announcement? = null
					try {
						data = it.data?.let { json ->
							GsonBuilder().registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
								.setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create().fromJson(json, Announcement::class.java)
						}
					} catch (e: Exception) {
						// Unlike the today list, a parse failure here publishes null data
						// alongside the API error.
						e.printStackTrace()
					}
					value = DataWrapper(data, it.error, hasCachedData = false, dataSource = DATASOURCE.NETWORK)
				}, {
				})
			}
		}
	}
}
