/*
 * Supplies the student's current examinations by combining a local cache with a network call. The
 * cache is read synchronously while the LiveData is built, and it may be emitted at once. That
 * depends on whether the present time, or the cached examination time, falls within the
 * examination period of the cached list. The network is then queried when the caller prefers it or
 * when no cache exists. A parsed result is saved back to the cache, with an expiry that depends on
 * the period, and then emitted.
 */
package whiz.u.library.data.repository.impl

import androidx.lifecycle.LiveData
import com.google.gson.GsonBuilder
import io.reactivex.functions.Consumer
import java.util.Date
import whiz.u.library.data.entity.DATASOURCE
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.entity.EnrollmentCourse
import whiz.u.library.data.local.impl.ExaminationCacheImpl
import whiz.u.library.data.remote.impl.ExaminationApiImpl
import whiz.u.library.data.repository.ExaminationRepository
import whiz.u.library.extension.NullStringToEmptyAdapterFactory
import whiz.u.library.extension.isBetweenExaminationPeriod

/**
 * localSource is both read and written, while remoteSource is only read.
 */
class ExaminationRepositoryImpl(
    val localSource: ExaminationCacheImpl,
    val remoteSource: ExaminationApiImpl
) : ExaminationRepository {

    /**
     * isNetworkPreferred forces a network request even when a cached list exists. When it is
     * false, the network is used only if the cache returns null.
     */
    override fun listStudentExaminations(isNetworkPreferred: Boolean): LiveData<DataWrapper<List<EnrollmentCourse>>> =
        object : LiveData<DataWrapper<List<EnrollmentCourse>>>() {
            init {
                // Records whether a cached list existed. This decides both whether the network is
                // called and the isNetworkPreferred flag on the network result.
                var cachedList: List<EnrollmentCourse>? = null

                localSource.listCurrentExaminations()
                    ?.also { list ->
                        cachedList = list
                        // Outside the examination period, the cached list is emitted as it is,
                        // with the stored examination time as syncedAt.
                        if (!Date().isBetweenExaminationPeriod(list.toMutableList())) {
                            value = DataWrapper(
                                data = list,
                                error = null,
                                syncedAt = localSource.getCurrentExaminationDateTime(),
                                hasCachedData = false,
                                dataSource = DATASOURCE.CACHE
                            )
                        } else {
                            // Inside the period, the stored time is checked instead. When no time
                            // is stored, it falls back to the present time, which has just passed
                            // the check.
                            val current = localSource.getCurrentExaminationDateTime() ?: Date()
                            // Example: the present time is inside the period but the stored time
                            // is before it. Then nothing is emitted here, and with a cache present
                            // and isNetworkPreferred false, the LiveData gets no value at all.
                            if (current.isBetweenExaminationPeriod(list.toMutableList())) {
                                value = DataWrapper(
                                    data = list,
                                    error = null,
                                    syncedAt = localSource.getCurrentExaminationDateTime(),
                                    hasCachedData = false,
                                    dataSource = DATASOURCE.CACHE
                                )
                            }
                        }

                    }

                // Runs after the cache step, so a network result replaces any cached value already
                // set.
                if (isNetworkPreferred || cachedList == null) {
                    remoteSource.listStudentCurrentExaminations()
                        .subscribe(Consumer {

                            // Null data leaves examinations null, while a parse failure gives an
                            // empty list.
                            val examinations = it.data?.let { rawData ->
                                try {
                                    ArrayList(
                                        GsonBuilder().registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                                            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                            .create()
                                            .fromJson(rawData, Array<EnrollmentCourse>::class.java)
                                            .asList()
                                    )
                                } catch (e: Exception) {
                                    ArrayList<EnrollmentCourse>()
                                }
                            }

                            // Only non-null results are cached, so a response without data leaves
                            // the existing cache untouched. An empty list from a parse failure is
                            // still saved.
                            examinations?.also { list ->
                                // Shorter cache lifetime during an examination period
                                val expiredIn = if (Date().isBetweenExaminationPeriod(list))
                                    1L else 5L

                                localSource.saveCurrentExaminations(list, expiredIn)
                            }

                            // error takes the response's error field here. isNetworkPreferred is
                            // true exactly when a cached list existed, whatever the caller passed
                            // in.
                            value = DataWrapper(
                                data = examinations,
                                error = it.error,
                                isNetworkPreferred = cachedList != null,
                                dataSource = DATASOURCE.NETWORK
                            )
                        }, Consumer {})

                }
            }
        }
}
