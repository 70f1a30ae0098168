/*
 * Builds the expenses menu as a scrolling column of four sessions, each pairing one tappable grid
 * item with a disclaimer text. Taps go through the shared AppState to general expenses, the
 * monthly expense list, the stock removal list or commissions. Only the commission item checks the
 * user: a refusal sets a remembered flag, and AlertValidation watches that flag to show an
 * admin-only message.
 */
package com.galrerio.ui.screen.expenses

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.res.stringResource

import com.galrerio.R
import com.galrerio.enums.TypeUserEnum
import com.galrerio.ui.components.AlertValidation
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDisclaimer
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppGridAction
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.GridItem
import com.galrerio.ui.screen.CommisionScreenRoute
import com.galrerio.util.LoginUtil

@Composable
fun ExpensesScreenMenuOption(appState: AppState) {

    // Read once per composition and passed to every GridItem, so all four items use the same theme
    // value.
    val isDarkMode = isSystemInDarkTheme()
    // remember keeps the flag across recompositions. It starts false, so no alert shows on first
    // display, and only the commission tap sets it true.
    val openAdminAlertState = remember { mutableStateOf(false) }

    // It receives the MutableState itself rather than its value, so writes made later in the click
    // handler reach it. Closing the alert is left to AlertValidation.
    AlertValidation(
        stringResource(id = R.string.only_the_admin_can_access_this_function),
        openAdminAlertState
    )

    AppColumnScroll {

        AppFormSession {

            AppGridAction(
                listOf(
                    GridItem(
                        description = stringResource(id = R.string.general_expenses),
                        leftIcon = R.drawable.icon_expense,
                        isDarkMode = isDarkMode,
                    ) {
                        // ExpensesScreenRoute is referenced without an import, so it resolves in
                        // this same package.
                        appState.navigate(ExpensesScreenRoute.route)
                    },
                )
            )

            AppDisclaimer(stringResource(R.string.in_this_option_you_analyze_and_register_your_store_expenses))

        }

        AppFormSession {

            AppGridAction(
                listOf(
                    GridItem(
                        description = stringResource(id = R.string.list_monthly_help_title),
                        leftIcon = R.drawable.icon_transaction_list,
                        isDarkMode = isDarkMode,
                    ) {
                        // Like the first and third items, this navigates with no login or
                        // user-type check.
                        appState.navigate(ListMonthlyExpenseScreenRoute.route)
                    },
                )
            )

            AppDisclaimer(stringResource(R.string.create_a_pre_registration_of_monthly_expenses_and_generate_them_once_a_month_to_be_accounted_for_in_your_expenses))

        }

        AppFormSession {

            AppGridAction(
                listOf(
                    GridItem(
                        description = stringResource(id = R.string.stock_removal),
                        leftIcon = R.drawable.icon_stock_moviment,
                        isDarkMode = isDarkMode,
                    ) {
                        appState.navigate(ListLostProductScreenRoute.route)
                    },
                )
            )

            AppDisclaimer(stringResource(R.string.in_the_option_you_can_register_all_removal_from_stock_that_are_not_related_to_your_sales))

        }

        AppFormSession {

            AppGridAction(
                listOf(
                    GridItem(
                        description = stringResource(id = R.string.commission),
                        leftIcon = R.drawable.icon_debt_month_report,
                        isDarkMode = isDarkMode,
                    ) {

                        // With a logged-in user only admins may open commissions
                        if (LoginUtil.isLogged()) {

                            // Any user type other than ADMIN falls to the alert branch, and no
                            // navigation happens.
                            if (LoginUtil.getTypeUserLoggged() == TypeUserEnum.ADMIN) {
                                appState.navigate(CommisionScreenRoute.route)
                            } else {
                                // Changing the state triggers recomposition, and AlertValidation
                                // above then shows the admin-only message.
                                openAdminAlertState.value = true
                            }

                        } else {
                            // When nobody is logged in the type check is skipped, so commissions
                            // open. Only a logged-in non-admin is refused.
                            appState.navigate(CommisionScreenRoute.route)
                        }

                    },
                )
            )

            AppDisclaimer(stringResource(R.string.generate_sales_commissions_for_partners_and_sellers))

        }

    }

}
