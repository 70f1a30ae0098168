/*
 * Options for the size of a best-client list. Each option has an id, a localized label and a raw
 * SQL fragment. TOP15 and TOP50 carry a LIMIT clause padded with spaces, and getEnum maps a stored
 * id back to an option.
 */
package com.galrerio.enums

import com.galrerio.R
import com.galrerio.database.EnumField
import com.galrerio.util.application.App

enum class BestClientListEnum(val idEnum: Int, val desc: String, val sqlCommand:String):EnumField {
    TOP15(0, App.getString(R.string.BestClientListEnum_TOP15), " LIMIT 15 "),
    TOP50 (1, App.getString(R.string.BestClientListEnum_TOP50), " LIMIT 50 "),
    TOPALL (2, App.getString(R.string.BestClientListEnum_TOPALL), "");

    /**
     * Lets the option be stored as an integer through EnumField.
     */
    override fun getId(): Int = idEnum

    class Find {
        companion object{
            /**
             * A null id or any id other than 0, 1 or 2 returns null; for example, getEnum(1)
             * returns TOP50.
             */
            fun getEnum(id: Int?): BestClientListEnum? {
                var result: BestClientListEnum? = null
                for (e in BestClientListEnum.values()) {
                    if (id  != null && id == e.idEnum) {
                        result = e
                        break
                    }
                }
                return result
            }
        }
    }
}
