/*
 * Renders the subscription purchase screen. Two blocking dialogs follow the view model's loading
 * flags, and the main content appears only after the payment options have loaded. Each product in
 * the view model becomes a tappable card that starts a purchase with the current Activity. A
 * restore button sets the confirming flag, waits, then queries valid purchases on the IO
 * dispatcher; the result goes to handleRestoreResult or setMsgValidate. With no products, the
 * screen shows a message chosen by internet availability instead of the restore button.
 */
package com.galrerio.ui.screen

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galrerio.R
import com.galrerio.ui.PayViewModel
import com.galrerio.ui.ProductSubsItem
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDisclaimer
import com.galrerio.ui.components.AppDisposableEffect
import com.galrerio.ui.components.AppLinkButton
import com.galrerio.ui.components.AppLoadingBlockingDialog
import com.galrerio.ui.components.AppLogoHeader
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppText
import com.galrerio.ui.screen.components.AppChevronRight
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.theme.GalreRioTheme
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Entry point for the payment screen; both dialogs are composed before the content, and each one
 * follows its own state flag in the view model.
 */
@Composable
fun PayScreen(
    appState: AppState,
    viewModel: PayViewModel
) {

    AppLoadingBlockingDialog(
        message = stringResource(R.string.wait_for_payment_options_load),
        state = viewModel.showLoadingState
    )
    AppLoadingBlockingDialog(
        message = stringResource(R.string.confirming_purchases_loading_dialog),
        state = viewModel.showLoadingConfirmPurchasesState
    )

    // Ties the view model and app state to this screen's composition lifetime.
    AppDisposableEffect(viewModel, appState)

    // While payment options are loading, only the blocking dialog shows; the product list and
    // buttons are not composed at all.
    if (!viewModel.showLoadingState.value) {

        PaymentScreenMainContent(appState, viewModel)

    }

}

/**
 * Builds the scrolling body in a fixed order: header, info link, product cards, an optional
 * currency disclaimer, then either the restore button or an unavailability message, followed by
 * the legal links.
 */
@Composable
private fun PaymentScreenMainContent(
    appState: AppState,
    viewModel: PayViewModel
) {

    AppColumnScroll {

        Spacer(modifier = Modifier.height(Dimens.largerPadding))
        AppLogoHeader(true, Modifier.height(48.dp))
        Spacer(modifier = Modifier.height(Dimens.largerPadding))
        AppText(stringResource(R.string.subscribe_to_my_loja))
        AppLinkButton(
            stringResource(R.string.learn_more_about),
            onClick = { appState.navigate(DetailsPayScreenRoute.route) }
        )

        // makePurchase needs an Activity, so the composition context is cast to one; the cast
        // throws if this screen is hosted by a non-Activity context.
        val activity = LocalContext.current as Activity
        viewModel.productDetailsList.forEachIndexed { index, item ->
            if(index > 0){
                Spacer(modifier = Modifier.height(3.dp))
            }
            SubscriptionOptionsCard(item) {
                // Requires productDetails to be non-null for every listed item, because the
                // non-null assertion runs when the card is tapped.
                viewModel.makePurchase(activity, item.productDetails!!)
            }
        }

        // The currency disclaimer shows only for a non-blank currency code other than BRL,
        // compared case-insensitively; a blank code or "brl" hides it.
        if (viewModel.currencyCode.trim().isNotEmpty() &&
            !viewModel.currencyCode.equals("BRL", ignoreCase = true)
        ) {
            AppText(
                viewModel.disclaimerTypeCurrency.value,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp)
            )
        }

        if (viewModel.productDetailsList.isNotEmpty()) {
            // stringResource is composable and cannot run inside the click lambda or the
            // coroutine, so all restore messages are resolved here and captured.
            val subsRestored = stringResource(R.string.subscription_restored_successfully)
            val alreadyHasSubs = stringResource(R.string.you_already_have_a_valid_subscription)
            val nothingToRestore = stringResource(R.string.you_do_not_have_a_valid_subscription)
            val errorToRestore = stringResource(R.string.an_error_occurred_while_trying_to_restore_your_subscription)
            AppLinkButton(
                stringResource(R.string.restore_or_Confirm_purchases),
                modifier = Modifier.padding(top = 12.dp),
                onClick = {
                    viewModel.showLoadingConfirmPurchasesState.value = true
                    appState.coroutineScope.launch(Dispatchers.IO) {
                        // Keeps the confirming dialog on screen for two seconds before the
                        // purchase query starts.
                        delay(2000L)
                        // If myLojaPayClient is null, the safe call skips the query, so no message
                        // is set and only the dialog flag is cleared.
                        viewModel.myLojaPayClient?.findValidPurchasesAsync(
                            onHasValidSubscriptions = {
                                handleRestoreResult(
                                    viewModel = viewModel,
                                    subsRestored = subsRestored,
                                    alreadyHasSubs = alreadyHasSubs,
                                    appState = appState,
                                    restored = it,
                                )
                            },
                            onHasNotAValidSubscription = { viewModel.setMsgValidate(msg = nothingToRestore) },
                            onConfirmPurchaseError = { viewModel.setMsgValidate(msg = errorToRestore) }
                        )
                        // Runs right after findValidPurchasesAsync returns, inside the same
                        // coroutine.
                        viewModel.showLoadingConfirmPurchasesState.value = false
                    }
                }
            )
        } else {
            // With internet available, the message says the payment service is unavailable;
            // otherwise the other resource string is used.
            val internetStatus =
                if (viewModel.isInternetAvailable.value) {
                    stringResource(R.string.payment_service_is_unavailable)
                }else{
                    stringResource(R.string.replication_error_negative_1009_13000_17020)
                }
            if (!viewModel.showLoadingState.value) {
                AppText(
                    internetStatus,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = Dimens.largerPadding, end = Dimens.largerPadding)
                )
            }
        }
        AppDisclaimer(
            stringResource(R.string.payment_subscription_disclaimer),
            modifier = Modifier.padding(top = 8.dp)
        )

        Spacer(modifier = Modifier.height(8.dp))
        AppLinkButton(
            stringResource(R.string.read_the_terms_of_use_and_privacy_policy),
            onClick = {
                appState.navigate(TermsOfUseMenuRoute.route)
            }
        )
        // Passes an empty string to the view model's subscription-management action.
        AppLinkButton(
            stringResource(R.string.manege_subscriptions),
            Modifier.fillMaxWidth(),
        ) { viewModel.openGooglePayStoreManegeSignaturesYourSelf("") }
    }
}

/**
 * A clickable card laid out as a Box, with title and description at the left, price at the
 * top-right, total at the bottom-right and a chevron centred at the right edge.
 */
@Composable
internal fun SubscriptionOptionsCard(
    item: ProductSubsItem,
    onClickAction: () -> Unit
){

    // The minimum height scales with the user's font scale so the stacked texts fit; for example,
    // a fontScale of 1.3 gives 82 × 1.3 = 106.6 dp, and 1.0 gives 82 dp.
    Box(
        modifier = Modifier
            .defaultMinSize(minHeight = (82 * LocalDensity.current.fontScale).dp)
            .fillMaxWidth()
            .background(
                color = MaterialTheme.colorScheme.surfaceContainer,
                shape = RoundedCornerShape(6.dp, 6.dp, 6.dp, 6.dp)
            )
            .clickable { onClickAction.invoke() },
        contentAlignment = Alignment.TopStart
    ) {
        // Centred vertically on the start edge, independent of the Box's TopStart content
        // alignment.
        Column(
            modifier = Modifier.align(Alignment.CenterStart),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            AppText(item.title, weight = FontWeight.Bold, fontSize = 12.sp)
            AppText(item.description, fontSize = 10.sp)
        }
        val priceModifier = Modifier.align(Alignment.TopEnd)
        AppText(item.price, modifier = priceModifier, fontSize = 12.sp)
        // The end padding keeps the total clear of the Box edge, while the price above it has no
        // padding.
        val totalModifier = Modifier
            .align(Alignment.BottomEnd)
            .padding(end = 6.dp)
        AppText(item.total, modifier = totalModifier, fontSize = 14.sp, weight = FontWeight.Bold)
        val iconNav = Modifier.align(Alignment.CenterEnd)
        AppChevronRight(iconNav)
    }
}

/**
 * Turns the restore callback's flag into a success message; only a real restore closes the screen.
 */
private fun handleRestoreResult(
    viewModel: PayViewModel,
    subsRestored: String,
    alreadyHasSubs: String,
    appState: AppState,
    restored: Boolean,
) {
    // When true, the success message gets a callback that closes the screen; when false, the user
    // is told they already hold a valid subscription and stays here.
    if (restored) {
        viewModel.setMsgSuccess(subsRestored) { appState.closeScreen() }
    } else {
        viewModel.setMsgSuccess(alreadyHasSubs)
    }
}

/**
 * Previews one card with sample BRL texts and an empty click action, so no purchase path runs.
 */
@Preview(showBackground = true)
@Composable
private fun SubscriptionOptionsCardPreview() {
    GalreRioTheme {
        SubscriptionOptionsCard(
            item = ProductSubsItem(
                title = "Assinatura (Subscription)",
                total = "R$48,60 BRL",
                price = "R$ 2,70 BRL",
                description = "Por 18 mes(es) ou 1,5 ano(s)"
            )
        ){

        }
    }
}
