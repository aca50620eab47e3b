/*
 * Holds one borrowed book read by Gson from the JSON keys named in its annotations. The raw dates
 * are kept in underscored fields, and the getters below turn them into display strings through
 * toBorrowingDate.
 */
package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName
import java.util.Date
import whiz.u.library.extension.toBorrowingDate
import whiz.u.library.utility.localize

data class Book(
    @SerializedName("Id")
    val id: String = "",

    @SerializedName("imageUrl")
    val imageUrl: String = "",

    @SerializedName("titleEn")
    val titleEn: String = "",

    @SerializedName("titleTh")
    val titleTh: String = "",

    @SerializedName("borrowedAt")
    val _borrowedAt: Date = Date(),

    @SerializedName("dueDate")
    val _dueDate: Date = Date(),

    @SerializedName("isOverdue")
    val isOverdue: Boolean = false,

    @SerializedName("isRenewable")
    val isRenewable: Boolean = false,

    @SerializedName("returnedAt")
    val _returnedAt: Date? = null,
) {
    /**
     * Computed on every read rather than stored, and picked by localize from the English and Thai
     * titles, with titleEn also passed as the third argument.
     */
    val title: String
        get() = localize(titleEn, titleTh, titleEn)

    val borrowedAt: String
        get() = _borrowedAt.toBorrowingDate()

    val dueDate: String
        get() = _dueDate.toBorrowingDate()

    /**
     * Null whenever _returnedAt is null, so a book not yet returned gives no returned-date string
     * instead of a formatted default date.
     */
    val returnedAt: String?
        get() = _returnedAt?.toBorrowingDate()
}
