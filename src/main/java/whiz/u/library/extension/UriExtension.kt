/*
 * Copies the content behind a Uri into a file in the app's filesDir and returns that file's path.
 * The file takes the display name when the query returns a row, and otherwise "uploaded" plus the
 * current millis.
 */
package whiz.u.library.extension

import android.content.Context
import android.net.Uri
import java.io.File
import java.io.FileOutputStream
import java.util.Date

fun Uri.toAccessiblePath(context: Context): String {
    var path = "uploaded ${Date().time}"
    context.contentResolver.query(this, null, null, null, null)?.use { cursor ->
        if (cursor.moveToFirst()) {
            // Keep only the file name so the copy stays inside filesDir
            path = File(cursor.getString(cursor.getColumnIndex("_display_name"))).name
        }
    }

    val inputStream = context.contentResolver.openInputStream(this)
    val file = File(context.filesDir, path)
    val fileOutputStream = FileOutputStream(file)
    var read: Int
    val bytes = ByteArray(1024)
    // Copies in 1024-byte chunks until read returns 0 or -1; a null stream leaves an empty file.
    read = inputStream?.read(bytes) ?: 0
    while (read > 0) {
        fileOutputStream.write(bytes, 0, read)
        read = inputStream?.read(bytes) ?: 0
    }
    fileOutputStream.close()
    inputStream?.close()
    return file.path
}
