/*
 * Builds a scrolling screen for one client's debt. It shows the client's name, the total owed, a
 * field for the amount to pay with the debt left after it, a payment type picker, and a list of
 * installments. Every value and action goes through one DebtClientViewModel. Each installment card
 * keeps only its own switch and spinner state, and hands the Payment behind it to the view model
 * when the user taps the card, the paid switch or the WhatsApp icon.
 */
package com.galrerio.ui.screen.client

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.galrerio.R
import com.galrerio.model.DebtClientViewModel
import com.galrerio.model.ItemDebtClienteTable
import com.galrerio.model.Payment
import com.galrerio.ui.components.AppCircularProgress
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDefaultCard
import com.galrerio.ui.components.AppDisclaimer
import com.galrerio.ui.components.AppDisposableEffect
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppImageLabel
import com.galrerio.ui.components.AppLoadingBlockingDialog
import com.galrerio.ui.components.AppMoneyTextField
import com.galrerio.ui.components.AppSelectField
import com.galrerio.ui.components.AppSmallIcon
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppSwitchButton
import com.galrerio.ui.components.AppText
import com.galrerio.ui.components.AppTextPerValueAsCard
import com.galrerio.ui.screen.components.AppChevronRight
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.theme.secondaryLightColor

@Composable
fun ClientInstallmentPayScreen(
    appState: AppState,
    viewModel: DebtClientViewModel
){
    // Blocks the whole screen while viewModel.showLoadingState is set. This is separate from the
    // small spinner on each card.
    AppLoadingBlockingDialog(stringResource(R.string.please_wait_a_little), true,
        state = viewModel.showLoadingState)

    AppDisposableEffect(viewModel, appState)

    // The sections are stacked top to bottom in this order inside one scrolling column.
    AppColumnScroll {
        ClientSession(viewModel.lblName.value)

        FinancialSession(viewModel)

        PaymentTypeSession(appState, viewModel)

        InstallmentSession(appState, viewModel)
    }
}

@Composable
private fun InstallmentSession(
    appState: AppState,
    viewModel: DebtClientViewModel
) {
    AppFormSession(stringResource(R.string.installments)) {

        // The switch shows viewModel.swPendentOnly, and each toggle only calls changePendingOnly.
        // The list below is drawn exactly as the view model holds it, with no filtering here.
        AppSwitchButton(stringResource(R.string.only_pending), viewModel.swPendentOnly,
            fillMaxWidth = true,
            onCheckedChange = {viewModel.changePendingOnly()})
        HorizontalDivider(modifier = Modifier.padding(start = 8.dp))

        // An empty list shows a centered message in place of the cards.
        if (viewModel.list.isEmpty()) {
            CustomerHasNoInstallmentMessage()
        } else {
            // Each payment becomes a display row through getObjectToTable. The raw Payment is
            // still passed on for the card click and the WhatsApp icon.
            viewModel.list.forEach { payment ->
                PaymentItemCard(
                    appState,
                    viewModel.getObjectToTable(payment),
                    viewModel,
                    payment
                )
            } //FOR
        } //if
    } //card
}//private fun


@Composable
private fun CustomerHasNoInstallmentMessage() {
    AppText(stringResource(R.string.client_do_not_have_installments),
        modifier = Modifier.fillMaxWidth()
            .padding(top = Dimens.smallPadding, bottom = Dimens.smallPadding),
        textAlign = TextAlign.Center
    )
}

/**
 * Draws one installment card with the date, value and installment count on the left, the paid
 * switch at the top right, the WhatsApp icon at the bottom right and a chevron in the middle of
 * the right edge. Tapping the card body calls clickLineOfTable.
 */
@Composable
private fun PaymentItemCard(
    appState: AppState,
    item: ItemDebtClienteTable,
    viewModel: DebtClientViewModel,
    payment: Payment,
) {
    // The paid switch reads this state, which starts from item.swPay. Both are written together on
    // every change so that the row and the switch agree.
    val swPaid = mutableStateOf( item.swPay )

    AppDefaultCard(
        onClick  = {viewModel.clickLineOfTable(appState, payment)}
    ) {

        Box(modifier = Modifier.fillMaxWidth()) {
            Column (modifier = Modifier
                .align(Alignment.CenterStart)){
                AppImageLabel(R.drawable.icon_calendar, item.lblDate)
                AppImageLabel(R.drawable.icon_profit, item.lblValue, color = secondaryLightColor)
                AppImageLabel(R.drawable.icon_transaction_list, item.lblAmountInstallment)
            }

            // Kept per card and passed to actionPayLine, so the view model can replace this card's
            // switch with a small spinner while the payment runs.
            val showLoading = remember { mutableStateOf(false) }

            if (showLoading.value) {
                AppCircularProgress(
                    modifier = Modifier
                        .size(Dimens.iconSmallSize)
                        .align(Alignment.TopEnd)
                )
            } else {
                // The 52dp end padding keeps the label to the left of the switch, which shares the
                // TopEnd corner.
                AppText(
                    stringResource(R.string.paid) + ": ",
                    modifier = Modifier
                        .padding(end = 52.dp)
                        .align(Alignment.TopEnd)
                )

                // The new value is written to item.swPay before actionPayLine is called, so the
                // view model receives the updated item.
                Switch(
                    checked = swPaid.value, modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(end = 4.dp, bottom = 12.dp),
                    onCheckedChange = {
                        item.swPay = it
                        swPaid.value = it

                        viewModel.actionPayLine(item, appState, showLoading) { hasError ->
                            //se deu erro, faz voltar o componente pra valor anterior
                            if (hasError) {
                                // Flips the switch back to its value before the tap. For example,
                                // a switch just turned on (true) becomes false again, and
                                // item.swPay is set to false to match.
                                swPaid.value = !swPaid.value
                                item.swPay = swPaid.value
                            }
                        }
                    }
                )
            }

            // Only the icon is clickable here, and it hands this card's Payment to
            // viewModel.whatsapp.
            Image(
                painter = painterResource(R.drawable.icon_whatsapp),
                contentDescription = null,
                modifier = Modifier
                    .clickable {viewModel.whatsapp(payment)}
                    .align(Alignment.BottomEnd)
                    .size(Dimens.mediumIconSize)
            )

            AppChevronRight(
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .padding(Dimens.smallPadding)
            )
        }


    }
}


@Composable
private fun PaymentTypeSession(
    appState: AppState,
    viewModel: DebtClientViewModel
) {
    AppFormSession(stringResource(R.string.type_of_payment)) {
        AppSelectField(appState, viewModel, viewModel.listTypePayment,
            viewModel.typePaymentSelected, onValidate = { viewModel.needRecalc = true; true;} )
        AppDisclaimer(stringResource(R.string.payment_type_used_to_make_the_debit_payment))
    }
}

/**
 * Shows the total debt in red, then the amount to pay, then the debt left after that amount.
 */
@Composable
private fun FinancialSession(viewModel: DebtClientViewModel) {
    AppFormSession(stringResource(R.string.finance)) {
        AppTextPerValueAsCard(stringResource(R.string.report_profit_msg16), viewModel.lblDebtTotal.value, valueColor = Color.Red, height = 32.dp)

        AppMoneyTextField(viewModel.txtPay, label = stringResource(R.string.pay),
            modifier = Modifier.fillMaxWidth(),
            onFocusChanged = { if (!it) viewModel.calcDebtLeftAction() }
        )

        AppTextPerValueAsCard(stringResource(R.string.debit_left)+":", viewModel.lblDebtLeft.value, height = 32.dp)

        AppDisclaimer(stringResource(R.string.the_values_reported_as_paid_will_be_debited_from_sales_and_debit_installments_closer_to_the_due_date))
    }
}

/**
 * Shows the client's name next to a client icon in a single row.
 */
@Composable
private fun ClientSession(clientName: String) {
    AppFormSession(stringResource(R.string.client)) {
        val valueToDisplay = clientName

        Row(
            Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            AppSmallIcon(icon = R.drawable.icon_client)
            Spacer(Modifier.width(Dimens.mediumPadding))
            AppText(valueToDisplay)
        }
    }
}
