package com.galrerio.ui.components

/**
 * Pairs the label shown on an alert option with the callback run when that option is picked.
 * Callers name the label description, label, text or title and the callback action, onClick or
 * onClickButton (or pass it as a trailing lambda).
 */
class AlertOptionButton(
    description: String = "",
    label: String = "",
    text: String = "",
    title: String = "",
    onClick: (() -> Unit)? = null,
    onClickButton: (() -> Unit)? = null,
    action: (() -> Unit)? = null
) {
    val description: String =
        listOf(description, label, text, title).firstOrNull { it.isNotEmpty() }.orEmpty()
    val action: () -> Unit = action ?: onClick ?: onClickButton ?: {}
}
