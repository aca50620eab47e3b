/*
 * Plain immutable pair of a numeric error code and its message.
 */
package io.chirp.error

class ErrorInfo(val code: Int, val message: String)
