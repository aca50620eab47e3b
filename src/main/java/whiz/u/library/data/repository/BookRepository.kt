/*
 * Declares a book list read, filtered by a type String and controlled by isNetworkPreferred.
 */
package whiz.u.library.data.repository

import androidx.lifecycle.LiveData
import whiz.u.library.data.entity.Book
import whiz.u.library.data.entity.DataWrapperX

interface BookRepository {
    fun getBooks(isNetworkPreferred: Boolean, type: String): LiveData<DataWrapperX<List<Book>>>
}
