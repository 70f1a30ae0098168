/*
 * Wraps a label string in a composable lambda drawn through DefaultLabel.
 */
package com.galrerio.ui.components

import androidx.compose.runtime.Composable

@Composable
private fun AppPercentTextFieldLabel(label: String) = @Composable {
    label.DefaultLabel()
}
