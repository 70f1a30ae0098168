/*
 * Single-line text that fits itself to its width by repeated layout. When a layout pass overflows,
 * onTextLayout lowers the size held in state, which recomposes Text and lays it out again. The
 * drawWithContent modifier hides every pass until one fits or the size stops shrinking.
 */
package com.galrerio.ui.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/**
 * One-line text that shrinks its font (by 10% per pass, not below 8 sp) until it fits the width
 * it is given. Nothing is drawn until the size fits.
 */
@Composable
fun AutoSizeText(
    text: String,
    modifier: Modifier = Modifier,
    fontSize: TextUnit = 16.sp,
    color: Color = Color.Unspecified,
    fontWeight: FontWeight? = null,
) {
    // Keyed on text and fontSize, so a new string or requested size starts again from the
    // requested size, hidden.
    val currentSize = remember(text, fontSize) { mutableStateOf(fontSize) }
    val readyToDraw = remember(text, fontSize) { mutableStateOf(false) }
    Text(
        text = text,
        modifier = modifier.drawWithContent { if (readyToDraw.value) drawContent() },
        fontSize = currentSize.value,
        color = color,
        fontWeight = fontWeight,
        maxLines = 1,
        softWrap = false,
        overflow = TextOverflow.Clip,
        onTextLayout = { result ->
            if (result.didOverflowWidth && currentSize.value.value > 8f) {
                // Example: 16 sp becomes 14.4, then 12.96, then 11.66, one step per layout.
                currentSize.value = (currentSize.value.value * 0.9f).sp
            } else {
                // Also reached once the size is 8 or less while still overflowing, so the text is
                // then drawn clipped.
                readyToDraw.value = true
            }
        }
    )
}
