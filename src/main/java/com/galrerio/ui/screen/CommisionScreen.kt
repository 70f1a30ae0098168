/*
 * Builds the commission screen as a scrolling column. It always shows the month, year and
 * additions options first, then the user list, the generate form and a delete button, each only
 * when the matching view model check allows it. The view model owns all state: text fields, the
 * switch and the selection state are handed straight to the shared components, and buttons call
 * its action methods. The screen keeps no state of its own, so what appears is decided from the
 * view model's answers each time the composable runs.
 */
package com.galrerio.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.galrerio.R
import com.galrerio.enums.TypeButtonEnum
import com.galrerio.extension.toDate
import com.galrerio.model.UserComission
import com.galrerio.ui.components.AppButton
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDateTextField
import com.galrerio.ui.components.AppDefaultCard
import com.galrerio.ui.components.AppDisclaimer
import com.galrerio.ui.components.AppDisposableEffect
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppNumberTextField
import com.galrerio.ui.components.AppSelectOneMenu
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppSwitchButton
import com.galrerio.ui.components.AppText
import com.galrerio.ui.components.SelectOneMenuItem
import com.galrerio.ui.theme.Dimens
import com.galrerio.ui.viewmodels.CommisionViewModel
import com.galrerio.ui.viewmodels.CommisionViewModelItem

@Composable
fun CommisionScreen(
    appState: AppState,
    viewModel: CommisionViewModel
) {

    AppDisposableEffect(
        viewModel = viewModel,
        appState = appState
    )

    AppColumnScroll {

        OptionsSession(viewModel)

        // The users and generate sections are checked separately, so both, either or neither can
        // appear.
        if (viewModel.showSectionUsers()) {
            // Passing the list and a function reference keeps UsersSession independent of the view
            // model; it only renders what getLineDetail returns.
            UsersSession(viewModel.listOfUserComission, getLineDetail = viewModel::getLineDetail)
        }

        if (viewModel.showSectionCreateCommission()) {
            GenerateCommissionSession(appState, viewModel)
        }

        // The spacer is emitted only with the button, so no extra gap is left when delete is
        // hidden.
        if (viewModel.showButtonDelete()) {
            Spacer(modifier = Modifier.height(Dimens.largerPadding))

            AppButton(text = stringResource(R.string.delete_commission),
                type = TypeButtonEnum.DANGER,
                onClick = viewModel::actionDelete)
        }
    }
}

@Composable
private fun GenerateCommissionSession(
    appState: AppState,
    viewModel: CommisionViewModel,
) {

    AppFormSession(
        title = stringResource(id = R.string.generate_commission),
    ) {

        // The field shows the state in dateField, while onChange converts the entered text with
        // toDate and stores it in dateExpense, so the date is held in two places.
        AppDateTextField(
            viewModel = viewModel.dateField,
            appState = appState,
            label = stringResource(R.string.expense_date),
            onChange = { viewModel.dateExpense = it.toDate() })

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // As the only child of the row, weight 2f makes the switch take the whole remaining
            // width.
            AppSwitchButton(
                description = "${stringResource(R.string.paid)}:",
                checkedState = viewModel.swPaid,
                modifier = Modifier
                    .weight(2f))
        }

        // No arguments are passed, so whatever actionGenerate uses must come from the view model's
        // own state.
        AppButton(
            text = stringResource(id = R.string.generate_commission),
            onClick = viewModel::actionGenerate
        )
    }
}

@Composable
private fun UsersSession(
    users: List<UserComission>,
    getLineDetail: (user: UserComission) -> CommisionViewModelItem
) {

    AppFormSession(
        title = stringResource(id = R.string.users),
    ) {

        users.forEach {

            // getLineDetail runs once per user every time this section is composed.
            val item = getLineDetail(it)

            AppDefaultCard() {
                Column(
                    modifier = Modifier.padding(Dimens.smallPadding),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // A null name or detail is shown as empty text, so each card keeps both lines.
                    AppText(
                        text = item.name ?: "",
                        weight = FontWeight.Bold
                    )
                    AppText(
                        text = item.detail ?: "",
                        fontSize = 13.sp
                    )
                }
            }
        }

    }
}

@Composable
private fun OptionsSession(
    viewModel: CommisionViewModel
) {

    AppFormSession(
        title = stringResource(id = R.string.options),
    ) {

        // Weights split the row into 1 part label and 2 parts input. On a 300dp row that is about
        // 100dp and 200dp, ignoring padding.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            AppText(
                text = "${stringResource(R.string.month)}:",
                modifier = Modifier.weight(1f)
            )
            // Inside the 2-part row, the month and year fields get 3/7 each and the slash 1/7.
            // From 200dp that is about 85.7dp per field and 28.6dp for the slash.
            Row(
                modifier = Modifier.weight(2f),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {

                // maxCharacters limits the month to two digits and the year to four. No range
                // check, such as 1 to 12, happens here.
                AppNumberTextField(
                    viewModel = viewModel.txtMonth,
                    modifier = Modifier.weight(3f),
                    label = stringResource(R.string.month_mm),
                    maxCharacters = 2,
                    alignment = TextAlign.End
                )
                AppText(
                    text = "/",
                    modifier = Modifier.weight(1f),
                    align = TextAlign.Center
                )
                AppNumberTextField(
                    viewModel = viewModel.txtYear,
                    modifier = Modifier.weight(3f),
                    label = stringResource(R.string.year_yyyy),
                    maxCharacters = 4,
                    alignment = TextAlign.End
                )
            }
        }

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            AppText(
                text = "${stringResource(R.string.additions)}:",
                modifier = Modifier.weight(1f)
            )

            // segAdd holds the selected idOption: 0 means remove and 1 means add. Whatever reads
            // segAdd must use these same ids.
            AppSelectOneMenu(
                idOptionState = viewModel.segAdd,
                listItem = listOf(
                    SelectOneMenuItem(
                        idOption = 0,
                        description = stringResource(R.string.remove)
                    ),
                    SelectOneMenuItem(
                        idOption = 1,
                        description = stringResource(R.string.payment_type_list_add_menu)
                    )
                ),
                modifier = Modifier.weight(2f)
            )
        }
        // The disclaimer is always shown, whichever option is selected.
        AppDisclaimer(
            disclaimer = stringResource(id = R.string.the_add_option_will_calculate_the_commission_including_the_additions)
        )
    }

}
