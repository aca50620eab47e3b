/*
 * Gson maps a class-group post or comment into this data class. Author and attachments arrive
 * through nullable backing fields and are read through getters that replace null with an empty
 * member or an empty list.
 */
package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * A post or a comment of a class group. updatedAt equals createdAt until the post is edited;
 * isRead is false for a post the signed-in user has not opened yet. The counts and isLiked (by the
 * signed-in user) are a post's; the collaboration socket reports their changes.
 */
data class Post(
    @SerializedName("id")
    val id: String = "",
    @SerializedName("author")
    private val _author: ClassMember? = null,
    @SerializedName("message")
    val message: String = "",
    @SerializedName("attachments")
    private val _attachments: List<Attachment>? = emptyList(),
    @SerializedName("isRead")
    val isRead: Boolean = false,
    @SerializedName("likeCount")
    val likeCount: Int = 0,
    @SerializedName("seenCount")
    val seenCount: Int = 0,
    @SerializedName("isLiked")
    val isLiked: Boolean = false,
    @SerializedName("createdAt")
    val createdAt: Date = Date(),
    @SerializedName("updatedAt")
    val updatedAt: Date = Date()
) {
    /**
     * Never null: a post without an author gets an empty member.
     */
    val author: ClassMember
        get() = _author ?: ClassMember()

    /**
     * A post with no attachments array, or a null one, reads as an empty list, so loops over
     * attachments need no null check.
     */
    val attachments: List<Attachment>
        get() = _attachments ?: emptyList()
}
