/*
 * Declares section and prerequisite lookups. The list call and the single-section call both locate
 * sections by semesterId and courseId, and only the two list calls take isNetworkPreferred.
 */
package whiz.u.library.data.repository

import androidx.lifecycle.LiveData
import whiz.u.library.data.entity.DataWrapper
import whiz.u.library.data.entity.Prerequisite
import whiz.u.library.data.entity.Section

interface SectionRepository {
    fun listSections(semesterId: Long, courseId: Long, isNetworkPreferred: Boolean): LiveData<DataWrapper<List<Section>>>
    fun getSection(semesterId: Long, courseId: Long, sectionId: Long): LiveData<DataWrapper<Section>>
    fun listPrerequisites(courseId: Long, isNetworkPreferred: Boolean): LiveData<DataWrapper<List<Prerequisite>>>
}
