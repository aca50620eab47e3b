package whiz.u.library.data.entity

import com.google.gson.annotations.SerializedName
import java.io.File

/**
 * A file or image of a class post. An attachment already on the server has a url; one picked on
 * the device and not yet uploaded is local and carries the file instead. The file is never
 * serialized, so a list of attachments can be sent back as the post's existing attachments.
 */
data class Attachment(
    // An AttachmentType.type value
    @SerializedName("type")
    val type: String = "",
    @SerializedName("name")
    val name: String = "",
    @SerializedName("url")
    val url: String = "",
    @Transient
    val file: File? = null,
    @Transient
    val isLocal: Boolean = false
)
