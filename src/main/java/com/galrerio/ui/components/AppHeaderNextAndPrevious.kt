/*
 * Draws a header bar with a centred title between a previous chevron button and a next chevron
 * button, all tinted with the theme's primary colour. It holds no state: each tap goes straight to
 * the matching callback, so the caller decides what the title says and what a tap changes. A
 * private helper loads and tints each chevron drawable so both buttons share one look.
 */
package com.galrerio.ui.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galrerio.R
import com.galrerio.ui.theme.GalreRioTheme

@Composable
fun AppHeaderNextAndPrevious(
    title: String,
    onPreviousClick: () -> Unit,
    onNextClick: () -> Unit
) {
    val color = MaterialTheme.colorScheme.primary
    // One shared modifier gives both buttons a 35 dp size and a transparent rounded background,
    // and each button then adds its own alignment on top.
    val modifier = Modifier
        .background(Color.Transparent, RoundedCornerShape(50))
        .size(35.dp)
    // The box is full width and 45 dp tall, and every child positions itself with align, so the
    // TopStart default does not place any of them.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(45.dp),
        contentAlignment = Alignment.TopStart
    ) {
        IconButton(
            onClick = onPreviousClick,
            modifier = modifier.align(Alignment.CenterStart)
        ) {
            InternalIcon(
                color = color,
                idResource = R.drawable.ic_chevron_left
            )
        }
        // The title is centred on the whole box width, at 18 sp, independent of where the buttons
        // sit.
        AppText(
            text = title,
            modifier = Modifier
                .align(Alignment.Center),
            color = color,
            fontSize = 18.sp,
        )
        IconButton(
            onClick = onNextClick,
            modifier = modifier.align(Alignment.CenterEnd)
        ) {
            InternalIcon(
                color = color,
                idResource = R.drawable.ic_chevron_right
            )
        }
    }

}

/**
 * Renders a drawable resource at 42 dp in the given tint, with no content description.
 */
@Composable
private fun InternalIcon(
    color: Color,
    @DrawableRes idResource: Int,
) {
    Icon(
        painter = painterResource(id = idResource),
        contentDescription = null,
        modifier = Modifier.size(42.dp),
        tint = color
    )
}

@Preview(locale = "pt", showBackground = true, showSystemUi = true)
@Composable
fun PreviewHeader() {
    // The theme block is empty, so this preview shows no header.
    GalreRioTheme {
    }
}
