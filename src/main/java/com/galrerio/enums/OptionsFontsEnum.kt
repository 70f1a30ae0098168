/*
 * Font options with non-contiguous ids (1, 4, 9, 10, 11) and display names. Find matches ids
 * exactly, so an id in a gap, such as 5, resolves to null.
 */
package com.galrerio.enums

enum class OptionsFontsEnum(val idEnum: Int, val desc: String) {

    American_Typewriter(1, "American Typewriter"),
    Arial(4, "Arial"),
    Didot(9, "Didot"),
    Helvetica(10, "Helvetica"),
    Times_New_Roman(11, "Times New Roman");

    class Find {
        companion object {
            fun getEnum(id: Int?) = OptionsFontsEnum.values().find { it.idEnum == id }
        }
    }

    companion object {

        /**
         * Gives the display order as an explicit list, which currently matches declaration order.
         */
        fun listOrder() = listOf(
            American_Typewriter,
            Arial,
            Didot,
            Helvetica,
            Times_New_Roman
        )

        /**
         * The default is Times_New_Roman, id 11.
         */
        fun getDefault() = Times_New_Roman
    }
}
