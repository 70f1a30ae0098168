/*
 * Provides shared Compose text helpers for the screens. The general text composable resolves two
 * sets of parameter names into one Material Text call, and the product description and code
 * helpers are built on it with fixed sizes. A subcompose layout measures one composable at its
 * natural width and passes that width to a second one. The animated text uses BasicText with a
 * colour producer, so the colour fades to transparent and back without the style being rebuilt.
 * The previews show the animated text and the strikethrough text inside the app theme.
 */
package com.galrerio.ui.components

import androidx.compose.animation.animateColor
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicText
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorProducer
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

import com.galrerio.model.Product
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.theme.GalreRioTheme
import com.galrerio.ui.theme.dangerColor
import com.galrerio.ui.theme.textMaterialGray

/**
 * Aliases are resolved in pairs. A specified color beats textColor; fontSize beats textSize, which
 * beats size; non-null weight and align beat fontWeight and textAlign; but non-null textOverflow
 * and maxLine beat overflow and maxLines. For example, fontSize unspecified, textSize 14.sp and
 * size 20.sp give 14.sp.
 */
@Composable
fun AppText(
    text: String,
    style: TextStyle = LocalTextStyle.current,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    weight: FontWeight? = null,
    align: TextAlign? = null,
    maxLines: Int = Int.MAX_VALUE,
    fontSize: TextUnit = TextUnit.Unspecified,
    strikethrough: Boolean = false,
    overflow: TextOverflow = TextOverflow.Clip,
    lineHeight: TextUnit = TextUnit.Unspecified,
    // Other names the screens give the same values
    fontWeight: FontWeight? = null,
    textAlign: TextAlign? = null,
    textColor: Color = Color.Unspecified,
    textSize: TextUnit = TextUnit.Unspecified,
    size: TextUnit = TextUnit.Unspecified,
    softWrap: Boolean = true,
    maxLine: Int? = null,
    textOverflow: TextOverflow? = null,
) {
    // The line-through is applied with copy, so it replaces any text decoration already set in
    // style.
    var styleOverlay = style
    if (strikethrough) {
        styleOverlay =
            styleOverlay.copy(textDecoration = TextDecoration.LineThrough)
    }
    Text(
        text = text,
        modifier = modifier,
        color = if (color != Color.Unspecified) color else textColor,
        fontSize = if (fontSize != TextUnit.Unspecified) fontSize else if (textSize != TextUnit.Unspecified) textSize else size,
        fontWeight = weight ?: fontWeight,
        textAlign = align ?: textAlign,
        lineHeight = lineHeight,
        overflow = textOverflow ?: overflow,
        softWrap = softWrap,
        maxLines = maxLine ?: maxLines,
        style = styleOverlay

    )
}

// Measures viewToMeasure without constraints and hands its width to content.
@Composable
fun MeasureUnconstrainedViewWidth(
    viewToMeasure: @Composable () -> Unit,
    content: @Composable (measuredWidth: Dp) -> Unit,
) {
    // SubcomposeLayout measures viewToMeasure before content is composed, so content can depend on
    // the measured width. Empty Constraints() let viewToMeasure take its natural width, even if
    // that is wider than the parent. Only the first node each slot emits is used.
    SubcomposeLayout { constraints ->
        val measuredWidth = subcompose("viewToMeasure", viewToMeasure)[0]
            .measure(Constraints())
            .width.toDp()
        val contentPlaceable = subcompose("content") {
            content(measuredWidth)
        }[0].measure(constraints)
        // The layout takes the size of content alone. viewToMeasure is never placed, so it is
        // never drawn.
        layout(contentPlaceable.width, contentPlaceable.height) {
            contentPlaceable.place(0, 0)
        }
    }
}

@Composable
fun AppDescriptionProductAsText(product: Product?) {
    // A null product passes a null description, which shows as an empty line.
    AppDescriptionProductAsText(description = product?.description)
}

@Composable
fun AppDescriptionProductAsText(description: String?, maxLines: Int = 1) {
    // A null description still shows an empty text with the top padding. Longer text ends in an
    // ellipsis after maxLines, which is one line by default.
    AppText(
        text = (description ?: ""),
        modifier = Modifier.padding(top = Dimens.smallPadding),
        maxLines = maxLines,
        fontSize = 15.sp,
        overflow = TextOverflow.Ellipsis
    )
}

@Composable
fun AppProductCodeAsText(product: Product?) {
    // Nothing is shown for a null product, unlike the description helper. A null code gives an
    // empty line.
    if (product == null) {
        return
    }
    AppText(
        text = product.code ?: "",
        color = textMaterialGray,
        maxLines = 1,
        fontSize = 12.sp
    )
}

@Composable
fun AppTextAnimated(
    text: String,
    modifier: Modifier = Modifier,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontStyle: FontStyle? = null,
    fontWeight: FontWeight? = null,
    fontFamily: FontFamily? = null,
    letterSpacing: TextUnit = TextUnit.Unspecified,
    textDecoration: TextDecoration? = null,
    textAlign: TextAlign = TextAlign.Center,
    color: Color = dangerColor,
    style: TextStyle = LocalTextStyle.current
) {
    val infiniteTransition = rememberInfiniteTransition(label = "infinite transition")

    // The colour runs from color to transparent in 2000 ms and then back. It repeats forever, so
    // one full fade out and in takes 4000 ms.
    val colorAnim = infiniteTransition.animateColor(
        initialValue = color,
        targetValue = Color.Transparent,
        animationSpec = infiniteRepeatable(
            tween(2000),
            repeatMode = RepeatMode.Reverse
        ), label = "color"
    )

    // The producer reads colorAnim.value when the text is drawn, not when this function composes.
    // remember keeps the same producer as long as colorAnim stays the same.
    val colorProducer = remember(colorAnim) { ColorProducer { colorAnim.value } }

    // With merge, the unspecified or null arguments keep the values from style. textAlign defaults
    // to Center here.
    BasicText(
        text = text,
        modifier = modifier,
        style = style.merge(
            fontSize = fontSize,
            fontWeight = fontWeight,
            fontStyle = fontStyle,
            fontFamily = fontFamily,
            letterSpacing = letterSpacing,
            textDecoration = textDecoration,
            textAlign = textAlign,
        ),
        color = colorProducer
    )
}

@Preview(showBackground = true)
@Composable
fun PreviewText() {
    GalreRioTheme {
        // The preview uses headlineLarge size and weight with the default dangerColor.
        AppTextAnimated(
            text = "DANGER",
            fontSize = MaterialTheme.typography.headlineLarge.fontSize,
            fontWeight = MaterialTheme.typography.headlineLarge.fontWeight
        )
    }
}

@Preview(showBackground = true)
@Composable
fun PreviewTextDelete() {

    GalreRioTheme {
        // The empty TextStyle means the line-through is the only decoration shown.
        AppText(
            text = "DANGER", style = TextStyle(), strikethrough = true
        )
    }
}
