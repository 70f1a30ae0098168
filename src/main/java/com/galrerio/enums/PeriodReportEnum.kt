/*
 * Defines the report periods a user can pick, each pairing a numeric id with a label read from
 * string resources when the enum class is initialised. The nested Find companion maps an id back
 * to its constant and gives the order in which the options are listed. It also wraps a constant
 * into an ObjectGenericPicker that holds the label, the id and the constant itself. The two state
 * helpers put that wrapper into a Compose MutableState so a screen opens with a period already
 * selected.
 */
package com.galrerio.enums

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.galrerio.R
import com.galrerio.ui.screen.components.ObjectGenericPicker
import com.galrerio.util.application.App

/**
 * Ids don't follow declaration order (YESTERDAY is 4, after INFORMED at 3), so lookups must use
 * idEnum, never ordinal.
 */
enum class PeriodReportEnum(val idEnum: Int, val desc: String) {
    TODAY(0, App.getString(R.string.PeriodReportEnum_TODAY)),
    LAST_SEVEN(1, App.getString(R.string.PeriodReportEnum_LAST_SEVEN)),
    THIS_MONTH(2, App.getString(R.string.PeriodReportEnum_THIS_MONTH)),
    INFORMED(3, App.getString(R.string.PeriodReportEnum_INFORMED)),
    YESTERDAY(4, App.getString(R.string.PeriodReportEnum_YESTERDAY)),
    LAST_THREE_MONTH(5, App.getString(R.string.PeriodReportEnum_LAST_THREE_MONTH)),
    LAST_TWELVE_MONTH(6, App.getString(R.string.PeriodReportEnum_LAST_TWELVE_MONTH)),
    THIS_YEAR(7, App.getString(R.string.PeriodReportEnum_THIS_YEAR));

    class Find {
        companion object {
            /**
             * Returns null for a null id or one with no constant, such as 9.
             */
            fun getEnum(id: Int?): PeriodReportEnum? {
                return PeriodReportEnum.entries.find {
                    (it.idEnum == id)
                }
            }

            /**
             * The listed order differs from declaration order: INFORMED comes first, then TODAY
             * and YESTERDAY.
             */
            fun getOptions(): List< PeriodReportEnum> {
                return listOf(
                    INFORMED,
                    TODAY,
                    YESTERDAY,
                    LAST_SEVEN,
                    THIS_MONTH,
                    LAST_THREE_MONTH,
                    LAST_TWELVE_MONTH,
                    THIS_YEAR
                )
            }
            /**
             * Returns null when getEnum finds no match, so an unknown id gives no picker item
             * rather than failing.
             */
            fun toGenericPicker(id: Int?): ObjectGenericPicker?{
                val enum = getEnum(id)
                return if (enum != null){
                    ObjectGenericPicker(
                        enum.desc,
                        enum.idEnum,
                        enum
                    )
                }else{
                    null
                }
            }

            /**
             * Each call creates a new state starting at TODAY, so callers never share one
             * selection.
             */
            fun getEnumDefaultState(): MutableState< ObjectGenericPicker?> {
                return mutableStateOf(
                    toGenericPicker(
                        TODAY.idEnum
                    )
                )
            }

            fun getEnumThisMonthState(): MutableState< ObjectGenericPicker?> {
                return mutableStateOf(
                    toGenericPicker(
                        THIS_MONTH.idEnum
                    )
                )
            }
        }
    }
}
