package com.galrerio.extension

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

fun MutableState<TextFieldValue>.parseMoneyToDouble(defaultValueWhenNull: Double? = null): Double? {
    return this.value.text.trim().parseMoneyToDouble(defaultValueWhenNull)
}

fun MutableState<TextFieldValue>.parsePercentToDouble(): Double? {
    val text = this.value.text.trim()
    // Non-numeric text throws NumberFormatException.
    return if (text.isEmpty() || text.isBlank()) null else text.toDouble()
}

fun MutableState<TextFieldValue>.clear() {
    this.value = TextFieldValue("")
}
