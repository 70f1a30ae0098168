/*
 * Lists the supported languages, each with a numeric id and a description read through
 * App.getString. Find turns a stored id back into a constant, and getCurrent picks one from the
 * default locale.
 */
package com.galrerio.enums

import com.galrerio.R
import com.galrerio.database.EnumField
import com.galrerio.util.application.App
import java.util.Locale

enum class LanguageEnum(val idEnum: Int, val desc: String): EnumField {

    /**
     * Descriptions are fetched once, when the enum class is first initialized, so they keep
     * whatever resources were current at that moment.
     */
    EN(0, App.getString(R.string.LanguageEnum_EN)) {
        override fun getId(): Int = idEnum
    },
    PT(1, App.getString(R.string.LanguageEnum_PT)) {
        override fun getId(): Int = idEnum
    },
    ES(2, App.getString(R.string.LanguageEnum_ES)) {
        override fun getId(): Int = idEnum
    };

    class Find {
        companion object {
            fun getEnum(id: Int?) = LanguageEnum.values().find {
                it.idEnum == id
            }
        }
    }

    companion object {

        /**
         * Only the language codes pt and es are matched. Every other locale falls back to EN.
         */
        fun getCurrent() = when (Locale.getDefault().language) {
            "pt" -> PT
            "es" -> ES
            else -> EN
        }
    }
}
