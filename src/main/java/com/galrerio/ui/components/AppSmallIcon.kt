/*
 * Renders a SmallIconItem as an 82dp card with two rows. The first row holds an icon and a bold
 * one-line title. The second holds a smaller icon, a one-line description and, when the item has
 * one, a right-aligned colored info text. The item's getters supply the drawable ids, strings and
 * color, and the chevron at the end appears only when a click handler is passed; the previews
 * render one sample item without and with a handler.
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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galrerio.ui.components.objects.SmallIconItem
import com.galrerio.ui.screen.components.AppChevronRight
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.theme.GalreRioTheme

@Composable
fun AppSmallIcon(
    smallIconItem: SmallIconItem,
    modifier: Modifier = Modifier,
    shape: Shape = RectangleShape,
    onClick: (() -> Unit)? = null,
){
    // clickable is applied whether or not onClick is given; with a null handler the safe call
    // makes a tap do nothing. The caller's modifier is chained after the width, padding and click,
    // so it adds to them rather than replacing them.
    val clickModifier = Modifier.fillMaxWidth().padding(top= Dimens.smallPadding)
        .clickable(onClick = { onClick?.invoke() })
        .then(modifier)

    // The card height and the Box height are both 82dp, so centering inside the Box centers within
    // the whole card.
    AppDefaultCard(
        modifier = clickModifier,
        shape = shape,
        height = 82.dp
    ) {
        // The Box layers the text column at the start and the optional chevron at the end in the
        // same area.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(82.dp)
        ) {

            Column(
                modifier = Modifier.align(Alignment.CenterStart),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The Image's weight overrides its fixed size for width. Of the row's width, the
                // icon gets 2/(2+18) = 10% and the title 90%, and the title is cut with an
                // ellipsis on one line.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Icon
                    Image(
                        painter = painterResource(id = smallIconItem.getIconTitle()),
                        contentDescription = null,

                        modifier = Modifier
                            .size(Dimens.iconSize)
                            .padding(Dimens.smallPadding)
                            .fillMaxWidth()
                            .weight(2f)
                    )
                    AppText(
                        smallIconItem.getTitle(),
                        modifier = Modifier
                            .weight(18f)
                        ,fontWeight = FontWeight.Bold,

                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
                // Info that is empty or only whitespace counts as absent. The flag decides both
                // the icon's weight and whether the info Text is drawn.
                val hasLeftBottomInfo = smallIconItem.getLeftBottomInfo().isNotBlank()
                // With info, the weights are 2, 10 and 10, so the icon gets 2/22 and the
                // description 10/22. Without it they are 1 and 10, giving 1/11 and 10/11. The icon
                // keeps the same 1/11 share either way, while the description loses half its width
                // when info is shown.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Icon
                    Image(
                        painter = painterResource(id = smallIconItem.getIconDescription()),
                        contentDescription = null,
                        modifier = Modifier
                            .size(Dimens.iconSmallSize)
                            .weight(if (hasLeftBottomInfo) 2f else 1f)
                            .padding(start = Dimens.smallPadding,end=Dimens.smallPadding)
                    )
                    AppText(
                        smallIconItem.getDescription(),
                        modifier = Modifier
                            .weight(10f)
                            .fillMaxWidth()
                        ,
                        fontSize = 12.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    if(hasLeftBottomInfo){
                        // TextAlign.End keeps the info flush against the right side of its
                        // weighted slot, in the item's own color.
                        Text(
                            text = smallIconItem.getLeftBottomInfo(),
                            modifier = Modifier
                                .padding(end = Dimens.smallPadding)
                                .fillMaxWidth()
                                .weight(10f)
                                .padding(end=4.dp),
                            color = smallIconItem.getLeftBottomInfoColor(),

                            fontWeight = FontWeight.Bold,
                            fontSize = Dimens.stockLineFontSize,
                            textAlign = TextAlign.End
                        )
                    }
                }
            }
            // Aligned to Center End when onClick is present
            if (onClick != null) {
                // The chevron is aligned to the Box's end, in the same space as the full-width
                // rows.
                AppChevronRight(Modifier.align(Alignment.CenterEnd))

            }
        }

    }


}

@Preview (name = "MyApp", showBackground = true)
@Composable
fun PreviewThis() {
    GalreRioTheme {

        // No onClick is passed, so this preview shows the card without the chevron.
        AppSmallIcon(smallIconItem = previewListIconsItemFakeItem2)
        }
}

@Preview (name = "MyApp", showBackground = true)
@Composable
fun PreviewThisWithClick() {
    GalreRioTheme {
        // An empty lambda is enough to make onClick non-null and show the chevron.
        AppSmallIcon(smallIconItem = previewListIconsItemFakeItem2, onClick = {})
    }
}

/** Sample item for the previews above. */
private val previewListIconsItemFakeItem2: SmallIconItem = com.galrerio.ui.components.objects.SalesSmallIcon(
    ownerSale = "Client name",
    date = "01/02/2023",
    value = "$ 10.00"
)
