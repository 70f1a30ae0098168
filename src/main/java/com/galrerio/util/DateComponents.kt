package com.galrerio.util

//Класс для более детального разстраивания времени. Например: года, месяца, дни, часы, минуты, секунды, милли
data class DateComponents(
    val year: Int? = null,
    val month: Int? = null,
    val day: Int? = null,
    val hour: Int? = null,
    val minute: Int? = null,
    val second: Int? = null,
    val mili: Int? = null,
)
