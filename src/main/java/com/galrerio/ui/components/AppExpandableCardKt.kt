/*
 * Renders a tappable card that shows a header row with caller-supplied content and a rotating
 * arrow, plus a body row that appears only while a shared Boolean state is true. The caller owns
 * that state and passes it in as a MutableState, so the card click, the arrow button and the
 * caller all read and flip the same value. The inventory item composable builds on the card: it
 * remembers its own flag, fills the header with a product summary row, and fills the body with a
 * column-title line followed by one label/value line per entry from StockReport, with dividers
 * between entries. The preview functions render the summary row and the card with sample data
 * under three locales.
 */
package com.galrerio.ui.components

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.galrerio.R
import com.galrerio.extension.orFalse
import com.galrerio.extension.orZero
import com.galrerio.model.report.ItemReportInventary
import com.galrerio.model.report.SpecialStock
import com.galrerio.ui.screen.StockReport
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.theme.GalreRioTheme
import com.galrerio.ui.theme.textMaterialGray

/**
 * Reading expandedState.value during composition makes the card recompose on every toggle. On each
 * recomposition the arrow's target angle is 90 when expanded and 0 when collapsed, and
 * animateFloatAsState eases the rotation toward that angle instead of jumping to it.
 */
@Composable
fun AppExpandableCard(
    expandedState: MutableState<Boolean>,
    initialContent: @Composable RowScope.() -> Unit,
    expandedContent: @Composable RowScope.() -> Unit,
) {
    // Animation for the arrow icon rotation
    val rotation by animateFloatAsState(if (expandedState.value) 90f else 0f)

    // Tapping the card body flips the shared flag. The defaultMinSize keeps a collapsed card at
    // least 65dp tall even when the header content is short. animateContentSize animates the
    // height change over 300 ms when the body row is added or removed.
    Card(
        onClick = { expandedState.value = !expandedState.value },
        modifier = Modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 65.dp)
            .padding(Dimens.verySmallPadding)
            .animateContentSize(animationSpec = tween(300, easing = LinearOutSlowInEasing)),
        shape = RectangleShape,
        colors = CardDefaults.cardColors(MaterialTheme.colorScheme.surfaceContainer)
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The weights split the width 10:1 between the header content and the arrow. For
            // example, 330dp of available width gives about 300dp to the content and 30dp to the
            // button.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(Dimens.smallPadding),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Initial content
                Row(
                    modifier = Modifier
                        .weight(10f),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    initialContent()
                }
                // Arrow toggle button
                IconButton(
                    modifier = Modifier
                        .weight(1f)
                        .rotate(rotation),
                    onClick = { expandedState.value = !expandedState.value }
                ) {
                    // The null contentDescription gives the arrow no spoken label. Its only visual
                    // state cue is the rotation applied by the enclosing button.
                    Icon(
                        painter = painterResource(R.drawable.icon_expand),
                        contentDescription = null,
                        modifier = Modifier.size(Dimens.iconSize)
                    )
                }
            }

            // Animated expanded content
            if (expandedState.value) {
                // content like table
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    expandedContent()
                }

            }
        }
    }
}

/**
 * Each item keeps its own expanded flag, starting collapsed. The flag is held with plain remember,
 * so it resets to false whenever this item leaves composition.
 */
@Composable
fun AppExpandableInventoryItem(
    item:ItemReportInventary
) {

    val expandState = remember { mutableStateOf(false) }

    AppExpandableCard(
        expandedState = expandState,
        initialContent = {
          InventoryItemContent(item= item)
        },
        expandedContent = {

            Column(
               modifier = Modifier
                   .fillMaxWidth().padding(start = 4.dp, end = 4.dp),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top,
            ) {
                /// header
                AppTextPerValue(
                    description = stringResource(R.string.description), value = stringResource(R.string.amount),
                    descriptionColor = textMaterialGray, valueColor = textMaterialGray, descriptionTextSize = 12.sp, valueTextSize = 12.sp,
                    contentPadding = 45.dp,
                )
                // content
                val items= StockReport().createStockListReport(item)

                // Each entry becomes one description/amount line, with amount passed through
                // orZero before being formatted as text. If the list is empty, only the title line
                // is shown.
                items.forEachIndexed { index, it ->

                    AppTextPerValue(
                        description = it.desc, value = "${it.amount.orZero()}",
                    )

                    // A divider follows every entry except the last one. With three entries,
                    // indices 0 and 1 show a divider and index 2 does not.
                    MenuItemDivider(
                        isVisible = index < items.size - 1,
                    )

                }


            }

        }
    )
}


/**
 * Builds the collapsed summary as two stacked lines: an icon followed by "code - name", then an
 * icon followed by either a service label or the item's total amount.
 */
@Composable
fun InventoryItemContent(item:ItemReportInventary){
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 8.dp, bottom = 8.dp), verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        Column(
            modifier = Modifier.weight(8f), horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top,
        ) {

            // The 12dp bottom padding separates the product line from the quantity line beneath
            // it.
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.padding(bottom = 12.dp),
            ) {

                Image(
                    painter = painterResource(id = R.drawable.icon_description_product),
                    contentDescription = null,
                    modifier = Modifier.size(Dimens.iconSize),
                )
                // A null name becomes an empty string. For example, code 12 with no name renders
                // as "12 - ", with the separator still present.
                AppDescriptionProductAsText(description = "${item.code} - ${item.name ?: ""}")
            }

            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.padding(bottom = 3.dp),
            ) {

                Image(
                    painter = painterResource(id = R.drawable.icon_color_inventary,),
                    contentDescription = null,
                    modifier = Modifier.size(Dimens.iconSize),
                )

                // isService goes through orFalse, and only a true result selects the service
                // label. Any other result falls through to showing amountTotal.
                if ( item.isService.orFalse()) {

                    AppText(
                        text = stringResource(R.string.service), fontSize = 12.sp,
                        modifier = Modifier.padding(start = Dimens.smallPadding),
                        color = MaterialTheme.colorScheme.secondary,
                    )

                } else {

                    // amountTotal is interpolated into the string as-is, with no orZero or other
                    // formatting, unlike the entry amounts in the expanded body.
                    AppText(
                        text =  "${item.amountTotal}", fontSize = 12.sp,
                        modifier = Modifier.padding(start = Dimens.smallPadding),
                        color = MaterialTheme.colorScheme.secondary,
                    )
                }
            }
        }
    }
}




/**
 * The three previews differ only in locale, so each one resolves the string resources used by
 * InventoryItemContent for its own language.
 */
@Preview("ðŸ¦Š Inv Item En",
    device = Devices.PIXEL_4,
    showBackground = true, backgroundColor = 0xfffffffe,
    locale = "en", showSystemUi = false,
)
@Preview("ðŸ¯ Inv Item Jp",
    device = Devices.PIXEL_4,
    showBackground = true, backgroundColor = 0xfffffffe,
    locale = "ja", showSystemUi = false,
)
@Preview("ðŸ« Inv Item Fr",
    device = Devices.PIXEL_4,
    showBackground = true, backgroundColor = 0xfffffffe,
    locale = "fr", showSystemUi = false,
)
/**
 * The item is built with ItemReportInventary's constructor defaults. The preview therefore shows
 * whatever code, name, service flag and total those defaults produce.
 */
@Composable
fun PreviewInventoryItemContent(){
    GalreRioTheme {
       InventoryItemContent(
           ItemReportInventary()
       )
    }
}



@Preview("ðŸ¯ Exp Card Jp",
    device = Devices.PIXEL_4,
    showBackground = true, backgroundColor = 0xFFFFFFFF,
    locale = "ja", showSystemUi = false,
)
@Preview("ðŸ« Exp CardFr",
    device = Devices.PIXEL_4,
    showBackground = true, backgroundColor = 0xFFFFFFFF,
    locale = "fr", showSystemUi = false,
)
@Preview("ðŸ§ Exp Card En",
    device = Devices.PIXEL_4,
    showBackground = true, backgroundColor = 0xFFFFFFFF,
    locale = "en", showSystemUi = false,
)
/**
 * This preview mirrors AppExpandableInventoryItem's body but swaps the StockReport call for a
 * fixed three-entry list. Because the flag starts false, a static render shows the collapsed card,
 * and the body only appears after the card is toggled in interactive mode.
 */
@Composable
fun PreviewAppExpandableCard() {
    val expandedState = remember { mutableStateOf(false) }

    GalreRioTheme {
        AppExpandableCard(
            expandedState = expandedState,
            initialContent = {
                InventoryItemContent(
                    ItemReportInventary()
                )
            },
            expandedContent = {

                Column(
                    modifier = Modifier
                        .fillMaxWidth().padding(start = 4.dp, end = 4.dp),
                    horizontalAlignment = Alignment.Start,
                    verticalArrangement = Arrangement.Top,
                ) {
                    // Header
                    AppTextPerValue(
                        description = stringResource(R.string.description),
                        value = stringResource(R.string.amount),
                        descriptionColor = textMaterialGray,
                        valueColor = textMaterialGray,
                        descriptionTextSize = 12.sp,
                        valueTextSize = 12.sp,
                        contentPadding = 45.dp,
                    )

                    // Content: Fake data for preview
                    val sampleStockReport = listOf(
                        SpecialStock(
                            categoryID = 0,
                            desc = "Sony XPeria Z2 - Charger",
                            amount = 5
                        ),
                        SpecialStock(
                            categoryID = 0,
                            desc = "Sony XPeria Z2 - Case",
                            amount = 5
                        ),
                        SpecialStock(
                            categoryID = 0,
                            desc = "Samsung S24",
                            amount = 3
                        ),

                    )

                    // The same divider rule applies as in the inventory item: the three sample
                    // entries produce two dividers. Here the amount is interpolated directly,
                    // without orZero.
                    sampleStockReport.forEachIndexed { index, stock ->
                        AppTextPerValue(
                            description = stock.desc,
                            value = "${stock.amount}",
                        )
                        MenuItemDivider(
                            isVisible = index < sampleStockReport.size - 1,
                        )
                    }

                }
            },
        )

    }
}
