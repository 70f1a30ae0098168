/*
 * Fixed minute choices (0, 15, 20, 30, 40 and 45), each with a two-digit label.
 */
package com.galrerio.enums

enum class MinutesEnum(val minInt: Int, val desc: String) {
    M00(0, "00"),
    M15(15, "15"),
    M20(20, "20"),
    M30(30, "30"),
    M40(40, "40"),
    M45(45, "45");

    class Find {
        companion object {
            /**
             * Any other minute, e.g. 10, or a null value returns null.
             */
            fun getEnum(minutes: Int?) = MinutesEnum.values().find { it.minInt == minutes }
        }
    }
}
