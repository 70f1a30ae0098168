/*
 * Shows a modal message dialog whose visibility follows a Boolean MutableState owned by the
 * caller. The dialog is drawn only while that state is true, and any dismiss request sets it back
 * to false. AppLoadingDialog lays out the message in a rounded, surface-coloured row, with an
 * optional circular progress indicator. AppLoadingBlockingDialog wraps it with click-outside
 * dismissal turned off, the indicator turned on and back-press dismissal off by default. The
 * previews open the dialog with short and long messages.
 */
package com.galrerio.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.theme.GalreRioTheme

/**
 * The default state starts false, so nothing is shown unless the caller passes a state and sets it
 * to true.
 */
@Composable
fun AppLoadingDialog(message:String,
                     state:MutableState<Boolean> = mutableStateOf(false),
                     dismissOnBackPress:Boolean = true,
                     dismissOnClickOutside:Boolean = true,
                     showLoadingProgressBar: Boolean = false,
                     modifier: Modifier = Modifier)
{
    if(state.value) {
        // Only the gestures enabled in DialogProperties trigger this callback; clearing the state
        // removes the Dialog on the next recomposition.
        Dialog(onDismissRequest = { state.value = false },
               properties = DialogProperties(
                   dismissOnBackPress = dismissOnBackPress,
                   dismissOnClickOutside = dismissOnClickOutside
               ))
        {
            // The caller's modifier is chained after the background, so any padding it adds falls
            // inside the coloured area.
            Row(modifier = Modifier
                    .defaultMinSize(minHeight = Dimens.bigSize)
                    .fillMaxWidth()
                    .padding(start = Dimens.mediumPadding, end = Dimens.mediumPadding)
                    .background(
                        color = MaterialTheme.colorScheme.surface,
                        shape = RoundedCornerShape(8.dp)
                    ).then(modifier),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ){
                // With the indicator shown, the weights split the row's width 6 to 1 and the text
                // is capped at two ellipsized lines. Alone, the text takes the full width with no
                // line limit.
                AppText(text = message,modifier = Modifier.weight(6f).padding(Dimens.mediumPadding),
                        maxLines = if(showLoadingProgressBar)2 else Int.MAX_VALUE,
                        overflow = if(showLoadingProgressBar) TextOverflow.Ellipsis else TextOverflow.Clip
                    )
                if(showLoadingProgressBar) {
                    AppCircularProgress(
                        modifier = Modifier
                            .padding(Dimens.mediumPadding)
                            .size(32.dp)
                            .weight(1f)
                    )
                }
            }
        }
    }
}

@Preview(showSystemUi = false, showBackground = true, widthDp = 700, heightDp = 700)
@Composable
fun PreviewAppLoadingDialog(){
    // The preview starts the state as true so the dialog is rendered open.
    val state:MutableState<Boolean> = remember {
        mutableStateOf(true)
    }

    GalreRioTheme {
        AppLoadingDialog("Loading ...",state = state, showLoadingProgressBar = true)
    }
}


@Composable
fun AppLoadingBlockingDialog(message: String, dismissOnBackPress:Boolean = false,state:MutableState<Boolean> = mutableStateOf(false),
                             modifier: Modifier = Modifier)
{
    // Arguments are passed by position in AppLoadingDialog's parameter order, and the small
    // padding is appended to the caller's modifier.
    AppLoadingDialog(message,state,dismissOnBackPress, dismissOnClickOutside = false, showLoadingProgressBar = true,modifier.padding(Dimens.smallPadding))
}

@Preview(showSystemUi = false, showBackground = true, widthDp = 900, heightDp = 1000)
@Composable
fun PreviewAppLoadingDialogTextBigger(){
    val state:MutableState<Boolean> = remember {
        mutableStateOf(true)
    }

    GalreRioTheme {
        // Without the progress indicator, this long message wraps over as many lines as it needs.
        AppLoadingDialog("This device has been inactivated because its user has been logged in on another device. " +
                "We don\\'t recommend that you continue using this device as the data saved on it will no longer be sent to the server " +
                "and we encourage you to immediately logout of this device. Your store should only be accessed by the new device.",
            state = state)
    }
}

@Preview(showSystemUi = false, showBackground = true, widthDp = 700, heightDp = 300)
@Composable
fun PreviewAppLoadingDialogTextBiggerWithProgress(){
    val state:MutableState<Boolean> = remember {
        mutableStateOf(true)
    }

    GalreRioTheme {
        // With the indicator on, this message is cut to two lines ending in an ellipsis.
        AppLoadingDialog("Loading text bigger, very big one, something so terrible to show in na short space",
            state = state, showLoadingProgressBar = true)
    }
}
