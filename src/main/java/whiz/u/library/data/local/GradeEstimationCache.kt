/*
 * Saves grade estimation samples and reads back the list, which may be null.
 */
package whiz.u.library.data.local

import whiz.u.library.data.entity.GradeEstimation

interface GradeEstimationCache {
    fun saveGradeEstimationSample(gradeEstimations: List<GradeEstimation>)
    fun listGradeEstimationSampleCache(): List<GradeEstimation>?
}
