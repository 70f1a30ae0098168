/*
 * Compose UI that lays out a cart icon, a switch and a question button in one right-aligned row,
 * plus a preview hosting it in the app theme. The caller owns the switch's MutableState, so the
 * row holds no state of its own.
 */
package com.galrerio.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.galrerio.R
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.theme.GalreRioTheme

@Composable
@Preview
fun PreviewAppShowStock(){
    // remember keeps this state across preview recompositions, and it starts true.
    val checkedState =  remember { mutableStateOf(true) }
    GalreRioTheme {
        // The trailing empty lambda fills onQuestionClick, and onCheckedChange keeps its null
        // default.
        AppShowStock(
            checkedState
        ){}
    }
}

/**
 * Right-aligned row with a cart icon, the show-stock switch bound to [checkedState]
 * and a question button.
 */
@Composable
fun AppShowStock(
    checkedState: MutableState<Boolean>,
    onCheckedChange: ((Boolean) -> Unit)? = null,
    onQuestionClick:() -> Unit
){
    // Arrangement.End packs the children against the right edge, and CenterVertically aligns their
    // differing heights.
    Row(modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null contentDescription leaves the icon decorative for accessibility services.
        Icon(painter = painterResource(id = R.drawable.ic_cart_shop),
            contentDescription = null,
            modifier = Modifier.size(Dimens.iconSize),
            tint = MaterialTheme.colorScheme.primary
        )
        Spacer(modifier = Modifier.width(Dimens.mediumSize))
        // The same MutableState instance is handed down, and the nullable onCheckedChange is
        // forwarded unchanged.
        AppSwitchButton(
            null,
            checkedState,
            modifier = Modifier.width(Dimens.mediumSize),
            onCheckedChange = onCheckedChange
        )
        Spacer(modifier = Modifier.width(12.dp))
        AppButtonQuestion(onQuestionClick = onQuestionClick)
    }
}
