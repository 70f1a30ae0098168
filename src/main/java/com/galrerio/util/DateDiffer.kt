package com.galrerio.util

//Класс разницы времени между двумя датами в днях, часах и минутах
data class DateDiffer(val differDay: Int, val differHour: Int, val differMinutes: Int)
