package com.galrerio.ui.viewmodels

import androidx.compose.ui.text.input.TextFieldValue

/**
 * A field edit that is still pending: the text typed in the field, not yet applied to the sale.
 */
class MbObjeChangeString(val value: TextFieldValue)
