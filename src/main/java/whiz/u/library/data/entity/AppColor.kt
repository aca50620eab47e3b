/*
 * Builds the app's colour palette as groups of colour values. Each nested palette class picks one
 * base hex string when it is constructed. It then derives nine shade fields by passing that base
 * and each Shade entry to adjust, and nine more by applying withAlphaComponent with primaryAlpha
 * to fresh adjust results. The base of Primary depends on both USparkLibrary.projectType and
 * USparkLibrary.isDarkModeEnabled, the three ViewBase groups and the first two Font groups depend
 * only on the dark mode flag, and Neutral, FontThird and every Accents colour are fixed. The
 * library flags are read only inside property initializers, so a later change reaches only
 * instances created afterwards.
 */
package whiz.u.library.data.entity

import whiz.u.library.USparkLibrary
import whiz.u.library.data.enumeration.ProjectType
import whiz.u.library.extension.withAlphaComponent
import whiz.u.library.utility.adjust

/**
 * AppColor has no instance fields of its own and acts as a namespace. Its palette classes are
 * plain nested classes, not inner ones, so a caller constructs them directly, for example
 * AppColor.Neutral(), with no AppColor instance. The companion at the bottom supplies primaryAlpha
 * to all of them.
 */
class AppColor {

    /**
     * Each entry carries a fixed integer in rawValue and is handed whole to adjust together with a
     * base hex. v500 is the only entry with zero. v100 to v400 are positive and shrink toward
     * v500, while v600 to v900 are negative and grow in size. The entries therefore run in
     * strictly decreasing order of rawValue from v100 to v900.
     */
    enum class Shade(val rawValue: Int) {

        v100(9180),
        v200(5610),
        v300(4590),
        v400(2550),
        /**
         * The zero midpoint of the scale: every v500 field below is adjust called with this entry.
         */
        v500(0),
        /**
         * The first three dark entries are exact multiples of 3506: -3506, -7012 and -10518.
         */
        v600(-3506),
        v700(-7012),
        v800(-10518),
        v900(-14025);

    }
    /**
     * This brand palette's base depends on the project type and on dark mode. Its fields are
     * filled once, top to bottom, when the object is built. Code that needs colours for a new
     * project type or mode must construct a new Primary rather than reuse an old one.
     */
    class Primary {

        /**
         * primaryHex is a var, but the shade fields below copy from it only during construction,
         * so assigning primaryHex later leaves v100 through v900alpha05 unchanged. It must stay
         * above those fields, because Kotlin runs member initializers in declaration order and
         * rejects reading a property declared further down.
         */
        var primaryHex: String = when(USparkLibrary.projectType) {

            // In this branch and the next, both dark mode arms return the same hex, so dark mode
            // has no effect on the primary base for these two project types.
            ProjectType.TU_GREATS -> {
                when(USparkLibrary.isDarkModeEnabled){

                    true -> "#FFBA00"

                    false -> "#FFBA00"
                }
            }

            ProjectType.KRIRK -> {
                when(USparkLibrary.isDarkModeEnabled){

                    true -> "#006548"

                    false -> "#006548"
                }
            }

            // Here the two modes pick different bases. With isDarkModeEnabled true, primaryHex is
            // #61319E and v500 becomes adjust("#61319E", Shade.v500). With it false, the base is
            // #502B80.
            ProjectType.SKY_PLUS -> {
                when(USparkLibrary.isDarkModeEnabled){

                    true -> "#61319E"

                    false -> "#502B80"
                }
            }

            // As in the branch above, dark and light mode get distinct bases, #0B7101 and #0A5802.
            ProjectType.V_MED -> {
                when(USparkLibrary.isDarkModeEnabled){

                    true ->  "#0B7101"

                    false -> "#0A5802"
                }
            }

            else -> {
                // Any ProjectType value not matched above falls to this branch and gets the same
                // hex in both modes.
                when(USparkLibrary.isDarkModeEnabled){

                    true -> "#CB002B"

                    false -> "#CB002B"
                }
            }
        }

        /**
         * There are nine shades, one per Shade entry. Each is computed independently from
         * primaryHex, not from the previous shade.
         */
        var v100 = adjust(primaryHex, Shade.v100)
        var v200 = adjust(primaryHex, Shade.v200)
        var v300 = adjust(primaryHex, Shade.v300)
        var v400 = adjust(primaryHex, Shade.v400)
        var v500 = adjust(primaryHex, Shade.v500)
        var v600 = adjust(primaryHex, Shade.v600)
        var v700 = adjust(primaryHex, Shade.v700)
        var v800 = adjust(primaryHex, Shade.v800)
        var v900 = adjust(primaryHex, Shade.v900)

        /**
         * The alpha variants call adjust again instead of reading the matching vN field. They
         * therefore reflect primaryHex as it stood at construction, even if vN has since been
         * reassigned. withAlphaComponent receives primaryAlpha, which is 127.
         */
        var v100alpha05 = adjust(primaryHex, Shade.v100).withAlphaComponent(primaryAlpha)
        var v200alpha05 = adjust(primaryHex, Shade.v200).withAlphaComponent(primaryAlpha)
        var v300alpha05 = adjust(primaryHex, Shade.v300).withAlphaComponent(primaryAlpha)
        var v400alpha05 = adjust(primaryHex, Shade.v400).withAlphaComponent(primaryAlpha)
        var v500alpha05 = adjust(primaryHex, Shade.v500).withAlphaComponent(primaryAlpha)
        var v600alpha05 = adjust(primaryHex, Shade.v600).withAlphaComponent(primaryAlpha)
        var v700alpha05 = adjust(primaryHex, Shade.v700).withAlphaComponent(primaryAlpha)
        var v800alpha05 = adjust(primaryHex, Shade.v800).withAlphaComponent(primaryAlpha)
        var v900alpha05 = adjust(primaryHex, Shade.v900).withAlphaComponent(primaryAlpha)

    }
    /**
     * Neutral uses one fixed base in both modes, so unlike Primary it reads no USparkLibrary flag.
     * Every instance gets identical values.
     */
    class Neutral {

        /**
         * hex is private and val, so the base cannot be read or replaced from outside. Only the
         * eighteen derived var fields are exposed.
         */
        private val hex = "#aebecd"
        var v100 = adjust(hex, Shade.v100)
        var v200 = adjust(hex, Shade.v200)
        var v300 = adjust(hex, Shade.v300)
        var v400 = adjust(hex, Shade.v400)
        var v500 = adjust(hex, Shade.v500)
        var v600 = adjust(hex, Shade.v600)
        var v700 = adjust(hex, Shade.v700)
        var v800 = adjust(hex, Shade.v800)
        var v900 = adjust(hex, Shade.v900)

        /**
         * Each alpha field repeats the adjust call with the same Shade as its plain counterpart
         * and then applies primaryAlpha.
         */
        var v100alpha05 = adjust(hex, Shade.v100).withAlphaComponent(primaryAlpha)
        var v200alpha05 = adjust(hex, Shade.v200).withAlphaComponent(primaryAlpha)
        var v300alpha05 = adjust(hex, Shade.v300).withAlphaComponent(primaryAlpha)
        var v400alpha05 = adjust(hex, Shade.v400).withAlphaComponent(primaryAlpha)
        var v500alpha05 = adjust(hex, Shade.v500).withAlphaComponent(primaryAlpha)
        var v600alpha05 = adjust(hex, Shade.v600).withAlphaComponent(primaryAlpha)
        var v700alpha05 = adjust(hex, Shade.v700).withAlphaComponent(primaryAlpha)
        var v800alpha05 = adjust(hex, Shade.v800).withAlphaComponent(primaryAlpha)
        var v900alpha05 = adjust(hex, Shade.v900).withAlphaComponent(primaryAlpha)

    }

    /**
     * The three ViewBase classes share one pattern: the base switches only on isDarkModeEnabled.
     * That flag is sampled once when the instance is built.
     */
    class ViewBasePrimary {

        /**
         * A when over a Boolean with both true and false arms is exhaustive, so no else branch is
         * needed and hex is never left unset.
         */
        private val hex = when(USparkLibrary.isDarkModeEnabled) {

            true -> "#1C1C1E"
            false -> "#FFFFFF"
        }


        /**
         * These fields are derived from whichever of the two bases was chosen above, so the whole
         * set flips together with the mode.
         */
        var v100 = adjust(hex, Shade.v100)
        var v200 = adjust(hex, Shade.v200)
        var v300 = adjust(hex, Shade.v300)
        var v400 = adjust(hex, Shade.v400)
        var v500 = adjust(hex, Shade.v500)
        var v600 = adjust(hex, Shade.v600)
        var v700 = adjust(hex, Shade.v700)
        var v800 = adjust(hex, Shade.v800)
        var v900 = adjust(hex, Shade.v900)

        /**
         * These alpha variants use the same base and Shade as the fields above, with alpha fixed
         * at primaryAlpha.
         */
        var v100alpha05 = adjust(hex, Shade.v100).withAlphaComponent(primaryAlpha)
        var v200alpha05 = adjust(hex, Shade.v200).withAlphaComponent(primaryAlpha)
        var v300alpha05 = adjust(hex, Shade.v300).withAlphaComponent(primaryAlpha)
        var v400alpha05 = adjust(hex, Shade.v400).withAlphaComponent(primaryAlpha)
        var v500alpha05 = adjust(hex, Shade.v500).withAlphaComponent(primaryAlpha)
        var v600alpha05 = adjust(hex, Shade.v600).withAlphaComponent(primaryAlpha)
        var v700alpha05 = adjust(hex, Shade.v700).withAlphaComponent(primaryAlpha)
        var v800alpha05 = adjust(hex, Shade.v800).withAlphaComponent(primaryAlpha)
        var v900alpha05 = adjust(hex, Shade.v900).withAlphaComponent(primaryAlpha)

    }

    /**
     * This is the second tier of the same pattern. Its dark base sits between those of
     * ViewBasePrimary and ViewBaseThird, and so does its light base.
     */
    class ViewBaseSecondary {

        /**
         * The flag is read here only, so an instance built before a mode change keeps the old
         * base.
         */
        private val hex = when(USparkLibrary.isDarkModeEnabled) {

            true -> "#2C2C2E"
            false -> "#F6F6F6"
        }


        var v100 = adjust(hex, Shade.v100)
        var v200 = adjust(hex, Shade.v200)
        var v300 = adjust(hex, Shade.v300)
        var v400 = adjust(hex, Shade.v400)
        var v500 = adjust(hex, Shade.v500)
        var v600 = adjust(hex, Shade.v600)
        var v700 = adjust(hex, Shade.v700)
        var v800 = adjust(hex, Shade.v800)
        var v900 = adjust(hex, Shade.v900)

        var v100alpha05 = adjust(hex, Shade.v100).withAlphaComponent(primaryAlpha)
        var v200alpha05 = adjust(hex, Shade.v200).withAlphaComponent(primaryAlpha)
        var v300alpha05 = adjust(hex, Shade.v300).withAlphaComponent(primaryAlpha)
        var v400alpha05 = adjust(hex, Shade.v400).withAlphaComponent(primaryAlpha)
        var v500alpha05 = adjust(hex, Shade.v500).withAlphaComponent(primaryAlpha)
        var v600alpha05 = adjust(hex, Shade.v600).withAlphaComponent(primaryAlpha)
        var v700alpha05 = adjust(hex, Shade.v700).withAlphaComponent(primaryAlpha)
        var v800alpha05 = adjust(hex, Shade.v800).withAlphaComponent(primaryAlpha)
        var v900alpha05 = adjust(hex, Shade.v900).withAlphaComponent(primaryAlpha)

    }

    /**
     * This is the third tier. Its dark base is the lightest of the three dark bases, and its light
     * base is the darkest of the three light bases.
     */
    class ViewBaseThird {

        /**
         * This uses the same exhaustive Boolean switch as the other ViewBase classes.
         */
        private val hex = when(USparkLibrary.isDarkModeEnabled) {

            true -> "#3C3C3E"
            false -> "#EAEAEA"
        }


        var v100 = adjust(hex, Shade.v100)
        var v200 = adjust(hex, Shade.v200)
        var v300 = adjust(hex, Shade.v300)
        var v400 = adjust(hex, Shade.v400)
        var v500 = adjust(hex, Shade.v500)
        var v600 = adjust(hex, Shade.v600)
        var v700 = adjust(hex, Shade.v700)
        var v800 = adjust(hex, Shade.v800)
        var v900 = adjust(hex, Shade.v900)

        var v100alpha05 = adjust(hex, Shade.v100).withAlphaComponent(primaryAlpha)
        var v200alpha05 = adjust(hex, Shade.v200).withAlphaComponent(primaryAlpha)
        var v300alpha05 = adjust(hex, Shade.v300).withAlphaComponent(primaryAlpha)
        var v400alpha05 = adjust(hex, Shade.v400).withAlphaComponent(primaryAlpha)
        var v500alpha05 = adjust(hex, Shade.v500).withAlphaComponent(primaryAlpha)
        var v600alpha05 = adjust(hex, Shade.v600).withAlphaComponent(primaryAlpha)
        var v700alpha05 = adjust(hex, Shade.v700).withAlphaComponent(primaryAlpha)
        var v800alpha05 = adjust(hex, Shade.v800).withAlphaComponent(primaryAlpha)
        var v900alpha05 = adjust(hex, Shade.v900).withAlphaComponent(primaryAlpha)

    }

    /**
     * The text colour palettes follow the same construction as the view bases. FontPrimary and
     * FontSecondary switch on dark mode, and FontThird does not.
     */
    class FontPrimary {

        /**
         * In dark mode the base is a near-white hex, and in light mode a near-black one.
         */
        private val hex = when(USparkLibrary.isDarkModeEnabled) {

            true -> "#F5F5F5"
            false -> "#383738"
        }

        var v100 = adjust(hex, Shade.v100)
        var v200 = adjust(hex, Shade.v200)
        var v300 = adjust(hex, Shade.v300)
        var v400 = adjust(hex, Shade.v400)
        var v500 = adjust(hex, Shade.v500)
        var v600 = adjust(hex, Shade.v600)
        var v700 = adjust(hex, Shade.v700)
        var v800 = adjust(hex, Shade.v800)
        var v900 = adjust(hex, Shade.v900)

        var v100alpha05 = adjust(hex, Shade.v100).withAlphaComponent(primaryAlpha)
        var v200alpha05 = adjust(hex, Shade.v200).withAlphaComponent(primaryAlpha)
        var v300alpha05 = adjust(hex, Shade.v300).withAlphaComponent(primaryAlpha)
        var v400alpha05 = adjust(hex, Shade.v400).withAlphaComponent(primaryAlpha)
        var v500alpha05 = adjust(hex, Shade.v500).withAlphaComponent(primaryAlpha)
        var v600alpha05 = adjust(hex, Shade.v600).withAlphaComponent(primaryAlpha)
        var v700alpha05 = adjust(hex, Shade.v700).withAlphaComponent(primaryAlpha)
        var v800alpha05 = adjust(hex, Shade.v800).withAlphaComponent(primaryAlpha)
        var v900alpha05 = adjust(hex, Shade.v900).withAlphaComponent(primaryAlpha)

    }

    /**
     * This is built the same way as FontPrimary, but from its own pair of bases.
     */
    class FontSecondary {

        private val hex = when(USparkLibrary.isDarkModeEnabled) {

            true -> "#D3D3D3"
            false -> "#3E3E3E"
        }

        var v100 = adjust(hex, Shade.v100)
        var v200 = adjust(hex, Shade.v200)
        var v300 = adjust(hex, Shade.v300)
        var v400 = adjust(hex, Shade.v400)
        var v500 = adjust(hex, Shade.v500)
        var v600 = adjust(hex, Shade.v600)
        var v700 = adjust(hex, Shade.v700)
        var v800 = adjust(hex, Shade.v800)
        var v900 = adjust(hex, Shade.v900)

        var v100alpha05 = adjust(hex, Shade.v100).withAlphaComponent(primaryAlpha)
        var v200alpha05 = adjust(hex, Shade.v200).withAlphaComponent(primaryAlpha)
        var v300alpha05 = adjust(hex, Shade.v300).withAlphaComponent(primaryAlpha)
        var v400alpha05 = adjust(hex, Shade.v400).withAlphaComponent(primaryAlpha)
        var v500alpha05 = adjust(hex, Shade.v500).withAlphaComponent(primaryAlpha)
        var v600alpha05 = adjust(hex, Shade.v600).withAlphaComponent(primaryAlpha)
        var v700alpha05 = adjust(hex, Shade.v700).withAlphaComponent(primaryAlpha)
        var v800alpha05 = adjust(hex, Shade.v800).withAlphaComponent(primaryAlpha)
        var v900alpha05 = adjust(hex, Shade.v900).withAlphaComponent(primaryAlpha)

    }

    /**
     * Unlike the other two Font classes, the base here is one fixed hex, so the mode has no effect
     * on these fields.
     */
    class FontThird {

        private val hex = "#9E9EA5"

        var v100 = adjust(hex, Shade.v100)
        var v200 = adjust(hex, Shade.v200)
        var v300 = adjust(hex, Shade.v300)
        var v400 = adjust(hex, Shade.v400)
        var v500 = adjust(hex, Shade.v500)
        var v600 = adjust(hex, Shade.v600)
        var v700 = adjust(hex, Shade.v700)
        var v800 = adjust(hex, Shade.v800)
        var v900 = adjust(hex, Shade.v900)

        var v100alpha05 = adjust(hex, Shade.v100).withAlphaComponent(primaryAlpha)
        var v200alpha05 = adjust(hex, Shade.v200).withAlphaComponent(primaryAlpha)
        var v300alpha05 = adjust(hex, Shade.v300).withAlphaComponent(primaryAlpha)
        var v400alpha05 = adjust(hex, Shade.v400).withAlphaComponent(primaryAlpha)
        var v500alpha05 = adjust(hex, Shade.v500).withAlphaComponent(primaryAlpha)
        var v600alpha05 = adjust(hex, Shade.v600).withAlphaComponent(primaryAlpha)
        var v700alpha05 = adjust(hex, Shade.v700).withAlphaComponent(primaryAlpha)
        var v800alpha05 = adjust(hex, Shade.v800).withAlphaComponent(primaryAlpha)
        var v900alpha05 = adjust(hex, Shade.v900).withAlphaComponent(primaryAlpha)

    }

    /**
     * Accents only groups related classes. Its colour classes are independent nested classes,
     * constructed as AppColor.Accents.Red() and so on, each with its own fixed base and no
     * dependence on USparkLibrary.
     */
    class Accents {

        /**
         * voidSpace and cardSpace are vars in a companion object, so assigning either one changes
         * it for every caller in the process. This differs from the per-instance fields of the
         * palette classes, and neither value passes through adjust.
         */
        companion object {

            // 도메인과 무관하게 고정된 색상
            var voidSpace: String = "#F6F5F7"
            var cardSpace: String = "#FAFAFA"
        }

        /**
         * This gives nine shades and nine alpha variants from one fixed grey base.
         */
        class Gray {

            private val hex = "#b7b7b7"

            var v100 = adjust(hex, Shade.v100)
            var v200 = adjust(hex, Shade.v200)
            var v300 = adjust(hex, Shade.v300)
            var v400 = adjust(hex, Shade.v400)
            var v500 = adjust(hex, Shade.v500)
            var v600 = adjust(hex, Shade.v600)
            var v700 = adjust(hex, Shade.v700)
            var v800 = adjust(hex, Shade.v800)
            var v900 = adjust(hex, Shade.v900)

            var v100alpha05 = adjust(hex, Shade.v100).withAlphaComponent(primaryAlpha)
            var v200alpha05 = adjust(hex, Shade.v200).withAlphaComponent(primaryAlpha)
            var v300alpha05 = adjust(hex, Shade.v300).withAlphaComponent(primaryAlpha)
            var v400alpha05 = adjust(hex, Shade.v400).withAlphaComponent(primaryAlpha)
            var v500alpha05 = adjust(hex, Shade.v500).withAlphaComponent(primaryAlpha)
            var v600alpha05 = adjust(hex, Shade.v600).withAlphaComponent(primaryAlpha)
            var v700alpha05 = adjust(hex, Shade.v700).withAlphaComponent(primaryAlpha)
            var v800alpha05 = adjust(hex, Shade.v800).withAlphaComponent(primaryAlpha)
            var v900alpha05 = adjust(hex, Shade.v900).withAlphaComponent(primaryAlpha)

        }

        /**
         * This is the same eighteen-field layout as Gray, from a fixed red base.
         */
        class Red {

            private val hex = "#dc3030"

            var v100 = adjust(hex, Shade.v100)
            var v200 = adjust(hex, Shade.v200)
            var v300 = adjust(hex, Shade.v300)
            var v400 = adjust(hex, Shade.v400)
            var v500 = adjust(hex, Shade.v500)
            var v600 = adjust(hex, Shade.v600)
            var v700 = adjust(hex, Shade.v700)
            var v800 = adjust(hex, Shade.v800)
            var v900 = adjust(hex, Shade.v900)

            var v100alpha05 = adjust(hex, Shade.v100).withAlphaComponent(primaryAlpha)
            var v200alpha05 = adjust(hex, Shade.v200).withAlphaComponent(primaryAlpha)
            var v300alpha05 = adjust(hex, Shade.v300).withAlphaComponent(primaryAlpha)
            var v400alpha05 = adjust(hex, Shade.v400).withAlphaComponent(primaryAlpha)
            var v500alpha05 = adjust(hex, Shade.v500).withAlphaComponent(primaryAlpha)
            var v600alpha05 = adjust(hex, Shade.v600).withAlphaComponent(primaryAlpha)
            var v700alpha05 = adjust(hex, Shade.v700).withAlphaComponent(primaryAlpha)
            var v800alpha05 = adjust(hex, Shade.v800).withAlphaComponent(primaryAlpha)
            var v900alpha05 = adjust(hex, Shade.v900).withAlphaComponent(primaryAlpha)

        }

        /**
         * This is the same layout, from a fixed green base.
         */
        class Green {

            private val hex = "#0DC45A"

            var v100 = adjust(hex, Shade.v100)
            var v200 = adjust(hex, Shade.v200)
            var v300 = adjust(hex, Shade.v300)
            var v400 = adjust(hex, Shade.v400)
            var v500 = adjust(hex, Shade.v500)
            var v600 = adjust(hex, Shade.v600)
            var v700 = adjust(hex, Shade.v700)
            var v800 = adjust(hex, Shade.v800)
            var v900 = adjust(hex, Shade.v900)

            var v100alpha05 = adjust(hex, Shade.v100).withAlphaComponent(primaryAlpha)
            var v200alpha05 = adjust(hex, Shade.v200).withAlphaComponent(primaryAlpha)
            var v300alpha05 = adjust(hex, Shade.v300).withAlphaComponent(primaryAlpha)
            var v400alpha05 = adjust(hex, Shade.v400).withAlphaComponent(primaryAlpha)
            var v500alpha05 = adjust(hex, Shade.v500).withAlphaComponent(primaryAlpha)
            var v600alpha05 = adjust(hex, Shade.v600).withAlphaComponent(primaryAlpha)
            var v700alpha05 = adjust(hex, Shade.v700).withAlphaComponent(primaryAlpha)
            var v800alpha05 = adjust(hex, Shade.v800).withAlphaComponent(primaryAlpha)
            var v900alpha05 = adjust(hex, Shade.v900).withAlphaComponent(primaryAlpha)

        }

        /**
         * This is the same layout, from a fixed yellow base.
         */
        class Yellow {

            private val hex = "#FFBF46"

            var v100 = adjust(hex, Shade.v100)
            var v200 = adjust(hex, Shade.v200)
            var v300 = adjust(hex, Shade.v300)
            var v400 = adjust(hex, Shade.v400)
            var v500 = adjust(hex, Shade.v500)
            var v600 = adjust(hex, Shade.v600)
            var v700 = adjust(hex, Shade.v700)
            var v800 = adjust(hex, Shade.v800)
            var v900 = adjust(hex, Shade.v900)

            var v100alpha05 = adjust(hex, Shade.v100).withAlphaComponent(primaryAlpha)
            var v200alpha05 = adjust(hex, Shade.v200).withAlphaComponent(primaryAlpha)
            var v300alpha05 = adjust(hex, Shade.v300).withAlphaComponent(primaryAlpha)
            var v400alpha05 = adjust(hex, Shade.v400).withAlphaComponent(primaryAlpha)
            var v500alpha05 = adjust(hex, Shade.v500).withAlphaComponent(primaryAlpha)
            var v600alpha05 = adjust(hex, Shade.v600).withAlphaComponent(primaryAlpha)
            var v700alpha05 = adjust(hex, Shade.v700).withAlphaComponent(primaryAlpha)
            var v800alpha05 = adjust(hex, Shade.v800).withAlphaComponent(primaryAlpha)
            var v900alpha05 = adjust(hex, Shade.v900).withAlphaComponent(primaryAlpha)

        }

        /**
         * This is the same layout, from a fixed orange base.
         */
        class Orange {

            private val hex = "#EF8317"

            var v100 = adjust(hex, Shade.v100)
            var v200 = adjust(hex, Shade.v200)
            var v300 = adjust(hex, Shade.v300)
            var v400 = adjust(hex, Shade.v400)
            var v500 = adjust(hex, Shade.v500)
            var v600 = adjust(hex, Shade.v600)
            var v700 = adjust(hex, Shade.v700)
            var v800 = adjust(hex, Shade.v800)
            var v900 = adjust(hex, Shade.v900)

            var v100alpha05 = adjust(hex, Shade.v100).withAlphaComponent(primaryAlpha)
            var v200alpha05 = adjust(hex, Shade.v200).withAlphaComponent(primaryAlpha)
            var v300alpha05 = adjust(hex, Shade.v300).withAlphaComponent(primaryAlpha)
            var v400alpha05 = adjust(hex, Shade.v400).withAlphaComponent(primaryAlpha)
            var v500alpha05 = adjust(hex, Shade.v500).withAlphaComponent(primaryAlpha)
            var v600alpha05 = adjust(hex, Shade.v600).withAlphaComponent(primaryAlpha)
            var v700alpha05 = adjust(hex, Shade.v700).withAlphaComponent(primaryAlpha)
            var v800alpha05 = adjust(hex, Shade.v800).withAlphaComponent(primaryAlpha)
            var v900alpha05 = adjust(hex, Shade.v900).withAlphaComponent(primaryAlpha)

        }

        /**
         * This is the same layout, from a fixed blue base.
         */
        class Blue {

            private val hex = "#4888F4"

            var v100 = adjust(hex, Shade.v100)
            var v200 = adjust(hex, Shade.v200)
            var v300 = adjust(hex, Shade.v300)
            var v400 = adjust(hex, Shade.v400)
            var v500 = adjust(hex, Shade.v500)
            var v600 = adjust(hex, Shade.v600)
            var v700 = adjust(hex, Shade.v700)
            var v800 = adjust(hex, Shade.v800)
            var v900 = adjust(hex, Shade.v900)

            var v100alpha05 = adjust(hex, Shade.v100).withAlphaComponent(primaryAlpha)
            var v200alpha05 = adjust(hex, Shade.v200).withAlphaComponent(primaryAlpha)
            var v300alpha05 = adjust(hex, Shade.v300).withAlphaComponent(primaryAlpha)
            var v400alpha05 = adjust(hex, Shade.v400).withAlphaComponent(primaryAlpha)
            var v500alpha05 = adjust(hex, Shade.v500).withAlphaComponent(primaryAlpha)
            var v600alpha05 = adjust(hex, Shade.v600).withAlphaComponent(primaryAlpha)
            var v700alpha05 = adjust(hex, Shade.v700).withAlphaComponent(primaryAlpha)
            var v800alpha05 = adjust(hex, Shade.v800).withAlphaComponent(primaryAlpha)
            var v900alpha05 = adjust(hex, Shade.v900).withAlphaComponent(primaryAlpha)

        }

        /**
         * This is the same layout, from a fixed pink base.
         */
        class Pink {

            private val hex = "#ED3565"

            var v100 = adjust(hex, Shade.v100)
            var v200 = adjust(hex, Shade.v200)
            var v300 = adjust(hex, Shade.v300)
            var v400 = adjust(hex, Shade.v400)
            var v500 = adjust(hex, Shade.v500)
            var v600 = adjust(hex, Shade.v600)
            var v700 = adjust(hex, Shade.v700)
            var v800 = adjust(hex, Shade.v800)
            var v900 = adjust(hex, Shade.v900)

            var v100alpha05 = adjust(hex, Shade.v100).withAlphaComponent(primaryAlpha)
            var v200alpha05 = adjust(hex, Shade.v200).withAlphaComponent(primaryAlpha)
            var v300alpha05 = adjust(hex, Shade.v300).withAlphaComponent(primaryAlpha)
            var v400alpha05 = adjust(hex, Shade.v400).withAlphaComponent(primaryAlpha)
            var v500alpha05 = adjust(hex, Shade.v500).withAlphaComponent(primaryAlpha)
            var v600alpha05 = adjust(hex, Shade.v600).withAlphaComponent(primaryAlpha)
            var v700alpha05 = adjust(hex, Shade.v700).withAlphaComponent(primaryAlpha)
            var v800alpha05 = adjust(hex, Shade.v800).withAlphaComponent(primaryAlpha)
            var v900alpha05 = adjust(hex, Shade.v900).withAlphaComponent(primaryAlpha)

        }

        /**
         * This is the same layout, from a fixed dark base. Its fields come only from the Shade
         * scale and are not switched by dark mode.
         */
        class DarkBlue {

            private val hex = "#2B2E3A"

            var v100 = adjust(hex, Shade.v100)
            var v200 = adjust(hex, Shade.v200)
            var v300 = adjust(hex, Shade.v300)
            var v400 = adjust(hex, Shade.v400)
            var v500 = adjust(hex, Shade.v500)
            var v600 = adjust(hex, Shade.v600)
            var v700 = adjust(hex, Shade.v700)
            var v800 = adjust(hex, Shade.v800)
            var v900 = adjust(hex, Shade.v900)

            var v100alpha05 = adjust(hex, Shade.v100).withAlphaComponent(primaryAlpha)
            var v200alpha05 = adjust(hex, Shade.v200).withAlphaComponent(primaryAlpha)
            var v300alpha05 = adjust(hex, Shade.v300).withAlphaComponent(primaryAlpha)
            var v400alpha05 = adjust(hex, Shade.v400).withAlphaComponent(primaryAlpha)
            var v500alpha05 = adjust(hex, Shade.v500).withAlphaComponent(primaryAlpha)
            var v600alpha05 = adjust(hex, Shade.v600).withAlphaComponent(primaryAlpha)
            var v700alpha05 = adjust(hex, Shade.v700).withAlphaComponent(primaryAlpha)
            var v800alpha05 = adjust(hex, Shade.v800).withAlphaComponent(primaryAlpha)
            var v900alpha05 = adjust(hex, Shade.v900).withAlphaComponent(primaryAlpha)

        }

    }

    /**
     * The status colours here are literal hex strings rather than adjust results. They have no
     * shade or alpha variants, and dark mode has no effect on them. Each instance starts with
     * these values in its own var fields.
     */
    class AdvisingAppointmentStatus {

        var available = "#45D045"
        var occupied = "#FDD477"
        var complete = "#D6D6D6"
        var cancel = "#FF8484"
        var absent = "#FFB076"

        /**
         * Background is a nested class, not an inner one, so
         * AdvisingAppointmentStatus.Background() builds it without an outer instance. Its fields
         * are separate from the outer fields of the same names.
         */
        class Background {

            var available = "#FDFFFC"
            var occupied = "#FFFEFA"
            var complete = "#FFFFFF"
            var cancel = "#FFFAFA"
            var absent = "#FFFDFA"
        }
    }

    /**
     * Companion members of AppColor are visible unqualified inside every nested class, which is
     * how each palette class reads primaryAlpha. The expression (255.0 / 100) * 50.0 comes to
     * 127.5 up to floating-point rounding. toInt truncates toward zero, so primaryAlpha is 127,
     * not 128.
     */
    companion object {

        // 투명도 50% 값
        val primaryAlpha = ((255.0 / 100) * 50.0).toInt()
    }

}
