/*
 * Each constant keeps its wire string in type, equal to its own name.
 */
package whiz.u.library.data.enumeration

/**
 * Kind of a post attachment, as carried in Attachment.type.
 */
enum class AttachmentType(val type: String) {
    IMAGE("IMAGE"),
    FILE("FILE")
}
