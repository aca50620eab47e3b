/*
 * Caches a user's sample grade estimations under one user-specific key. saveGradeEstimationSample
 * stores the list with no expiry set. listGradeEstimationSampleCache returns the list only when
 * the expiry check reports it unexpired, and treats a null result as expired.
 */
package whiz.u.library.data.local.impl

import st.lowlevel.storo.Storo

import whiz.u.library.data.entity.GradeEstimation
import whiz.u.library.data.local.GradeEstimationCache

class GradeEstimationCacheImpl(private val userId: String) : GradeEstimationCache {

    private val gradeEstimationSampleCacheKey = "gradeEstimationSample$userId"

    override fun listGradeEstimationSampleCache(): List<GradeEstimation>? {
        val hasExpired = Storo.hasExpired(gradeEstimationSampleCacheKey).execute() ?: true
        return if (!hasExpired) {
            Storo.get(gradeEstimationSampleCacheKey, Array<GradeEstimation>::class.java).execute()?.toList()
        } else null
    }

    override fun saveGradeEstimationSample(gradeEstimations: List<GradeEstimation>) {
        Storo.put(gradeEstimationSampleCacheKey, gradeEstimations).execute()
    }

}
