package com.galrerio.util

//Для отправки электронной почты
data class EmailDetail(val recipient: String, val subject: String ?=null, val message: String ?=null)
