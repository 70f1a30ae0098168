package com.galrerio.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.theme.textMaterialGray

/**
 * Small grey explanatory text shown under a field or section. Callers name the text text,
 * disclaimer, description, title, message, labelText, label or value; the first non-empty one is
 * shown, and nothing is drawn when all are empty.
 */
@Composable
fun AppDisclaimer(
    text: String = "",
    modifier: Modifier = Modifier,
    disclaimer: String = "",
    description: String = "",
    title: String = "",
    message: String = "",
    labelText: String = "",
    label: String = "",
    value: String = "",
) {
    val shown = listOf(text, disclaimer, description, title, message, labelText, label, value)
        .firstOrNull { it.isNotEmpty() } ?: return
    Text(
        text = shown,
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = Dimens.smallPadding, vertical = Dimens.verySmallPadding),
        color = textMaterialGray,
        fontSize = 12.sp
    )
}
