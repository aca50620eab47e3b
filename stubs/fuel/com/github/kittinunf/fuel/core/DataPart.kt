// Stand-in for the Fuel 1.x HTTP client API, written for this project from its callers;
// hands the HTTP work to OkHttp.
package com.github.kittinunf.fuel.core

import java.io.File

/**
 * A file sent as one part of a multipart upload, under the form field [name]. The part's
 * filename is the file's name. A blank [type] means the content type is guessed from the
 * file name (application/octet-stream when it cannot be guessed).
 */
class DataPart(
    val file: File,
    val name: String = file.name,
    val type: String = ""
) {
    override fun toString(): String = "DataPart(name=$name, file=${file.path}, type=$type)"
}
