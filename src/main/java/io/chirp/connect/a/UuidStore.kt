/*
 * Keeps one UUID string for the app across runs. On first use the constructor makes a random UUID
 * and writes it to a private app file; on later runs it reads that file back. Either way the value
 * ends up in uuid.
 */
package io.chirp.connect.a

import android.content.Context
import java.io.BufferedReader
import java.io.FileInputStream
import java.io.InputStreamReader
import java.util.UUID

class UuidStore {

    private val fileName = "chirp-uuid"
    internal var uuid: String? = null

    constructor(context: Context) {
        // getFileStreamPath only builds the path, so exists() is what decides whether an earlier
        // run already wrote the file.
        if (!context.getFileStreamPath(fileName).exists()) {
            uuid = UUID.randomUUID().toString()
            val fileOutputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE)
            fileOutputStream.write(uuid!!.toByteArray())
            fileOutputStream.close()
        } else {
            uuid = readUuidFile(context)
        }
    }

    private fun readUuidFile(context: Context): String {
        val contents = ByteArray(0)
        val fileInputStream: FileInputStream = context.openFileInput(fileName)
        // Reading into a zero-length array takes no bytes, so the reader below still sees the
        // whole file.
        fileInputStream.read(contents)
        val bufferedReader = BufferedReader(InputStreamReader(fileInputStream))
        val stringBuilder = StringBuilder()
        var line: String?
        while (bufferedReader.readLine().also { line = it } != null) {
            stringBuilder.append(line)
        }
        uuid = stringBuilder.toString()
        return uuid!!
    }
}
