/*
 * Reads the directory through DirectoryApiImpl and publishes it once as a LiveData of
 * DataWrapperX, with no cache and no status code. The request is sent from the LiveData's init
 * block when getDirectory is called, and each call makes its own request.
 */
package whiz.u.library.data.repository.impl

import androidx.lifecycle.LiveData
import com.google.gson.GsonBuilder
import java.util.Date
import whiz.u.library.data.entity.ApiResponseX
import whiz.u.library.data.entity.DATASOURCE
import whiz.u.library.data.entity.DataWrapperX
import whiz.u.library.data.entity.Directory
import whiz.u.library.data.remote.impl.DirectoryApiImpl
import whiz.u.library.data.repository.DirectoryRepository
import whiz.u.library.extension.NullStringToEmptyAdapterFactory

/**
 * The staff and office directory, read from the network each time.
 */
class DirectoryRepositoryImpl(
    private val remoteSource: DirectoryApiImpl
) : DirectoryRepository {


    /**
     * The directory is a plain JSON file rather than an api response, so there is no status to read:
     * a body that does not parse as a list of directories gives null data.
     */
    override fun getDirectory(): LiveData<DataWrapperX<List<Directory>>> {
        return object : LiveData<DataWrapperX<List<Directory>>>() {
            init {
                remoteSource.getDirectory().subscribe({ body ->
                    var data: List<Directory>? = null
                    try {
                        // fromJson returns null for a body of JSON null, and the safe call keeps
                        // that as null data. A body of [] gives an empty list and therefore no
                        // error.
                        data = GsonBuilder()
                            .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                            .create()
                            .fromJson(body, Array<Directory>::class.java)
                            ?.asList()
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                    // When data is null, the raw body becomes the message of an ApiResponseX
                    // error. A parsed list, even an empty one, leaves error null.
                    value = DataWrapperX(
                        data = data,
                        error = if (data == null) ApiResponseX(message = body) else null,
                        hasCachedData = false,
                        syncedAt = Date(),
                        isNetworkPreferred = true,
                        dataSource = DATASOURCE.NETWORK
                    )
                }, {
                    // The api only emits successes.
                })
            }
        }
    }
}
