package com.galrerio.enums

import com.galrerio.ui.screen.components.ObjectGenericPicker

/**
 * Currency sign used to show money values, stored as idEnum in PARAMETER key 5
 * (ParameterRole.KEY_SIGNAL_CURRENCY). DEFAULT follows the device locale.
 */
enum class CurrencySignalEnum(val idEnum: Int, val desc: String, val signal: String?) {
    DEFAULT(0, "Default", null),
    REAL(1, "R$", "R$"),
    DOLAR(2, "$", "$"),
    EURO(3, "€", "€");

    class Find {
        companion object {
            fun getEnum(id: Int?): CurrencySignalEnum? = entries.find { id != null && it.idEnum == id }

            fun asPickerList(): List<ObjectGenericPicker> =
                entries.map { ObjectGenericPicker(it.desc, it.idEnum, it) }
        }
    }
}
