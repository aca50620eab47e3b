/*
 * Keeps section lists for each semester and course, each with the time it was stored, and
 * prerequisite lists for each course. It can also load a bundled sample section list from the app
 * assets. Saves build a key by appending the ids to a fixed prefix. Reads rebuild the same key,
 * treat a null expiry answer as expired and convert the stored array back into a list.
 */
package whiz.u.library.data.local.impl

import android.content.Context
import com.google.gson.GsonBuilder
import st.lowlevel.storo.Storo
import whiz.u.library.data.entity.Prerequisite
import whiz.u.library.data.entity.Section
import whiz.u.library.data.local.SectionCache
import whiz.u.library.extension.NullStringToEmptyAdapterFactory
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.Date
import java.util.concurrent.TimeUnit

class SectionCacheImpl : SectionCache {

    private val sectionListCacheKey: String = "SectionListCacheKey"
    private val sectionListDateTimeCacheKey: String = "SectionListDateTimeCacheKey"
    private val prerequisiteCacheKey: String = "PrerequisiteCacheKey"
    /**
     * 6000 seconds is 100 minutes. Section lists and their timestamps are stored without any
     * expiry set here.
     */
    private val prerequisiteCacheExpirySeconds = 6000L

    override fun saveSections(
            semesterId: Long,
            courseId: Long,
            sections: List<Section>
    ) {
        // Ids are appended with no separator; for example, semester 12 and course 3 give
        // SectionListCacheKey123. listSections, getSection and getSectionDateTime must build the
        // key the same way.
        val key = "$sectionListCacheKey${semesterId}${courseId}"
        val timeKey = "$sectionListDateTimeCacheKey${semesterId}${courseId}"
        Storo
                .put(key, sections)
                .execute()
        Storo
                .put(timeKey, Date())
                .execute()
    }

    override fun listSections(
            semesterId: Long,
            courseId: Long
    ): List<Section>? {
        val key = "$sectionListCacheKey${semesterId}${courseId}"
        val isExpired = Storo.hasExpired(key).execute() ?: true
        // The entry is read as an Array of Section and converted to a List, and a null read stays
        // null.
        return if (isExpired) null
        else Storo.get(
                key,
                Array<Section>::class.java
        ).execute()
                ?.toList()
    }

    override fun getSection(
            semesterId: Long,
            courseId: Long,
            sectionId: Long
    ): Section? {

        val key = "$sectionListCacheKey${semesterId}${courseId}"
        val isExpired = Storo.hasExpired(key).execute() ?: true
        // singleOrNull yields null both when no section has sectionId and when more than one does;
        // for example, two sections with id 7 return null.
        if (!isExpired) {
            return Storo.get(
                    key,
                    Array<Section>::class.java
            ).execute()
                    ?.toList()
                    ?.singleOrNull {
                        it.id == sectionId
                    }
        }
        return null
    }

    override fun getSectionDateTime(
            semesterId: Long,
            courseId: Long
    ): Date {
        val key = "$sectionListDateTimeCacheKey${semesterId}${courseId}"
        val isExpired = Storo.hasExpired(key).execute() ?: true
        // Never returns null, because an expired or unreadable timestamp falls back to the current
        // time. Callers therefore cannot tell a missing timestamp from one saved just now.
        return if (isExpired) Date()
        else Storo
                .get(key, Date::class.java)
                .execute()
                ?: Date()
    }

    override fun savePrerequisites(
            courseId: Long,
            prerequisites: List<Prerequisite>
    ) {
        val key = "$prerequisiteCacheKey${courseId}"
        Storo
                .put(key, prerequisites)
                .setExpiry(prerequisiteCacheExpirySeconds, TimeUnit.SECONDS)
                .execute()
    }


    override fun listPrerequisites(courseId: Long): List<Prerequisite>? {
        val key = "$prerequisiteCacheKey${courseId}"
        val isExpired = Storo.hasExpired(key).execute() ?: true
        return if (isExpired) null
        else Storo
                .get(
                        key,
                        Array<Prerequisite>::class.java
                )
                .execute()
                ?.toList()
    }

    @Throws(IOException::class)
    override fun listSectionSample(context: Context): List<Section> {
        // Opening the asset can throw IOException, which propagates as declared; only the parsing
        // below is guarded.
        val inputStream = context.resources.assets.open("sectionSample.json")

        val jsonString = BufferedReader(InputStreamReader(inputStream)).readText()


        return try {
            // Parsing uses NullStringToEmptyAdapterFactory for Section and reads dates with the
            // pattern yyyy-MM-dd'T'HH:mm:ss, with no zone. Any parse failure returns an empty list
            // instead of throwing.
            GsonBuilder()
                    .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory<Section>())
                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                    .create()
                    .fromJson(
                            jsonString,
                            Array<Section>::class.java
                    ).toList()

        } catch (e: Exception) {
            listOf()
        }
    }
}
