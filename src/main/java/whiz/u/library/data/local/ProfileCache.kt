/*
 * Holds a single Guardian with a save and a nullable read.
 */
package whiz.u.library.data.local

import whiz.u.library.data.entity.Guardian

interface ProfileCache {

    fun save(student: Guardian)
    fun get(): Guardian?
}
