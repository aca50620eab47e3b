/*
 * Caches book lists per user and per type string in Storo for one day, together with the time each
 * type was last saved.
 */
package whiz.u.library.data.local.impl

import java.util.Date
import java.util.concurrent.TimeUnit

import st.lowlevel.storo.Storo

import whiz.u.library.data.entity.Book
import whiz.u.library.data.local.BookCache

class BookCacheImpl(private val userId: String) : BookCache {
    private val bookKey = "bookKey" + userId
    private val bookLatestDateTimeKey = "bookLatestDateTimeKey" + userId
    private val bookExpiryDays: Long = 1

    override fun saveBooks(books: List<Book>, type: String) {
        // The type is appended to the user-specific key, so each type is cached separately; the
        // timestamp written next has no expiry.
        Storo.put(bookKey + type, books)
                .setExpiry(bookExpiryDays, TimeUnit.DAYS)
                .execute()

        Storo.put(bookLatestDateTimeKey + type, Date())
                .execute()
    }

    override fun getBooks(type: String): List<Book>? {
        if (Storo.hasExpired(bookKey + type).execute() ?: true) {
            return null
        }

        return Storo.get(bookKey + type, Array<Book>::class.java).execute()?.toList()
    }

    override fun getBooksLatestDateTime(type: String): Date {
        // Expiry is checked on the book list key rather than the timestamp key, so the stored time
        // is returned only while that type's list is still fresh; otherwise the current time is
        // returned.
        if (Storo.hasExpired(bookKey + type).execute() ?: true) {
            return Date()
        }

        return Storo.get(bookLatestDateTimeKey + type, Date::class.java).execute() ?: Date()
    }


}
