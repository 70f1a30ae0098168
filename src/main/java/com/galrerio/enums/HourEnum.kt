/*
 * Maps each hour 0 to 23 to two label prefixes that end in a colon, one in 24-hour form and one in
 * AM/PM form. Find looks up a constant by its hour number and lists the constants.
 */
package com.galrerio.enums

enum class HourEnum(val hourInt: Int, val desc24H: String, val desc12H: String) {

    /**
     * Midnight is labelled AM 12, not AM 00.
     */
    H00(0,  "00:", "AM 12:"),
    H01(1,  "01:", "AM 01:"),
    H02(2,  "02:", "AM 02:"),
    H03(3,  "03:", "AM 03:"),
    H04(4,  "04:", "AM 04:"),
    H05(5,  "05:", "AM 05:"),
    H06(6,  "06:", "AM 06:"),
    H07(7,  "07:", "AM 07:"),
    H08(8,  "08:", "AM 08:"),
    H09(9,  "09:", "AM 09:"),
    H10(10, "10:", "AM 10:"),
    H11(11, "11:", "AM 11:"),
    /**
     * Noon switches to PM but stays 12. From H13 on, the 12-hour label is hourInt minus 12, e.g.
     * 13 gives PM 01.
     */
    H12(12, "12:", "PM 12:"),
    H13(13, "13:", "PM 01:"),
    H14(14, "14:", "PM 02:"),
    H15(15, "15:", "PM 03:"),
    H16(16, "16:", "PM 04:"),
    H17(17, "17:", "PM 05:"),
    H18(18, "18:", "PM 06:"),
    H19(19, "19:", "PM 07:"),
    H20(20, "20:", "PM 08:"),
    H21(21, "21:", "PM 09:"),
    H22(22, "22:", "PM 10:"),
    H23(23, "23:", "PM 11:");

    class Find {
        companion object {
            /**
             * Returns null for a null hour or any value outside 0..23.
             */
            fun getEnum(hour: Int?) = HourEnum.values().find { it.hourInt == hour }
            /**
             * Returns all 24 constants in hour order, which is the same order as values().
             */
            fun getAllVisible() = listOf(
                H00, H01, H02, H03, H04, H05,
                H06, H07, H08, H09, H10, H11,
                H12, H13, H14, H15, H16, H17,
                H18, H19, H20, H21, H22, H23
            )
        }
    }
}
