/*
 * Holds an hour and minute pair as a selectable option. Comparisons treat a missing hour or minute
 * as 0, and generateHour builds an instance from a Date, using 08:00 by default.
 */
package com.galrerio.enums

import com.galrerio.extension.orZero
import com.galrerio.ui.components.SelectOptionItemInterface
import com.galrerio.util.DateUtil
import java.util.Date

class HourAndMinutes(mE: MinutesEnum, hE: HourEnum) :SelectOptionItemInterface{

    /**
     * When set, desc replaces the formatted time in description.
     */
    var desc: String? = null
    var mE: MinutesEnum? = mE
    var hE: HourEnum? = hE

    override val description: String get() {
        desc?.let {
            return it
        }
        return if(DateUtil.is24Hour()) {
            "${hE?.desc24H}${mE?.desc}"
        } else {
            "${hE?.desc12H}${mE?.desc}"
        }
    }

    /**
     * Concatenates hour and minutes as text, with 0 minutes written as 1000. For example, 8:30
     * gives 830 and 8:00 gives 81000.
     */
    override val id: Int get() {
        val mint = mE?.minInt.orZero()
        return "${hE?.hourInt.orZero()}${if(mint == 0)1000 else mint}".toInt()
    }

    fun isEquals(hour:Int,minutes:Int):Boolean{
        return hour == hE?.hourInt && minutes == mE?.minInt
    }

    fun isAfter(hour:Int,minutes:Int):Boolean{
        // True when this time is later than hour:minutes. With this set to 10:15, the argument
        // 9:50 gives true and 10:20 gives false.
        return hour < (hE?.hourInt ?: 0) || (hour == hE?.hourInt && (mE?.minInt ?: 0) > minutes)
    }

    fun isBefore(hour:Int,minutes:Int):Boolean{
        return hour > (hE?.hourInt ?: 0) || (hour == hE?.hourInt && (mE?.minInt ?: 0) < minutes)
    }

    /**
     * True when this time is at or after the start and strictly before the end.
     */
    fun isBetween(hourInit:Int,minutesInit: Int,hourEnd:Int, minutesEnd:Int):Boolean{
        return (isEquals(hourInit,minutesInit) || isAfter(hourInit,minutesInit))
                && isBefore(hourEnd,minutesEnd)
    }

    companion object {
        /**
         * A null date gives 08:00. An hour or minute with no matching constant falls back to H08
         * or M00 on its own.
         */
        fun generateHour(date: Date?): HourAndMinutes {
            return date?.let {
                val minutesEnum = MinutesEnum.Find.getEnum(DateUtil.getMinute(it)) ?: MinutesEnum.M00
                val hourEnum = HourEnum.Find.getEnum(DateUtil.getHour(it)) ?: HourEnum.H08
                HourAndMinutes(
                    mE = minutesEnum,
                    hE = hourEnum
                )
            } ?: HourAndMinutes(
                mE = MinutesEnum.M00,
                hE = HourEnum.H08
            )
        }
    }

}
