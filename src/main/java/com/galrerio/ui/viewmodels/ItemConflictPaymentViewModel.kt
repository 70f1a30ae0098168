/*
 * Holds preformatted text and colours for displaying one payment conflict row.
 */
package com.galrerio.ui.viewmodels

import androidx.compose.ui.graphics.Color

data class ItemConflictPaymentViewModel(
    var date: String,
    var value: String,
    var valueColor: Color,
    var userDesc: String,
    var description: String,
    var colorDescription: Color,
)
