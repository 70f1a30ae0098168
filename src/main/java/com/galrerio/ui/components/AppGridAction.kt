/*
 * Renders a list of GridItem entries as a vertical stack of 45dp rows. Each row is a card holding
 * an optional left icon, the description text and a clickable right icon. AppGridAction forwards
 * to AppGridActionContent, which chooses a layout by list size. BuildMoreThanOneItem then sets
 * each row's corner rounding and divider by its position. AppGridItem turns the rounding flags
 * into a Shape, which ItemContent uses to clip the card.
 */
package com.galrerio.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.theme.GalreRioTheme

/**
 *  @param gridItems: List<GridItem>
 *  Build Grid items content
 */
@Composable
fun AppGridAction(gridItems: List<GridItem>) = AppGridActionContent(gridItems)

@Composable
internal fun AppGridActionContent(list: List<GridItem>) {
    // An empty list emits no composable at all.
    if (list.isNotEmpty()) {
        // A single item relies on AppGridItem's defaults, so it gets all four corners rounded and
        // no divider.
        if (list.size > 1) BuildMoreThanOneItem(list) else AppGridItem(list.first())
    }
}

@Composable
private fun BuildMoreThanOneItem(list: List<GridItem>) {
    // Only reached with two or more items, so index 0 and list.size - 1 never coincide. For three
    // items, row 0 gets a rounded top and a divider, row 1 square corners and a divider, and row 2
    // a rounded bottom with no divider.
    list.forEachIndexed { index, item ->
        when (index) {
            0 -> AppGridItem(item = item, showDivider = true, roundTop = true, roundBottom = false)
            (list.size - 1) -> AppGridItem(item = item, roundTop = false, roundBottom = true)
            else -> AppGridItem(item = item, showDivider = true, roundTop = false, roundBottom = false)
        }
    }
}

/**
 *  @param item: GridItem
 *  @param roundTop: true indicate top corner round
 *  @param roundBottom: true indicate bottom corner round
 *  @param showDivider: show item divider
 */
@Composable
internal fun AppGridItem(
    item: GridItem,
    showDivider: Boolean = false,
    roundTop: Boolean = true,
    roundBottom: Boolean = true
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        val radius = Dimens.roundCornerMediumSize
        // The both-flags case must be checked first, or roundTop alone would match and drop the
        // bottom corners. For example, roundTop false with roundBottom true rounds only
        // bottomStart and bottomEnd.
        val shape: Shape = when {
            roundTop && roundBottom -> RoundedCornerShape(radius)
            roundTop -> RoundedCornerShape(topStart = radius, topEnd = radius)
            roundBottom -> RoundedCornerShape(bottomEnd = radius, bottomStart = radius)
            else -> RectangleShape
        }
        ItemContent(item, shape, showDivider)
    }
}

@Composable
private fun ItemContent(
    item: GridItem,
    shape: Shape,
    showDivider: Boolean
) {
    // Zero elevation and a fixed height let consecutive cards sit flush, forming one continuous
    // block.
    AppDefaultCard(
        modifier = Modifier.clip(shape),
        onCardClick = item.onCardClick,
        elevation = 0.dp,
        height = 45.dp
    ) {
        // The Box lets the divider be overlaid on the bottom edge of the row instead of adding
        // height below it.
        Box(modifier = Modifier.height(45.dp)) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.CenterStart),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Without a left icon the weights are 6:1, so the text gets 6/7 of the width; with
                // it they are 1:6:1, giving the text 6/8.
                item.leftIcon?.let {
                    Image(
                        painter = painterResource(id = it),
                        contentDescription = null,
                        modifier = Modifier
                            .size(Dimens.smallIconSize)
                            .weight(1f)
                    )
                }
                GridItemTexts(item = item, modifier = Modifier.weight(6f))
                // The description text doubles as the icon's accessibility label.
                Image(
                    painter = painterResource(id = item.icon),
                    contentDescription = item.description,
                    modifier = Modifier
                        .weight(1f)
                        .size(32.dp)
                        .clickable(
                            enabled = true,
                            onClick =  {
                                // the card action takes precedence over the icon action
                                item.onCardClick?.invoke() ?: item.onIconClick?.invoke()
                            }
                        )
                )
            }
            // show divider
            MenuItemDivider(showDivider = showDivider, modifier = Modifier.align(Alignment.BottomCenter))
        }
    }
}

/**
 *  @param item: GridItem
 *  @param modifier
 *  build texts with item descriptions
 */
@Composable
private fun GridItemTexts(item: GridItem, modifier: Modifier = Modifier) {
    // Text is limited to two lines when the item leaves maxLines null, and longer text ends in an
    // ellipsis.
    AppText(
        text = item.description,
        modifier = modifier,
        fontSize = item.fontSize,
        maxLine = item.maxLines ?: 2,
        overflow = TextOverflow.Ellipsis
    )
}

@Preview(name = "Grid Action one Item", group = "grid")
@Composable
fun PreviewAppGridActionOneItem() {
    GalreRioTheme(
        content = {
            AppGridAction(gridItems = gridMockItemDataOne)
        }
    )
}

/**
 * Calls AppGridItem directly, skipping the size-based dispatch in AppGridActionContent.
 */
@Preview(name = "Grid Item preview", group = "grid")
@Composable
fun PreviewAppGridItem() {
    GalreRioTheme(
        content = {
            AppGridItem(gridMockItemDataOne[0], showDivider = false)
        }
    )
}

/** Sample items for the previews above. */
private val gridMockItemDataOne: List<GridItem> = listOf(
    GridItem(description = "One item", id = 0, isDarkMode = false)
)
