/*
 * Draws a 24dp circular checkbox as an icon toggle, switching between marked and outline drawables
 * and tints by the checked flag. Neither overload keeps state of its own, so the icon only changes
 * once the caller recomputes checked. The first overload writes the item's id into a shared
 * MutableState on every tap, so tapping an already-checked button still leaves that id selected.
 */
package com.galrerio.ui.components

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.IconToggleButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.galrerio.R
import com.galrerio.ui.screen.components.ObjectGenericPicker
import com.galrerio.ui.theme.checkedColor

@Composable
fun AppIconToggleButton(
    checked: Boolean = false,
    selectedValue: MutableState<Int>,
    item: ObjectGenericPicker,
    onItemCheck: () -> Unit,
) {
    val colorText = if (checked) checkedColor else MaterialTheme.colorScheme.secondary
    IconToggleButton(
        checked = checked,
        onCheckedChange = {
            selectedValue.value = item.id
            if (it) {
                // onItemCheck runs only when the new state is checked, never when unchecking.
                onItemCheck()
            }
        },
        modifier = Modifier.size(24.dp),
        content = {
            Icon(
                painter = painterResource(
                    id = if (checked) R.drawable.ic_checkbox_marked_circle else R.drawable.ic_uncheckbox_circle_outline
                ),
                contentDescription = null,
                tint = colorText
            )
        }
    )
}

@Composable
fun AppIconToggleButton(
    checked: Boolean = false,
    onItemCheck: () -> Unit,
) {
    // With Color.Unspecified the icon draws the drawable's own colors untinted, whereas the first
    // overload uses the theme's secondary color.
    val colorText = if (checked) checkedColor else Color.Unspecified
    IconToggleButton(
        checked = checked,
        onCheckedChange = {
            if (it) {
                onItemCheck()
            }
        },
        modifier = Modifier.size(24.dp),
        content = {
            Icon(
                painter = painterResource(
                    id = if (checked) R.drawable.ic_checkbox_marked_circle else R.drawable.ic_uncheckbox_circle_outline
                ),
                contentDescription = null,
                tint = colorText
            )
        }
    )
}
