/*
 * Compose building blocks for the app's buttons: a tappable help icon, a main action button, a
 * selected/unselected toggle button, a link-style button with an arrow, a transparent text button
 * and a loading row with a spinner. AppButton accepts several alias parameters for text, style,
 * padding, modifier and click handler. It collapses each group into one effective value by a fixed
 * precedence, then builds its color, width and click guard from those values. The other
 * composables take their inputs directly, and most of them pick colors from MaterialTheme or from
 * whether the system is in dark theme.
 */
package com.galrerio.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

import com.galrerio.R
import com.galrerio.enums.TypeButtonEnum
import com.galrerio.ui.theme.buttonDarkThemeRedColor
import com.galrerio.ui.theme.dangerColor
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.theme.LightGreenColor
import com.galrerio.ui.theme.LinkColor
import com.galrerio.ui.theme.LinkColorDark
import com.galrerio.ui.theme.GalreRioTheme
import com.galrerio.ui.theme.textColorTopBarTitle
import com.galrerio.util.ParameterUtil

/**
 * The whole icon is the tap target at Dimens.mediumIconSize, tinted with the theme primary; its
 * contentDescription is null, so accessibility services get no label for it.
 */
@Composable
fun AppButtonQuestion(
    modifier: Modifier = Modifier, onQuestionClick: () -> Unit
) {
    Icon(
        painter = painterResource(id = R.drawable.ic_help_circle),
        contentDescription = null,
        modifier = modifier
            .size(Dimens.mediumIconSize)
            .clickable(onClick = onQuestionClick),
        tint = MaterialTheme.colorScheme.primary
    )
}

/**
 * A caller can pass its own focusRequester to move focus to this button from elsewhere; the
 * default is remembered so it survives recomposition.
 */
@Composable
fun AppButton(
    enabled: Boolean = true,
    text: String = "",
    modifier: Modifier = Modifier,
    type: TypeButtonEnum = TypeButtonEnum.NORMAL,
    width: Dp = 0.dp,
    shape: Shape = MaterialTheme.shapes.small,
    values: PaddingValues = ButtonDefaults.ContentPadding,
    fontSize: TextUnit = TextUnit.Unspecified,
    icon: (@Composable () -> Unit)? = null,
    focusRequester: FocusRequester = remember { FocusRequester() },
    height: Dp = 48.dp,
    // Other names the screens give the same values
    title: String? = null,
    textButton: String? = null,
    label: String? = null,
    buttonName: String? = null,
    value: String? = null,
    description: String? = null,
    typeButtonEnum: TypeButtonEnum? = null,
    typeButton: TypeButtonEnum? = null,
    buttonEnum: TypeButtonEnum? = null,
    styleButton: TypeButtonEnum? = null,
    typeEnum: TypeButtonEnum? = null,
    contentPadding: PaddingValues? = null,
    paddingValues: PaddingValues? = null,
    padding: PaddingValues? = null,
    outLinePaddingValues: PaddingValues? = null,
    roundedOuterPadding: PaddingValues? = null,
    modifierButton: Modifier = Modifier,
    cbAction: (() -> Unit)? = null,
    action: (() -> Unit)? = null,
    onAction: (() -> Unit)? = null,
    btnAction: (() -> Unit)? = null,
    onclick: (() -> Unit)? = null,
    onClick: (() -> Unit)? = null,
) {
    // The first non-null, non-empty entry wins, and `text` itself is checked first; for example
    // text = "" with label = "Save" gives "Save", and if every entry is empty the result is "".
    val text = listOf(text, title, textButton, label, buttonName, value, description)
        .firstOrNull { !it.isNullOrEmpty() }.orEmpty()
    // Unlike text, the aliases here are checked before the plain parameter, which is only the
    // fallback; for example typeButton = DANGER overrides type = OK.
    val type = typeButtonEnum ?: typeButton ?: buttonEnum ?: styleButton ?: typeEnum ?: type
    // Same precedence as the type: any non-null alias beats the `values` default of
    // ButtonDefaults.ContentPadding.
    val values = contentPadding ?: paddingValues ?: padding ?: outLinePaddingValues ?: roundedOuterPadding ?: values
    // Both modifiers are kept: `modifier` is applied first and `modifierButton` is appended after
    // it.
    val modifier = modifier.then(modifierButton)
    // onClick is checked before the aliases; if all of them are null, the tap does nothing.
    val onClick: () -> Unit = onClick ?: cbAction ?: action ?: onAction ?: btnAction ?: onclick ?: {}

    val isDarkTheme = isSystemInDarkTheme()

    // DANGER is the only type whose color depends on dark theme; NORMAL and any other unlisted
    // type fall to inversePrimary.
    val color: Color =

        when (type) {
            TypeButtonEnum.DANGER -> if (isDarkTheme) {
                buttonDarkThemeRedColor
            } else {
                dangerColor
            }

            TypeButtonEnum.DANGER_ALERT -> Color.Red
            TypeButtonEnum.HELP_ALERT -> MaterialTheme.colorScheme.secondary
            TypeButtonEnum.OK -> LightGreenColor
            else -> MaterialTheme.colorScheme.inversePrimary
        }

    // A positive width fixes the button to it, for example 120.dp; the default 0.dp, or any
    // negative value, makes it fill the available width.
    val modifierFill = if (width > 0.dp) {
        modifier.width(width)
    } else {
        modifier.fillMaxWidth()
    }

    // The disabled container keeps the chosen hue at half alpha, so a disabled DANGER button still
    // reads as red, only faded.
    val colors = ButtonDefaults.buttonColors().copy(
        containerColor = color,
        disabledContainerColor = color.copy(alpha = 0.5f),
        disabledContentColor = MaterialTheme.colorScheme.onPrimary.copy(alpha = 0.5f)
    )

    // The callback runs only when ParameterUtil.Block.canClickAndSet() returns true, and focus
    // moves to this button before it runs. requestFocus works because focusRequester is attached
    // in the modifier chain ahead of focusable; a requester attached to no node throws when asked
    // for focus.
    Button(
        onClick = {
            if (ParameterUtil.Block.canClickAndSet()) {
                focusRequester.requestFocus()
                onClick()
            }
        },
        modifier = modifierFill
            .defaultMinSize(minHeight = height)
            .clip(RoundedCornerShape(10.dp))
            .focusRequester(focusRequester)
            .focusable(),
        enabled = enabled,
        shape = shape,
        colors = colors,
        contentPadding = values
    ) {
        // The icon, if any, sits before the label inside the button's row; the label is always
        // uppercased.
        icon?.invoke()
        Text(
            text = text.uppercase(),
            color = Color.White,
            fontSize = fontSize,
            style = MaterialTheme.typography.labelMedium,

            )
    }
}

@Composable
fun AppSelectButton(
    selected: Boolean,
    text: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // Selected uses primary/onPrimary, and unselected uses surfaceContainerHighest/onBackground,
    // so only the colors change between the two states.
    val colors = if (selected) {
        ButtonDefaults.buttonColors().copy(
            containerColor = MaterialTheme.colorScheme.primary,
            contentColor = MaterialTheme.colorScheme.onPrimary
        )
    } else {
        ButtonDefaults.buttonColors().copy(
            containerColor = MaterialTheme.colorScheme.surfaceContainerHighest,
            contentColor = MaterialTheme.colorScheme.onBackground,
        )
    }

    // The 2dp padding sits inside the fixed 48dp height, so the visible clipped button is 44dp
    // tall; the clip comes after the padding, so it rounds that inner area.
    Button(
        onClick = onClick,
        modifier = modifier
            .fillMaxWidth()
            .height(48.dp)
            .padding(2.dp)
            .clip(RoundedCornerShape(Dimens.xBigLargerPadding)),
        colors = colors
    ) {
        Text(
            text = text.uppercase(),
            style = MaterialTheme.typography.labelMedium
        )
    }
}

@Composable

fun AppLinkButton(
    linkDescription: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // The transparent container and zero-width transparent border leave only the text and arrow
    // visible.
    OutlinedButton(
        onClick = onClick,
        modifier = modifier,
        colors = ButtonDefaults.outlinedButtonColors().copy(
            containerColor = Color.Transparent
        ),
        border = BorderStroke(0.dp, Color.Transparent)
    ) {
        // One color is shared by the text and the arrow, so both switch together with dark theme.
        val color = if (isSystemInDarkTheme()) LinkColorDark else LinkColor
        AppText(
            text = linkDescription,
            color = color,
            modifier = Modifier.padding(end = 12.dp)
        )
        // The text's 12dp end padding plus the icon's 8dp start padding give a 20dp gap, and the
        // 28dp box leaves a 20dp-wide area for the arrow.
        Icon(
            painter = painterResource(id = R.drawable.ic_arrow_liked_option),
            contentDescription = null,
            modifier = Modifier
                .size(28.dp)
                .padding(start = 8.dp),
            tint = color
        )
    }
}

@Composable
fun PreViewButtonDark() {
    GalreRioTheme {

    }
}

@Preview(showBackground = true)
@Composable
fun PreViewButton() {
    GalreRioTheme {

    }
}


@Composable
fun PreviewAppSelectButton() {
    GalreRioTheme {

    }
}

@Composable
fun PreviewAppButtonQuestion() {
    GalreRioTheme {
    }
}

@Composable
fun PreviewAppButtonQuestionDark() {
    GalreRioTheme {
    }
}

@Composable
fun PreviewAppLinkButton() {
    GalreRioTheme {

    }
}

@Composable
fun AppAlertButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    label: String
) {
    // The container is transparent whether enabled or not, and the 1dp border is transparent too,
    // so only the label in textColorTopBarTitle shows.
    val colors = ButtonDefaults.buttonColors().copy(
        containerColor = Color.Transparent,
        disabledContainerColor = Color.Transparent
    )
    val border = BorderStroke(1.dp, Color.Transparent)
    OutlinedButton(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        colors = colors,
        border = border,
        contentPadding = PaddingValues(horizontal = 8.dp, vertical = 8.dp)
    ) {
        Text(
            text = label,
            color = textColorTopBarTitle
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun AppAlertButtonPreview() {
    GalreRioTheme {

    }
}

/**
 * The spinner and label are centered together in a row; the spinner is 22dp.
 */
@Composable
fun ButtonLoading(
    text: String? = null,
    modifier: Modifier = Modifier
) {
    Row(
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier
    ) {

        AppCircularProgress(modifier = Modifier.size(22.dp))

        // A null text falls back to the R.string.loading resource; an empty string is shown as
        // given.
        AppText(
            text = text ?: stringResource(R.string.loading),
            modifier = Modifier.padding(start = Dimens.mediumPadding),
            color = MaterialTheme.colorScheme.primary,
            fontWeight = FontWeight.Bold
        )
    }
}

@Preview(showBackground = true)
@Composable
fun ButtonLoadingPreview() {
    GalreRioTheme {

    }
}
