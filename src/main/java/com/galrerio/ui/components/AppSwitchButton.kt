/*
 * Draws a labelled Material 3 switch in a row, with the text on either side and an optional
 * divider underneath. The public AppSwitchButton folds its many alternative parameter names into
 * one state, one label, one enabled flag and one callback. It then hands them to a private
 * composable that lays out the row. The switch writes the new value into the caller's MutableState
 * before calling the callback, so shared state and screen stay in step. A card variant wraps the
 * same button with padding, a fixed height and, in dark theme, a shadow.
 */
package com.galrerio.ui.components

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.theme.GalreRioTheme

/**
 * 스위치 버튼
 *
 * @param description 설명
 * @param checkedState 체크 상태
 * @param enabled 활성 상태
 * @param isTextLeft 텍스트 왼쪽 여부
 * @param isSpaceBetween 텍스트, 버튼끼리 정렬 방식
 * @param modifier 모디파이어
 * @param textModifier 텍스트 모디파이어
 * @param onChange 상태 변경
 */
@Composable
fun AppSwitchButton(
    description: String? = null,
    checkedState: MutableState<Boolean>? = null,
    enabled: Boolean = true,
    isTextLeft: Boolean = true,
    isSpaceBetween: Boolean = true,
    modifier: Modifier = Modifier,
    textModifier: Modifier = Modifier,
    compact: Boolean = false,
    // Other names the screens give the state, the text and the callback
    checked: MutableState<Boolean>? = null,
    isCheck: MutableState<Boolean>? = null,
    state: MutableState<Boolean>? = null,
    switchState: MutableState<Boolean>? = null,
    value: MutableState<Boolean>? = null,
    fieldValue: MutableState<Boolean>? = null,
    label: String? = null,
    text: String? = null,
    labelText: String? = null,
    labelTitle: String? = null,
    optionTitle: String? = null,
    enable: Boolean = true,
    fillMaxWidth: Boolean = false,
    showDivider: Boolean = false,
    onCheckedChange: ((Boolean) -> Unit)? = null,
    onChange: ((Boolean) -> Unit)? = null,
) {
    // The first non-null state among the alias parameters wins, in the order written; for example,
    // passing both checked and state uses checked. If none is passed, a state remembered at this
    // call site and starting at false is used, so the switch still toggles by itself.
    val switchChecked = checkedState ?: checked ?: isCheck ?: state ?: switchState ?: value ?: fieldValue
        ?: remember { mutableStateOf(false) }
    // The label is description, or else the first non-null of label, text, labelText, labelTitle
    // and optionTitle. The switch is enabled only when both enabled and enable are true. onChange
    // takes precedence over onCheckedChange, so at most one of them is called.
    AppSwitchButtonInternal(
        description = description ?: listOf(label, text, labelText, labelTitle, optionTitle).firstOrNull { it != null },
        checkedState = switchChecked,
        enabled = enabled && enable,
        isTextLeft = isTextLeft,
        isSpaceBetween = isSpaceBetween,
        modifier = if (fillMaxWidth) modifier.fillMaxWidth() else modifier,
        textModifier = textModifier,
        onChange = onChange ?: onCheckedChange,
    )
    // The divider is emitted as a sibling after the row, so it appears below the row only when the
    // parent stacks its children vertically, as the preview's Column does.
    if (showDivider) AppSwitchDivider()
}

@Composable
fun AppSwitchDivider(modifier: Modifier = Modifier) {
    // Inset 24dp at the start and 8dp at the end, with no vertical padding.
    HorizontalDivider(
        modifier = modifier.padding(start = 24.dp, top = 0.dp, end = 8.dp, bottom = 0.dp),
    )
}

@Composable
private fun AppSwitchButtonInternal(
    description: String?,
    checkedState: MutableState<Boolean>,
    enabled: Boolean,
    isTextLeft: Boolean,
    isSpaceBetween: Boolean,
    modifier: Modifier,
    textModifier: Modifier,
    onChange: ((Boolean) -> Unit)?,
) {
    // SpaceBetween only has an effect when the row has spare width, so the row is made to fill the
    // width in that mode.
    val modifierInternal = if (isSpaceBetween) {
        modifier.fillMaxWidth()
    } else modifier
    val arrangement = if (isSpaceBetween) Arrangement.SpaceBetween else Arrangement.Start

    // Every child carries a weight: text 6 and switch 1. In a 350dp row with a label, that gives
    // the text 300dp and the switch 50dp.
    Row(modifier = modifierInternal, horizontalArrangement = arrangement, verticalAlignment = Alignment.CenterVertically) {
        // 왼쪽 텍스트
        if (isTextLeft) {
            // The new value is stored in checkedState first and then passed to onChange, so the
            // callback already sees the updated state.
            DescriptionSwitchText(description = description, modifier = textModifier.weight(6f, fill = true))
        }
        // 스위치
        Switch(
            checked = checkedState.value,
            onCheckedChange = {
                checkedState.value = it
                onChange?.invoke(it)
            },
            modifier = Modifier.weight(1f, fill = true),
            enabled = enabled,
            colors = SwitchDefaults.colors(),
        )

        // 오른쪽 텍스트
        if (isTextLeft.not()) {
            // Same weight as the left text; when isTextLeft is false the switch is placed first.
            DescriptionSwitchText(description = description, modifier = textModifier.weight(6f, fill = true))
        }
    }

}

/**
 스위치 버튼 카드 형태
 */
@Composable
private fun AppSwitchButtonCard(
    description: String? = null,
    checkedState: MutableState<Boolean>,
    enabled: Boolean = true,
    isTextLeft: Boolean = true,
    isSpaceBetween: Boolean = true,
    modifier: Modifier = Modifier,
    textModifier: Modifier = Modifier,
    onChange: ((Boolean) -> Unit)? = null,
) {
    // Only in dark theme, a black 8dp shadow is chained after the caller's modifiers.
    val modifierInternal = if(isSystemInDarkTheme()) {
        modifier
            .shadow(
                8.dp,
                ambientColor = androidx.compose.ui.graphics.Color.Black,
                spotColor = androidx.compose.ui.graphics.Color.Black
            )
    } else modifier
    // The card height is fixed to TextFieldDefaults.MinHeight, with a 2dp elevation on top of any
    // dark-theme shadow.
    Card(
        modifier = modifierInternal.height(TextFieldDefaults.MinHeight),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
    ) {
        // checkedState is passed straight through, so the card's switch and the caller read and
        // write the same state.
        AppSwitchButton(
            description = description,
            checkedState = checkedState,
            enabled = enabled,
            isTextLeft = isTextLeft,
            isSpaceBetween = isSpaceBetween,
            modifier = Modifier.padding(start = Dimens.startingPaddingCardShadow, top = Dimens.smallPadding, end = Dimens.smallPadding, bottom = Dimens.smallPadding),
            textModifier = textModifier,
            onChange = onChange,
        )
    }
}

@Composable
private fun DescriptionSwitchText(description: String?, color: Color = Color.Unspecified, modifier: Modifier = Modifier) {
    // With a null description nothing is emitted, so the weighted modifier is dropped. The switch
    // then becomes the row's only weighted child and takes its full width.
    description?.let {
        AppText(
            text = it,
            modifier = modifier,
            color = color,
        )
    }
}

@Composable
@Preview
fun PreviewSwitch() {
    // sw2 is shared by the last three buttons, so toggling any one of them in an interactive
    // preview toggles all three.
    val sw1 = remember { mutableStateOf(true) }
    val sw2 = remember { mutableStateOf(false) }
    GalreRioTheme {
        Surface(color = Color.White) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                AppSwitchButton(
                    description = "Some thing here to show",
                    checkedState = sw1,
                    isTextLeft = false,
                )
                AppSwitchDivider()
                AppSwitchButton(
                    description = "Some thing here to show",
                    checkedState = sw2,
                )
                AppSwitchDivider()
                // The long label gets only its six-sevenths share of the width, which keeps the
                // switch inside the row.
                AppSwitchButton(
                    description = "Some thing here to show. a very long text to test if switch will fit well",
                    checkedState = sw2,
                    isTextLeft = true,
                    isSpaceBetween = true,
                )
                AppSwitchButton(
                    description = "Some thing here to show",
                    checkedState = sw2,
                    compact = true,
                )

            }
        }
    }
}
