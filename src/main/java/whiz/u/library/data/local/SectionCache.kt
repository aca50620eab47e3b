/*
 * Caches sections for each semester and course pair, with lookup of a single section by id. It
 * also keeps prerequisites for each course and reads a sample section list through an Android
 * Context.
 */
package whiz.u.library.data.local

import android.content.Context

import java.io.IOException
import java.util.Date

import whiz.u.library.data.entity.Prerequisite
import whiz.u.library.data.entity.Section

interface SectionCache {

    fun saveSections(semesterId: Long, courseId: Long, sections: List<Section>)
    fun listSections(semesterId: Long, courseId: Long): List<Section>?
    fun getSectionDateTime(semesterId: Long, courseId: Long): Date?
    fun getSection(semesterId: Long, courseId: Long, sectionId: Long): Section?

    fun savePrerequisites(courseId: Long, prerequisites: List<Prerequisite>)
    /**
     * listSectionSample returns a non-null list and declares IOException for Java callers.
     */
    fun listPrerequisites(courseId: Long): List<Prerequisite>?

    @Throws(IOException::class)
    fun listSectionSample(context: Context): List<Section>
}
