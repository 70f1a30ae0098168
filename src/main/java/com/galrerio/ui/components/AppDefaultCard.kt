/*
 * Renders a card whose content sits in a vertically centered Row, with optional click handling, a
 * shaped background and thin divider lines. The caller's modifier is extended in a fixed order:
 * the ripple click first, then fill, background, top padding and divider drawing, and finally a
 * fixed or minimum height. The two click parameters are merged into a single handler.
 */
package com.galrerio.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.galrerio.ui.theme.Dimens
import com.galrerio.util.ParameterUtil

@Composable
fun AppDefaultCard(
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
    borderWidth: Dp = 1.dp,
    minHeight: Dp = 65.dp,
    shape: Shape = RectangleShape,
    compact: Boolean = false,
    containerColor: Color = MaterialTheme.colorScheme.surfaceContainer,
    height: Dp? = null,
    showBorder: Boolean = true,
    isLast: Boolean = false,
    // Other names the screens give the click and the content
    onCardClick: (() -> Unit)? = null,
    elevation: Dp? = null,
    content: @Composable RowScope.() -> Unit
) {
    // When both callbacks are given, onClick wins, and onCardClick is used only if onClick is
    // null.
    val onClick = onClick ?: onCardClick
    val clickableModifier = if (onClick != null) {
        val interactionSource = remember { MutableInteractionSource() }
        val color = MaterialTheme.colorScheme.onBackground
        modifier.clickable(
            interactionSource = interactionSource,
            indication = ripple(color = color)
        ) {
            // The handler runs only when ParameterUtil.Block.canClickAndSet() returns true, so a
            // tap can be ignored.
            if (ParameterUtil.Block.canClickAndSet()) onClick()
        }
    } else modifier

    // Secondary color at 15% alpha, shared by both divider lines.
    val borderColor = MaterialTheme.colorScheme.secondary.copy(0.15f)

    // Clickable comes before padding, so the whole card, including its top padding, responds to
    // taps; background also precedes padding and fills behind it.
    val baseModifier = clickableModifier
        .fillMaxSize()
        .background(containerColor, shape)
        .padding(top = if (compact) 0.dp else Dimens.verySmallPadding)
        .drawBehind {
            // Lines are centered on the edges, so about half of the stroke falls outside the drawn
            // area. At density 2, the stroke is 4 px.
            val strokeWidth = 2.dp.toPx()
            val width = size.width
            val height = size.height

            // Right divider unless this is the last card, plus a bottom divider inset from the start
            if (showBorder) {
                if (!isLast) {
                    drawLine(
                        color = borderColor,
                        start = androidx.compose.ui.geometry.Offset(width, 0f),
                        end = androidx.compose.ui.geometry.Offset(width, height),
                        strokeWidth = strokeWidth,
                        cap = Stroke.DefaultCap
                    )
                }

                // The inset of 25 is in raw pixels, not dp, so it looks smaller on denser screens.
                drawLine(
                    color = borderColor,
                    start = androidx.compose.ui.geometry.Offset(25f, height),
                    end = androidx.compose.ui.geometry.Offset(width, height),
                    strokeWidth = strokeWidth,
                    cap = Stroke.DefaultCap
                )
            }
        }

    // A fixed height overrides minHeight, which applies only when height is null.
    val finalModifier = if (height != null) {
        baseModifier.height(height)
    } else {
        baseModifier.defaultMinSize(minHeight = minHeight)
    }

    Row(
        modifier = finalModifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
        content = content
    )
}
