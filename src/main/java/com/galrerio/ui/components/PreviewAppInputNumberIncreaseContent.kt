/*
 * Stacks captioned variants of AppInputNumberIncrease in a padded column, and every one of them is
 * given the same MutableState passed in by the caller.
 */
package com.galrerio.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun PreviewAppInputNumberIncreaseContent(value: MutableState<String>) {
    // The column adds 8dp of padding around the whole stack, and the 4dp spacers separate each
    // caption from its input.
    Column(modifier = Modifier.padding(8.dp)) {
        Spacer(Modifier.height(4.dp))
        AppText("Simple")
        Spacer(Modifier.height(4.dp))
        AppInputNumberIncrease(value)
        Spacer(Modifier.height(4.dp))
        AppText("As card")
        Spacer(Modifier.height(4.dp))
        // The only difference from the call above is withCard = true.
        AppInputNumberIncrease(value, withCard = true)
        Spacer(Modifier.height(4.dp))
        AppText("With label")
        Spacer(Modifier.height(4.dp))
        // This call passes only value, the same as the first call under "Simple".
        AppInputNumberIncrease(value)
        Spacer(Modifier.height(4.dp))
        AppInputNumberIncrease(value, withCard = true)
        Spacer(Modifier.height(4.dp))
        // Only this call shows a placeholder; the calls above leave it unset.
        AppInputNumberIncrease(value, withCard = true, placeholder = "Label")
    }
}
