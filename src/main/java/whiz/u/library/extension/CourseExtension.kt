package whiz.u.library.extension

/**
 * The letters of a course code before its first digit, "CS" for "CS1101" ("" when the code has no
 * digit); shown as the class icon text.
 */
val String.courseCodeTextPrefix: String
    get() = getCourseCodeTextPrefix()
