/*
 * Stores one guardian profile under a single shared key, with the expiry length taken from
 * USparkLibrary, and reads it back only while that entry has not expired. A null expiry answer
 * counts as expired, so get returns null.
 */
package whiz.u.library.data.local.impl

import st.lowlevel.storo.Storo
import whiz.u.library.USparkLibrary
import whiz.u.library.data.entity.Guardian
import whiz.u.library.data.local.ProfileCache
import java.util.concurrent.TimeUnit

class ProfileCacheImpl : ProfileCache {
    override fun save(guardian: Guardian) {
        Storo.put(USparkLibrary.guardianProfileCacheKey, guardian)
                .setExpiry(USparkLibrary.guardianProfileCacheExpirySecond, TimeUnit.SECONDS)
                .execute()
    }

    override fun get(): Guardian? {
        val isExpired = Storo.hasExpired(USparkLibrary.guardianProfileCacheKey).execute() ?: true
        return if (isExpired) null
        else
            Storo
                    .get(USparkLibrary.guardianProfileCacheKey, Guardian::class.java)
                    .execute()
    }
}
