package com.galrerio.ui.components

/**
 * Pairs the label shown on an alert option with the callback run when that option is picked.
 */
data class AlertOptionButton(val description: String, val action: () -> Unit)
