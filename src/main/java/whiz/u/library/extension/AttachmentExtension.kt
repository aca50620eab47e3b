/*
 * Splits an attachment list by comparing each item's type field with the type value of an
 * AttachmentType entry.
 */
package whiz.u.library.extension

import whiz.u.library.data.entity.Attachment
import whiz.u.library.data.enumeration.AttachmentType

/**
 * Both filters keep the original order, and an attachment whose type matches neither IMAGE nor
 * FILE is left out of both results.
 */
fun List<Attachment>.toAttachmentImages(): List<Attachment> {
    return this.filter { it.type == AttachmentType.IMAGE.type }
}

fun List<Attachment>.toAttachmentFiles(): List<Attachment> {
    return this.filter { it.type == AttachmentType.FILE.type }
}
