package com.galrerio.ui.components

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import com.galrerio.ui.theme.Dimens

/**
 * Screen body column. It scrolls vertically unless one of the scroll flags is false (screens that
 * hold a lazy list or scroll an inner column pass false). isRefreshing shows a progress line on
 * top; gradient paints the background from the surface colour down to the background colour;
 * addBottomPaddingOnEmptyList leaves room at the bottom so the last field is not hidden by the
 * bottom bar; showContent false leaves the column empty.
 */
@Composable
fun AppColumnScroll(
    isScrollable: Boolean = true,
    modifier: Modifier = Modifier,
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    scrollState: ScrollState = rememberScrollState(),
    scroll: Boolean = true,
    scrollEnabled: Boolean = true,
    isInternalScrollable: Boolean = true,
    isRefreshing: Boolean = false,
    showContent: Boolean = true,
    addBottomPaddingOnEmptyList: Boolean = false,
    gradient: Boolean = false,
    content: @Composable ColumnScope.() -> Unit
) {
    val canScroll = isScrollable && scroll && scrollEnabled && isInternalScrollable
    var columnModifier = Modifier.fillMaxSize()
    if (gradient) {
        columnModifier = columnModifier.background(
            Brush.verticalGradient(
                listOf(MaterialTheme.colorScheme.surface, MaterialTheme.colorScheme.background)
            )
        )
    }
    if (canScroll) columnModifier = columnModifier.verticalScroll(scrollState)
    Column(
        modifier = columnModifier.then(modifier),
        verticalArrangement = verticalArrangement,
        horizontalAlignment = horizontalAlignment
    ) {
        if (isRefreshing) {
            LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
        }
        if (showContent) {
            content()
        }
        if (addBottomPaddingOnEmptyList) {
            Spacer(modifier = Modifier.height(Dimens.veryBigLargerPadding))
        }
    }
}
