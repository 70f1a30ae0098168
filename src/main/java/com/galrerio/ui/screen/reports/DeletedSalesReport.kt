/*
 * Draws the deleted-sales report screen and reads all its state from the ReportDeletedSales view
 * model. A filters section binds the period picker and the initial and final date fields. A search
 * section picks between created date and deleted date. When the view model allows it, a list of
 * sale cards follows. Each card shows the client, the date and the pay-now amount, and opens the
 * details route for that sale when tapped.
 */
package com.galrerio.ui.screen.reports

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.galrerio.R
import com.galrerio.extension.orZero
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDefaultCard
import com.galrerio.ui.components.AppDateTextField
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppImageLabel
import com.galrerio.ui.components.AppSelectField
import com.galrerio.ui.components.AppSelectOneMenu
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.AppText
import com.galrerio.ui.components.SelectOneMenuItem
import com.galrerio.ui.screen.components.AppChevronRight
import com.galrerio.ui.viewmodels.ReportDeletedSales
import com.galrerio.util.DateUtil
import com.galrerio.util.FormatterUtil
import com.galrerio.util.ImageUtil

@Composable
fun DeletedSalesReport(appState: AppState, viewModel: ReportDeletedSales) {
    // Holds the id of the selected search option; 0 and 1 match the SelectOneMenuItem ids below.
    // It is the view model's searchBy, which generate() reads.
    val options = viewModel.searchBy
    AppColumnScroll {

        AppFormSession(stringResource(R.string.filters)) {
            AppSelectField(
                appState,
                viewModel,
                viewModel.periodItems,
                viewModel.selectedPeriod,
                label = stringResource(R.string.period)
            ) {
                // This trailing lambda is handed to AppSelectField. Any period handling happens
                // inside setSelectedPeriod, not on this screen.
                viewModel.setSelectedPeriod()
            }
            // Reading the Block value during composition ties this field to that value, so the
            // field is redrawn when the view model changes it.
            AppDateTextField(
                appState,
                viewModel.dateInitialFieldBlock.value,
                viewModel.dateInitialField,
                label = stringResource(R.string.initial_date),
            )
            AppDateTextField(
                appState,
                viewModel.dateFinalFieldBlock.value,
                viewModel.dateFinalField,
                label = stringResource(R.string.final_date),
            )
        }

        AppFormSession(stringResource(R.string.search_for)) {
            // The ids are fixed while the labels come from string resources, so a translation
            // never changes which option is stored in searchBy.
            AppSelectOneMenu(
                options, listOf(
                    SelectOneMenuItem(0, stringResource(R.string.created_date)),
                    SelectOneMenuItem(1, stringResource(R.string.deleted_date))
                )
            )
        }

        // When this returns false, the whole sales section is left out, title included. When it
        // returns true with an empty list, only the title shows.
        if (viewModel.isShowTitleSessionSales()) {
            AppFormSession(stringResource(R.string.sales), enabled = false) {
                // This is a plain loop with no key, so cards are composed by position in list
                // order.
                for (sale in viewModel.list) {
                    AppDefaultCard(
                        onClick = {
                            ReportDeletedSalesDetailsScreenRoute.navigate(appState, sale)
                        },
                        height = 100.dp) {
                        Box(
                            Modifier.fillMaxSize(),
                            contentAlignment = Alignment.TopStart
                        ) {
                            Column(
                                Modifier.fillMaxWidth(),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {
                                // A null client gives an empty label instead of the text null.
                                AppImageLabel(
                                    ImageUtil.getImageFromResources(
                                        idRes = R.drawable.icon_best_sellers
                                    ), sale.client ?: ""
                                )
                                AppImageLabel(
                                    ImageUtil.getImageFromResources(
                                        idRes = R.drawable.icon_description_product
                                    ),
                                    DateUtil.formatDateShowTextField(sale.date)
                                )
                            }
                            // orZero turns a null payNow into zero before formatting, so the
                            // amount slot is never blank. Box stacks its children, so this text
                            // sits over the full-width Column at the bottom-right corner.
                            AppText(
                                FormatterUtil.formaterToMoneyWithSign(sale.payNow.orZero()),
                                modifier = Modifier
                                    .align(Alignment.BottomEnd)
                                    .padding(end = 4.dp)
                            )
                            // The chevron is centred on the right edge, above the amount, and is
                            // drawn on top of the earlier children.
                            AppChevronRight(Modifier.align(Alignment.CenterEnd))
                        }
                    }
                }
            }

        }
    }
}
