package com.galrerio.util

//Класс устройства по объёму оперативной памяти
enum class EnumTotalMemory{
    /**
     * Ordered from least to most RAM, so ordinal comparisons follow memory size.
     */
    LOW,
    MEDIUM,
    HIGH
}
