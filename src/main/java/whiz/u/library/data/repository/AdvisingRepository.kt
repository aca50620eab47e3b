/*
 * Declares a single read of AdvisingInfo, controlled by isNetworkPreferred.
 */
package whiz.u.library.data.repository

import androidx.lifecycle.LiveData
import whiz.u.library.data.entity.AdvisingInfo
import whiz.u.library.data.entity.DataWrapper

interface AdvisingRepository {
    fun getAdvisingInformation(isNetworkPreferred: Boolean): LiveData<DataWrapper<AdvisingInfo>>
}
