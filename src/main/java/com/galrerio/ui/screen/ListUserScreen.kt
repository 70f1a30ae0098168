/*
 * Renders a scrollable list of users held by ListUserViewModel, with one clickable card per entry
 * and a yes/no alert whose visibility follows the view model's dialog state. Each recomposition
 * reads the view model's list, and while that list is empty a server progress indicator takes the
 * place of the cards. Each card asks the view model to turn its UserAux into display data. Card
 * taps and both alert buttons call back into the same view model, passing the shared AppState.
 */
package com.galrerio.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp

import com.galrerio.R
import com.galrerio.ui.components.AlertYesNo
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDefaultCard
import com.galrerio.ui.components.AppDisposableEffect
import com.galrerio.ui.components.AppMediumIcon
import com.galrerio.ui.components.AppServerProgress
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppText
import com.galrerio.ui.screen.components.AppChevronRight
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.viewmodels.ListUserViewModel
import com.galrerio.ui.viewmodels.UserAux

@Composable
fun ListUserScreen(
    appState: AppState,
    viewModel: ListUserViewModel
) {
    // The alert is composed ahead of the list, so its visibility follows viewModel.showDialogState
    // whether or not the list has entries.
    AlertUserAddition(viewModel,appState)

    AppDisposableEffect(viewModel,appState)

    AppColumnScroll {
        if(viewModel.list.isNotEmpty()){
            viewModel.list.forEach { aux ->
                CardUserItem(appState,viewModel,aux)
            }
        }else {
            // An empty list yields only the progress indicator, so no card is drawn until at least
            // one entry exists.
            AppServerProgress()
        }
    }
}

@Composable
private fun AlertUserAddition(
    viewModel: ListUserViewModel,
    appState: AppState,
) {
    AlertYesNo(
        body = "${stringResource(id = R.string.please_before_using_the_multiple_user_functionality)} ${stringResource(id = R.string.we_remind_you_that_each_user_must_have_a_subscription_on_their_device)}",
        showDialog = viewModel.showDialogState,
        success = stringResource(id = R.string.add_user),
        textNo = stringResource(id = R.string.view_rules),
        cancelable = false,
        onclickNo = {
            viewModel.redirectToHelp(appState)
        },
        onclickYes = {
            viewModel.redirectToAdd(appState)
        }
    )
}
@Composable
private fun CardUserItem(
    appState: AppState,
    viewModel: ListUserViewModel,
    aux: UserAux,
) {
    // Display data is derived from aux on every recomposition of the card, and the result must
    // expose image as an Android Bitmap, along with name and descType.
    val user = viewModel.getInformationAboutLine(aux,appState)

    AppDefaultCard(
        onClick = {
            viewModel.onClickLine(appState, aux)
        }
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
            modifier = Modifier.fillMaxWidth(),

        ) {
            // Weights 9 and 1 split the outer row's width, so on a 300dp row the icon and text get
            // 270dp and the chevron gets 30dp.
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
                modifier = Modifier.weight(9f)
            ) {
                AppMediumIcon(
                    imageBitmap = user.image.asImageBitmap(),
                    modifier = Modifier.padding(Dimens.smallPadding)
                )
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The name is limited to one line and ends in an ellipsis, so a long name
                    // cannot push the card taller.
                    AppText(
                        text = user.name,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                    // The description uses a smaller 10sp font and has no line limit, so it may
                    // wrap.
                    AppText(
                        text = user.descType,
                        fontSize = 10.sp,
                    )
                }
            }
            AppChevronRight(modifier = Modifier.weight(1f))
        }
    }
}
