/*
 * Shows a modal dialog that lists options and lets the user pick one. The caller owns
 * showViewState: the dialog is composed only while it is true, and closing it means setting it to
 * false. When a row is tapped, the choice is written to the shared selectedItem state,
 * onSelectedItem is called, and then the dialog closes, in that order. Each row is drawn by
 * SelectedOptionItemView, which marks the option whose id matches the current selection. Each row
 * forwards taps only when ParameterUtil.Block.canClickAndSet() returns true.
 */
package com.galrerio.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.galrerio.R
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.theme.clickableIndicatorColor
import com.galrerio.util.ParameterUtil

@Composable
fun AppSelectOptions(
    options: List<SelectOptionItemInterface>,
    showViewState: MutableState<Boolean>,
    selectedItem: MutableState<SelectOptionItemInterface>,
    onSelectedItem: (SelectOptionItemInterface) -> Unit
) {
    // Dialog is shown while this state is true
    val isEditable = showViewState
    // The list height is a fixed half of the screen height in dp, whatever the number of options.
    // For example, an 800dp screen gives a 400dp list area, so a few options leave blank space
    // below them.
    val configuration = LocalConfiguration.current
    val screenHeight = configuration.screenHeightDp
    val heightDp = screenHeight/2
    val listContainerHeightDp = heightDp.dp

    // Writing false to the shared state, from here or from the caller, removes the Dialog from
    // composition on the next recomposition.
    if(isEditable.value) {
        // The dismiss callback is empty, and back presses and outside taps are disabled. The only
        // ways out are the cancel header and picking an option.
        Dialog(
            onDismissRequest = {
            },
            properties = DialogProperties(
                dismissOnBackPress = false,
                dismissOnClickOutside = false
            )
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                ,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The whole header row acts as cancel. It only hides the dialog, leaving
                // selectedItem unchanged and not calling onSelectedItem.
                Row(
                    modifier = Modifier
                        .clickable {
                            isEditable.value = false
                        }
                        .fillMaxWidth()
                        .background(
                            color = MaterialTheme.colorScheme.primary,
                            shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
                        ),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    AppText(
                        text = stringResource(id = R.string.button_label_cancel),
                        modifier= Modifier.padding(top = 8.dp),
                        color = Color.Red,
                        fontWeight = FontWeight.Bold
                    )

                    // The icon has no content description because the cancel text beside it
                    // already labels the row.
                    Icon(
                        painter = painterResource(id = R.drawable.ic_close),
                        contentDescription = null,
                        modifier = Modifier
                            .size(32.dp)
                            .padding(top = 8.dp),
                        tint = Color.Red
                    )
                }

                // Only the header and footer get rounded corners, so the list's plain background
                // joins them into one card shape.
                AppLazyColumnIndexed(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(listContainerHeightDp)
                        .background(
                            color = MaterialTheme.colorScheme.primary,
                        )
                        .padding(top = 8.dp, bottom = 8.dp),
                ) {
                    itemsIndexed(options) { index, soii: SelectOptionItemInterface ->
                        if (index != 0) {
                            // A divider is drawn before every row except the first, so n options
                            // produce n - 1 dividers.
                            Divider(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(start = 12.dp, end = 8.dp),
                                thickness = 2.dp
                            )
                        }
                        // Passing selectedItem.value reads the state here, so changing the
                        // selection recomposes the rows and moves the checked mark.
                        SelectedOptionItemView(
                            soii,
                            selectedItem.value
                        ) { tempItem ->
                            selectedItem.value = tempItem
                            // The state is updated before the callback runs, so the callback
                            // already sees the new selection. The dialog closes only after both
                            // steps.
                            onSelectedItem(tempItem)
                            isEditable.value = false
                        }
                    }
                }

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(
                            color = MaterialTheme.colorScheme.primary,
                            shape = RoundedCornerShape(bottomStart = 16.dp, bottomEnd = 16.dp)
                        ),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // The footer holds only a spacer, giving the rounded bottom edge 16dp of
                    // height.
                    Spacer(
                        modifier = Modifier.height(16.dp)
                    )
                }

            }
        }
    }

}

/**
 * Draws one option as a card holding a toggle and its description. Tapping the card or the toggle
 * goes through the same canClickAndSet() check before calling onItemClick with this row's item.
 * The toggle is on when item.id equals selectedItem.id, so the match is by id, not by object
 * identity.
 */
@Composable
internal fun SelectedOptionItemView(
    item: SelectOptionItemInterface,
    selectedItem: SelectOptionItemInterface,
    onItemClick: (SelectOptionItemInterface) -> Unit
) {
    // Zero elevation keeps rows flat, so they are separated only by the dividers the caller draws.
    val cardElevation = CardDefaults.cardElevation(
        defaultElevation = 0.dp
    )
    // The interaction source is remembered so the same instance, and its ripple state, survives
    // recomposition of this row.
    val interactionSource = remember { MutableInteractionSource() }
    Card(
        modifier = Modifier
            .clickable(
                interactionSource = interactionSource,
                indication = ripple(color = clickableIndicatorColor),
                onClick = {
                    if (ParameterUtil.Block.canClickAndSet()) {
                        onItemClick(item)
                    }
                }
            )
            .defaultMinSize(minHeight = 62.dp)
            .padding(start = 4.dp, end = 4.dp),
        elevation = cardElevation
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Spacer(modifier = Modifier.width(Dimens.smallPadding))
            AppIconToggleButton(
                item.id == selectedItem.id
            ) {
                // The toggle repeats the card's check, so both tap targets obey the same rule
                // before onItemClick runs.
                if (ParameterUtil.Block.canClickAndSet()) {
                    onItemClick(item)
                }
            }
            Spacer(modifier = Modifier.width(Dimens.smallPadding))
            AppText(
                text = item.description,
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Start
            )
        }
    }
}
