/*
 * Builds the placeholder lambda for a percent field and prefers an initial value over the fallback
 * text.
 */
package com.galrerio.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextAlign

@Composable
private fun AppPercentTextFieldPlaceholder(initialText: String?, placeholder: String) =
    @Composable {
        // An initialText of "15" shows "15%"; a null initialText draws the fallback placeholder
        // end-aligned.
        if (initialText != null)
            (initialText + "%").PlaceHolderForMoneyAndPercent()
        else
            placeholder.DefaultPlaceholder(textAlign = TextAlign.End)
    }
