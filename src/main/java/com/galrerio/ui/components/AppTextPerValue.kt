/*
 * Lays out a label-and-value row in Compose, with the label and an optional small disclaimer in a
 * weighted left column, the value end-aligned in a weighted right column, and an optional divider
 * beneath. AppTextPerValue first folds its many alias parameters into one label, value, font
 * weight, color, size and minimum height, each time taking the first set value in a fixed order.
 * AppTextPerValueAsCard maps its own few aliases and forwards to it. Two previews render the row
 * under the app theme, with and without a disclaimer.
 */
package com.galrerio.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galrerio.ui.theme.PrimaryVariantLightColor
import com.galrerio.ui.theme.ProductColor
import com.galrerio.ui.theme.GalreRioTheme
import com.galrerio.ui.theme.textMaterialGray

@Composable
fun AppTextPerValue(
	label: String = "",
	value: String = "",
	labelColor: Color = Color.Unspecified,
	valueColor: Color = Color.Unspecified,
	labelSize: TextUnit = TextUnit.Unspecified,
	valueSize: TextUnit = TextUnit.Unspecified,
	weight: FontWeight? = null,
	softWrap: Boolean = false,
	disclaimer: String? = null,
	modifier: Modifier = Modifier,
	disclaimerColor: Color = textMaterialGray,
	minHeight: Dp = 55.dp,
	compact: Boolean = false,
	labelWeight: Float = 1f,
	valueWeight: Float = 1f,
	// Other names the screens give the label, the value, their look and the row height
	title: String? = null,
	text: String? = null,
	textLeft: String? = null,
	description: String? = null,
	textRightState: String? = null,
	labelValue: String? = null,
	fontWeight: FontWeight? = null,
	isBold: Boolean = false,
	fontWeightLeft: FontWeight? = null,
	labelFontWeight: FontWeight? = null,
	color: Color = Color.Unspecified,
	textColor: Color = Color.Unspecified,
	colorRight: Color = Color.Unspecified,
	descriptionColor: Color = Color.Unspecified,
	size: TextUnit = TextUnit.Unspecified,
	fontSize: TextUnit = TextUnit.Unspecified,
	valueTextSize: TextUnit = TextUnit.Unspecified,
	descriptionTextSize: TextUnit = TextUnit.Unspecified,
	height: Dp? = null,
	rowHeight: Dp? = null,
	lineSpacingExtra: Dp? = null,
	space: Dp? = null,
	contentPadding: Dp? = null,
	spaceBefore: Dp = 0.dp,
	spaceAfter: Dp = 0.dp,
	isDeleted: Boolean = false,
	showDivider: Boolean = false,
) {
	// text is the value beside a given label, else the label (its screens use it both ways)
	val value = listOf(value, textRightState, labelValue, text.takeIf { label.isNotEmpty() }).firstOrNull { !it.isNullOrEmpty() }.orEmpty()
	// The label is the first non-empty of these, so text becomes the label only when no other
	// label name is set: text "Total" alone gives label "Total" and an empty value, while label
	// "Total" with text "5" gives value "5".
	val label = listOf(label, title, textLeft, description, text).firstOrNull { !it.isNullOrEmpty() }.orEmpty()
	// The value font weight takes weight, then fontWeight, then Bold when isBold is set, else
	// null.
	val weight = weight ?: fontWeight ?: if (isBold) FontWeight.Bold else null
	// The label's font weight comes only from these two, so weight, fontWeight and isBold never
	// touch the label.
	val labelFont = fontWeightLeft ?: labelFontWeight
	// Colors and sizes take the first entry that isn't Unspecified.
	val labelColor = listOf(labelColor, color, descriptionColor).firstOrNull { it != Color.Unspecified } ?: Color.Unspecified
	val valueColor = listOf(valueColor, colorRight, textColor).firstOrNull { it != Color.Unspecified } ?: Color.Unspecified
	// size and fontSize feed both sides after the side-specific names, so size 14.sp with
	// valueTextSize 16.sp gives a 14.sp label and a 16.sp value.
	val labelSize = listOf(labelSize, descriptionTextSize, size, fontSize).firstOrNull { it != TextUnit.Unspecified } ?: TextUnit.Unspecified
	val valueSize = listOf(valueSize, valueTextSize, size, fontSize).firstOrNull { it != TextUnit.Unspecified } ?: TextUnit.Unspecified
	// The first non-null of the height aliases wins over minHeight, which defaults to 55.dp.
	val minHeight = height ?: rowHeight ?: lineSpacingExtra ?: space ?: contentPadding ?: minHeight
	// The spacing padding sits outside the caller's modifier, and the combined modifier is applied
	// after the row's fixed 6.dp top padding.
	val modifier = Modifier.padding(top = spaceBefore, bottom = spaceAfter).then(modifier)

	Column {
		// compact replaces any minimum height with 28.dp.
		Row(
			modifier = Modifier
				.fillMaxWidth()
				.defaultMinSize(
					minHeight = minHeight.takeIf { !compact } ?: 28.dp
				)
				.padding(top = 6.dp)
				.then(modifier),
			horizontalArrangement = Arrangement.SpaceBetween,
			verticalAlignment = Alignment.CenterVertically
		) {
			// labelWeight and valueWeight split the row width, e.g. 1f and 1f give halves, while
			// 2f and 1f give the label two thirds.
			Column(
				modifier = Modifier
					.weight(labelWeight)
					.fillMaxWidth()
			) {
				AppText(
					text = label,
					textColor = labelColor,
					textSize = labelSize,
					softWrap = softWrap,
					fontWeight = labelFont,
					strikethrough = isDeleted,
				)

				// A non-null disclaimer is drawn even when blank, but the value gets its 10.dp
				// bottom padding only when the disclaimer has visible text.
				if (disclaimer != null) {
					AppText(
						text = disclaimer,
						textColor = disclaimerColor,
						textSize = 11.sp
					)
				}
			}

			// The value is end-aligned with 4.dp end padding and shares the label's strikethrough
			// when isDeleted is set.
			AppText(
				text = value,
				modifier = Modifier
					.weight(valueWeight)
					.padding(
						bottom = if (
							disclaimer != null &&
							disclaimer.isNotBlank()
						)
							10.dp
						else 0.dp
					)
					.fillMaxWidth()
					.padding(end = 4.dp),
				textColor = valueColor,
				textSize = valueSize,
				textAlign = TextAlign.End,
				softWrap = softWrap,
				fontWeight = weight,
				strikethrough = isDeleted
			)

		}
		// The divider sits under the Row inside the outer Column, so it spans the whole row.
		if (showDivider) HorizontalDivider()
	}
}

/**
 * Wraps AppTextPerValue for card-style screens, mapping its own alias names and leaving both
 * column weights at 1f.
 */
@Composable
fun AppTextPerValueAsCard(
	label: String = "",
	value: String = "",
	labelColor: Color = Color.Unspecified,
	valueColor: Color = Color.Unspecified,
	labelSize: TextUnit = TextUnit.Unspecified,
	valueSize: TextUnit = TextUnit.Unspecified,
	weight: FontWeight? = null,
	softWrap: Boolean = false,
	disclaimer: String? = null,
	modifier: Modifier = Modifier,
	disclaimerColor: Color = textMaterialGray,
	minHeight: Dp = 55.dp,
	compact: Boolean = false,
	// Other names the screens give the value, the row height and the fonts
	text: String? = null,
	height: Dp? = null,
	fontWeightValue: FontWeight? = null,
	styleLabel: FontWeight? = null,
	isBold: Boolean = false,
	starVisibility: Boolean = false,
) {
	// text replaces value whenever it is non-null, even when empty.
	val value = text ?: value
	// starVisibility appends a star, turning "Name" into "Name*".
	val label = if (starVisibility) "$label*" else label
	val minHeight = height ?: minHeight
	// Same order as the row's value weight, with fontWeightValue in place of fontWeight.
	val weight = weight ?: fontWeightValue ?: if (isBold) FontWeight.Bold else null
	// styleLabel is passed as labelFontWeight, so it sets only the label's font weight.
	AppTextPerValue(
		label = label,
		value = value,
		modifier = Modifier.then(modifier),
		labelColor = labelColor,
		valueColor = valueColor,
		labelSize = labelSize,
		valueSize = valueSize,
		weight = weight,
		softWrap = softWrap,
		disclaimer = disclaimer,
		disclaimerColor = disclaimerColor,
		minHeight = minHeight,
		compact = compact,
		labelFontWeight = styleLabel
	)
}

@Preview
@Composable
fun PreviewAppTextPerValue() {
	GalreRioTheme {
		AppTextPerValue(
			label = "Label",
			value = "Value",
			labelColor = PrimaryVariantLightColor,
			valueColor = ProductColor
		)
	}
}

@Preview
@Composable
fun PreviewAppTextPerValueWithDisclaimer() {
	// With a non-blank disclaimer, this preview shows the value's extra 10.dp bottom padding.
	GalreRioTheme {
		AppTextPerValue(
			label = "Label",
			value = "Value",
			disclaimer = "This is a disclaimer",
			labelColor = PrimaryVariantLightColor,
			valueColor = ProductColor
		)
	}
}
