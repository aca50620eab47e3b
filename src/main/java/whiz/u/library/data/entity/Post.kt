package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * A post or a comment of a class group. updatedAt equals createdAt until the post is edited;
 * isRead is false for a post the signed-in user has not opened yet.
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

    val attachments: List<Attachment>
        get() = _attachments ?: emptyList()
}
