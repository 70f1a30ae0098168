/*
 * Renders the body of a modal bottom sheet of actions: a header with a title and a close button,
 * then one row for each visible action. BottomSheetModalContent reads the action list and sheet
 * state from AppState and passes them to BottomSheetContentLayout, whose close callback calls
 * appState.closeBottomSheet. Taps go through ParameterUtil.Block: sheet visibility changes and the
 * close button call freeClick, while an action row runs only when canClickAndSet allows it. An
 * empty action list closes the sheet as soon as it is composed.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.galrerio.ui.components

import android.util.Log
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.galrerio.R
import com.galrerio.ui.components.objects.TopBarAction
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.theme.GalreRioTheme
import com.galrerio.ui.theme.dangerColor
import com.galrerio.util.ParameterUtil

@Composable
fun BottomSheetModalContent(
    appState: AppState
) {
    // The list is read on each composition of this function, so the rows reflect whatever the
    // state holds at that time.
    val actions = appState.modalBottomSheetActions.value

    val modalBottomSheetState = appState.modalBottomSheetState

    // The trailing lambda becomes onCloseBottomSheetAction, so the close button, every action row
    // and the empty-list case all close through appState.
    BottomSheetContentLayout(
        appState,
        modalBottomSheetState,
        actions
    ) {
        appState.closeBottomSheet()
    }
}

@Composable
fun BottomSheetContentLayout(
    appState: AppState,
    modalBottomSheetState: SheetState,
    actions: List<TopBarAction>,
    onCloseBottomSheetAction: () -> Unit
) {
    // Keyed on the sheet state, so the collector restarts only when a different SheetState is
    // passed. snapshotFlow emits when isVisible changes, and each emission calls freeClick, so the
    // click block is released whenever the sheet shows or hides.
    LaunchedEffect(modalBottomSheetState) {
        snapshotFlow { modalBottomSheetState.isVisible }
            .collect { isVisible ->
                ParameterUtil.Block.freeClick()
                if (isVisible) {
                    Log.d("BOTTOM_SHEET", "Sheet is visible")
                } else Log.d("BOTTOM_SHEET", "Not visible")
            }
    }
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(Dimens.bigSize)
                .padding(start = Dimens.largerPadding),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            AppText(
                text = stringResource(id = R.string.options),
                fontSize = Dimens.fontTitle,
                color = MaterialTheme.colorScheme.secondary
            )
            // The close button calls freeClick without checking canClickAndSet, so closing is
            // never held back by the gate that the action rows use.
            IconButton(
                onClick = {
                    ParameterUtil.Block.freeClick()
                    onCloseBottomSheetAction()
                },
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_close),
                    contentDescription = stringResource(id = android.R.string.cancel),
                    tint = MaterialTheme.colorScheme.secondary
                )
            }
        }
        HorizontalDivider()
        // Actions with isVisible false get no row, but the sheet stays open. Only a list with no
        // entries at all takes the closing branch.
        if (actions.isNotEmpty()) {
            actions.forEach { action ->
                if (action.isVisible) {
                    BottomSheetListItem(
                        action.icon,
                        action.description,
                        action.typeAction
                    ) {
                        // When canClickAndSet returns false, the tap is dropped completely and the
                        // sheet does not close. Because onClick is nullable, an action without one
                        // only closes the sheet.
                        if (ParameterUtil.Block.canClickAndSet()) {
                            action.onClick?.let { it() }
                            onCloseBottomSheetAction()
                        }
                    }
                }
            }
        } else {
            // Nothing to show: close the sheet
            LaunchedEffect(modalBottomSheetState) {
                // Inside a LaunchedEffect, this runs once when the branch enters composition
                // rather than on every recomposition.
                onCloseBottomSheetAction()
            }
        }
    }
}

@Composable
fun BottomSheetListItem(
    icon: Int?,
    title: String,
    typeOfAction: TypeOfBottomAction,
    onItemClick: () -> Unit
) {
    // DANGER actions tint the icon, title and chevron with dangerColor; every other type uses the
    // theme's secondary color.
    val color =
        if (typeOfAction == TypeOfBottomAction.DANGER) dangerColor else MaterialTheme.colorScheme.secondary
    // The Box lets the chevron and divider sit over the full-width row, aligned to its end and
    // bottom, without taking part in the row's layout.
    Box {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    onItemClick()
                }
                .height(TextFieldDefaults.MinHeight)
                .padding(start = Dimens.largerPadding),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // When there is no icon, the 20dp spacer is still added, so the title sits closer to
            // the start edge than in rows with a 32dp icon.
            icon?.let {
                Icon(
                    painter = painterResource(id = icon),
                    contentDescription = title,
                    modifier = Modifier.size(32.dp),
                    tint = color
                )
            }
            Spacer(Modifier.width(20.dp))
            Text(text = title, color = color)
        }
        Icon(
            painter = painterResource(id = R.drawable.ic_chevron_double_right),
            contentDescription = "",
            modifier = Modifier
                .align(
                    Alignment.CenterEnd,
                )
                .padding(end = 4.dp),
            tint = color
        )
        // The 52dp start inset equals the 32dp icon plus the 20dp spacer.
        HorizontalDivider(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 52.dp, end = Dimens.smallPadding)
                .align(
                    Alignment.BottomCenter,
                )
        )
    }
}

@Composable
@Preview
fun BottomSheetListItemPreview() {
    // The preview wraps empty content in the theme, so it shows no list item.
    GalreRioTheme { }
}
