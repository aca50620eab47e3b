/*
 * Caches book lists for each type string; the latest-date lookup returns a non-null Date.
 */
package whiz.u.library.data.local

import java.util.Date

import whiz.u.library.data.entity.Book

interface BookCache {

    fun saveBooks(books: List<Book>, type: String)
    fun getBooks(type: String): List<Book>?
    fun getBooksLatestDateTime(type: String): Date
}
