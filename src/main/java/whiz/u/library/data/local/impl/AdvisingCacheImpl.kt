/*
 * Stores one advising record per user in Storo under "currentAdvising" plus the userId, with no
 * expiry set, and returns null when the record is missing.
 */
package whiz.u.library.data.local.impl

import st.lowlevel.storo.Storo

import whiz.u.library.data.entity.AdvisingInfo
import whiz.u.library.data.local.AdvisingCache

class AdvisingCacheImpl(private val userId: String) : AdvisingCache {
    private val currentAdvisingCacheKey = "currentAdvising"

    override fun saveAdvisingInformation(advisingInfo: AdvisingInfo) {
        Storo.put(currentAdvisingCacheKey + userId, advisingInfo).execute()
    }

    override fun getAdvisingInformation(): AdvisingInfo? {
        // Comparing with false makes both true and a null answer count as expired.
        if ((Storo.hasExpired(currentAdvisingCacheKey + userId).execute()) != false) {
            return null
        }

        return Storo.get(currentAdvisingCacheKey + userId, AdvisingInfo::class.java).execute()
    }
}
