/*
 * Names three settings tabs with integer codes 0, 1 and 2.
 */
package whiz.u.library.data.enumeration

enum class SettingSegmentTabType(val type: Int) {

    GENERAL(0),
    SECURITY(1),
    NOTIFICATION(2)
}
