/*
 * Draws a single-choice row of segmented buttons tied to an integer id state, plus a wrapper that
 * can put a text label beside it in a weighted Row. A segment shows as selected when its item's
 * idOption equals the state's value. A click writes that id back to the state and then passes it
 * to the optional callback. AppSelectOneMenu accepts the state and the options under several
 * parameter names and falls back to an internal state and an empty list. A private single-button
 * composable and a preview composable complete the file.
 */
package com.galrerio.ui.components

import android.util.Log
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.theme.GalreRioTheme

/**
 * Label and menu share the row by weight: with the defaults 1 and 5, the label gets one sixth of
 * the width and the menu five sixths.
 */
@Composable
fun AppSelectOneMenuLabel(
    idOptionState: MutableState<Int>,
    listItem: List<SelectOneMenuItem>,
    label: String? = null,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    textWeight: Float = 1f,
    menuWeight: Float = 5f,
    onValueChange: ((Int) -> Unit)? = null
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Without a label the menu is the only weighted child, so it takes the whole row.
        if (label != null) {
            AppText(
                label,
                modifier = Modifier.weight(textWeight)
            )
        }

        // The state and list go in under their first names, so the alternate names in
        // AppSelectOneMenu stay null here.
        AppSelectOneMenu(
            idOptionState = idOptionState,
            listItem = listItem,
            modifier = Modifier.weight(menuWeight),
            enabled = enabled,
            onValueChange = onValueChange
        )
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppSelectOneMenu(
    idOptionState: MutableState<Int>? = null,
    listItem: List<SelectOneMenuItem>? = null,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    // Other names the screens give the selected-id state and the options
    state: MutableState<Int>? = null,
    options: List<SelectOneMenuItem>? = null,
    items: List<SelectOneMenuItem>? = null,
    onValueChange: ((Int) -> Unit)? = null
)
{
    // idOptionState wins over state. If both are null, a remembered state starting at 0 is used,
    // and callers then learn of a selection only through onValueChange.
    val idOptionState = idOptionState ?: state ?: remember { mutableIntStateOf(0) }
    // The same precedence applies to listItem, then options, then items. An empty list draws a row
    // with no segments.
    val listItem = listItem ?: options ?: items ?: listOf()
    val selectedIndex = remember { mutableIntStateOf(0) }
    val density = LocalDensity.current
    // The font scale enlarges heights so segments grow with the user's text size; a scale of 1.3
    // gives 1.3 times ButtonDefaults.MinHeight.
    val fontScale = density.fontScale

    // The minimum size and full width come first, so the caller's modifier is chained after them.
    SingleChoiceSegmentedButtonRow(
        modifier = Modifier
            .defaultMinSize(minHeight = ButtonDefaults.MinHeight * fontScale)
            .fillMaxWidth()
            .then(modifier)
    )
    {
        // Selection is decided by id, not position. Duplicate ids highlight several segments, and
        // a state value matching no item highlights none.
        listItem.forEachIndexed { index, item ->
            val selected = item.idOption == idOptionState.value

            val colors = SegmentedButtonDefaults.colors(
                activeContainerColor = MaterialTheme.colorScheme.inversePrimary,
                activeContentColor = MaterialTheme.colorScheme.onPrimary,
                inactiveContentColor = MaterialTheme.colorScheme.secondary
            )

            // The shape depends on the segment's position among listItem.size segments, so each
            // segment gets the outline for its place in the row.
            val itemShape = SegmentedButtonDefaults.itemShape(
                index = index,
                count = listItem.size,
            )

            val itemModifier = Modifier
                .height(ButtonDefaults.MinHeight * fontScale)

            // Keying on index, state, item and callback rebuilds the lambda when any of them
            // changes. The state is written before the callback runs, so the callback sees the new
            // value.
            val onClick: () -> Unit = remember(index, idOptionState, item, onValueChange) {
                {
                    selectedIndex.intValue = index
                    idOptionState.value = item.idOption
                    onValueChange?.invoke(item.idOption)
                }
            }

            // Descriptions longer than 8 characters drop to 12sp. For example "Option One" (10
            // characters) is shrunk while "Yes" keeps the theme size, and text that still does not
            // fit ends in an ellipsis.
            SegmentedButton(
                selected = selected,
                onClick = onClick,
                shape = itemShape,
                modifier = itemModifier,
                enabled = enabled,
                colors = colors,
                label = {
                    Text(
                        text = item.description,
                        fontSize =
                            if (item.description.length > 8) 12.sp
                            else TextUnit.Unspecified,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            )

        }
    }
}

/**
 * Renders one filled button inside a box whose height follows the font scale, coloured by whether
 * it is selected.
 */
@Composable
private fun AppButtonOne(
    optionText: String,
    selected: Boolean = false,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shape: Shape = MaterialTheme.shapes.small,
    onClick: () -> Unit
) {

    // A selected button uses primary; otherwise secondary at 70% opacity.
    val containerColor =
        if (selected)
            MaterialTheme.colorScheme.primary
        else
            MaterialTheme.colorScheme.secondary.copy(alpha = 0.7f)

    val density = LocalDensity.current

    val fontScale = density.fontScale

    Log.d("FONT_SCALE", "Font Scale --> $fontScale")

    // Clicks are ignored while disabled, and the wrapper is rebuilt only when enabled or onClick
    // changes.
    val clickAction = remember(enabled, onClick) {
        {
            if (enabled) onClick()
        }
    }


    // At a font scale of 1.3 or more the height is 32 × scale dp, so 1.5 gives 48dp. Below 1.3 it
    // is Dimens.largeSize.
    Box(
        modifier = modifier
            .height(
                if (fontScale >= 1.3)
                    (32 * fontScale).dp
                else
                    Dimens.largeSize
            ),
        contentAlignment = Alignment.TopStart
    ) {


        // A padding of 1dp leaves almost the whole button for the centred text.
        Button(
            onClick = clickAction,
            modifier = Modifier
                .fillMaxSize(),
            shape = shape,
            colors = ButtonDefaults.buttonColors().copy(containerColor = containerColor),
            contentPadding = PaddingValues(1.dp)
        ) {

            Column(
                modifier = Modifier.fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center
            ) {

                Text(
                    text = optionText,
                    modifier = Modifier.padding(bottom = Dimens.verySmallPadding),
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center
                )

            }
        }

    }
}

@Preview(showBackground = true)
@Composable
fun PreviewAppSelectOneMenu() {
    // Starting at 1 makes "Option One" the selected segment in the preview.
    val idS: MutableState<Int> =  remember { mutableStateOf(1) }

    GalreRioTheme {
        // The positional arguments bind to idOptionState and listItem. The long second description
        // shows the 12sp size and the ellipsis.
        AppSelectOneMenu(
            idS,
            listOf(
                SelectOneMenuItem(1,"Option One"),
                SelectOneMenuItem(2,"EM ANDAMENTO Number bem gra"),
                SelectOneMenuItem(3,"Option Three")
            )
        )
    }
}
