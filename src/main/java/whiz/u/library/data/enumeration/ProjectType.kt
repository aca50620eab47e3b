/*
 * Maps each project constant to a short upper-case string code.
 */
package whiz.u.library.data.enumeration

enum class ProjectType(val type: String) {
    AU_SPARK("AU"),
    DPU_PLUS("DPU"),
    TU_GREATS("TU"),
    SKY_PLUS("MUIC"),
    V_MED("NMU"),
    KRIRK("KRIRK")
}
