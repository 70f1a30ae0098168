/*
 * Draws one clickable menu row. AppMenuItem sets the row's optional fixed height and picks a
 * corner shape from roundTop and roundBottom, then hands both to ItemMenuButton. ItemMenuButton
 * draws a flat Material3 button holding a leading icon or image, a title and subtitle, and an
 * optional divider along the bottom edge. A click reaches item.onMenuClick, with the item's id,
 * only after ParameterUtil.Block.canClickAndSet() returns true.
 */
package com.galrerio.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.galrerio.R
import com.galrerio.enums.IconTypeEnum
import com.galrerio.ui.components.objects.MenuItemObject
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.theme.textMaterialGray
import com.galrerio.util.ImageUtil
import com.galrerio.util.ParameterUtil
import com.galrerio.util.application.App

@Composable
fun AppMenuItem(
    appState: AppState,
    item: MenuItemObject,
    showDivider: Boolean = false,
    roundTop: Boolean = true,
    roundBottom: Boolean = true
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .let { if (item.height != null) it.height(item.height) else it }
    ) {
        val rCorner = Dimens.roundCornerBigSize
        // Both flags round all four corners, one flag rounds only that end, and neither gives
        // square corners, so top=true and bottom=false rounds just topStart and topEnd.
        val shapeButton = when {
            roundTop && roundBottom -> RoundedCornerShape(rCorner)
            roundTop -> RoundedCornerShape(topStart = rCorner, topEnd = rCorner)
            roundBottom -> RoundedCornerShape(bottomStart = rCorner, bottomEnd = rCorner)
            else -> RectangleShape
        }

        ItemMenuButton(
            item = item,
            buttonModifier = Modifier.fillMaxSize(),
            shapeButton = shapeButton,
            appState = appState,
            showDivider = showDivider
        )
    }
}

@Composable
private fun ItemMenuButton(
    item: MenuItemObject,
    buttonModifier: Modifier,
    shapeButton: Shape,
    appState: AppState,
    showDivider: Boolean
) {
    // The zero-width transparent border and zero default elevation make the button draw flat, with
    // no outline or shadow.
    val border = BorderStroke(0.dp, Color.Transparent)
    val elevation = ButtonDefaults.buttonElevation(
        defaultElevation = 0.dp
    )

    // The theme's default button colors are copied, with only the container and content colors
    // replaced.
    val buttonColors = ButtonDefaults.buttonColors().copy(
        containerColor = MaterialTheme.colorScheme.surfaceContainer,
        contentColor = MaterialTheme.colorScheme.secondary
    )

    // Vertical padding is zero so the content Box can fill the row's full height and the divider
    // sits on the bottom edge.
    val buttonContentPadding = PaddingValues(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 0.dp)

    Button(
        onClick = { if (ParameterUtil.Block.canClickAndSet()) item.onMenuClick?.invoke(item.id) },
        modifier = buttonModifier,
        shape = shapeButton,
        colors = buttonColors,
        elevation = elevation,
        border = border,
        contentPadding = buttonContentPadding
    ) {
        // The Box lets the divider overlay the bottom of the row instead of taking layout space
        // beside the texts.
        Box(modifier = Modifier.fillMaxSize()) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.CenterStart),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                MenuItemImage(appState, item)
                MenuItemTexts(item)
            }

            MenuItemDivider(
                showDivider = showDivider,
                modifier = Modifier.align(Alignment.BottomCenter)
            )
        }
    }
}


@Composable
fun MenuItemTexts(item: MenuItemObject) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 12.dp)
    ) {
        // New items get the localized new_option string appended, so a title "Backup" becomes
        // "Backup - " followed by that string.
        val title = if (item.isNew) {
            "${item.title} - ${App.getString(R.string.new_option)}"
        } else item.title


        // New items use the primary color; otherwise item.color is used, and when that is null
        // Unspecified falls back to the button's content color.
        Text(
            text = title,
            color = if (item.isNew) MaterialTheme.colorScheme.primary
            else item.color ?: Color.Unspecified
        )

        // The subtitle is shown only when it contains non-whitespace text, so a subtitle of "  "
        // is hidden.
        if (item.subTitle.trim().isNotEmpty()) {
            Text(
                text = item.subTitle,
                color = textMaterialGray,
                style = MaterialTheme.typography.bodySmall
            )
        }

    }
}

@Composable
private fun MenuItemImage(state: AppState, item: MenuItemObject) {
    // For IMAGE items a supplied bitmap wins; otherwise item.icon is loaded from resources,
    // falling back to ic_settings_png when icon is null. Only a supplied bitmap gets rounded
    // corners.
    if (item.iconType == IconTypeEnum.IMAGE) {
        Image(
            bitmap = (item.imageBitmap ?: ImageUtil.getImageFromResources(
                state.resources,
                item.icon ?: R.drawable.ic_settings_png
            )).asImageBitmap(),
            contentDescription = item.imageContentDescription,
            modifier = Modifier
                .size(Dimens.smallIconSize)
                .clip(
                    RoundedCornerShape(
                        if (item.imageBitmap != null) Dimens.roundCornerSmall else 0.dp
                    )
                )
        )
    } else if (item.icon != null) {
        // Non-IMAGE items draw the icon only when item.icon is non-null; with no icon, the texts
        // still keep their 12dp start padding.
        Icon(
            painter = painterResource(item.icon),
            contentDescription = null,
            modifier = Modifier
                .size(Dimens.smallIconSize)
                .clip(
                    RoundedCornerShape(
                        if (item.imageBitmap != null) Dimens.roundCornerSmall else 0.dp
                    )
                )
        )
    }

}

@Composable
fun MenuItemDivider(showDivider: Boolean = true, modifier: Modifier = Modifier, isVisible: Boolean = true) {
    // The divider is drawn only when both flags are true; both default to true.
    val showDivider = showDivider && isVisible
    if (showDivider) {
        // The divider is 1dp high and 20% opaque gray, inset 45dp from the start and 10dp from the
        // end.
        Divider(
            modifier = modifier
                .height(1.dp)
                .fillMaxWidth()
                .padding(start = 45.dp, end = 10.dp),
            color = textMaterialGray.copy(alpha = 0.2F)
        )
    }
}
