/*
 * Builds a scrollable tax settings form from the state held in TaxOptionsViewModel. The first
 * section is a selector bound to segEnableTax, and changeAutomation is called when it changes. The
 * tax type, percentage and receipt sections are built only while segEnableTax holds the ordinal of
 * TaxAutomationEnum.ENABLED. Selector ids are enum ordinals, so reordering TaxAutomationEnum or
 * TypeTaxEnum changes which option a stored id maps to.
 */
package com.galrerio.ui.screen.storecontroller

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.galrerio.R
import com.galrerio.ui.components.AppColumnScroll
import com.galrerio.ui.components.AppDisclaimer
import com.galrerio.ui.components.AppDisposableEffect
import com.galrerio.ui.components.AppFormSession
import com.galrerio.ui.components.AppSelectOneMenu
import com.galrerio.ui.components.AppPercentTextField
import com.galrerio.ui.components.AppState
import com.galrerio.ui.components.SelectOneMenuItem
import com.galrerio.ui.viewmodels.TaxOptionsViewModel

@Composable
fun TaxesAndFeeSettingsScreen(
    appState: AppState,
    viewModel: TaxOptionsViewModel
) {
    AppDisposableEffect(viewModel, appState)
   AppColumnScroll {
       AppFormSession(
          title = stringResource(R.string.taxes_settings_tax_automation)
       ) {
           AppSelectOneMenu(
               idOptionState = viewModel.segEnableTax,
               listItem = listOf(
                   SelectOneMenuItem(TaxAutomationEnum.ENABLED.ordinal, stringResource(R.string.taxes_settings_enable)),
                   SelectOneMenuItem(TaxAutomationEnum.DISABLED.ordinal, stringResource(R.string.taxes_settings_disable)),
               ),
               onValueChange = { viewModel.changeAutomation() }
           )
           AppDisclaimer(
               disclaimer = stringResource(R.string.taxes_settings_tax_automation_disclaimer)
           )
       }
       // This check is evaluated on each composition, so the enabled-only sections appear or
       // disappear with the current value of segEnableTax.
       if(isTaxAutomationEnabled(viewModel)) {
           ComponentsForEnabledTax(viewModel = viewModel)
       }
   }
}

private fun isTaxAutomationEnabled(viewModel: TaxOptionsViewModel): Boolean {
    // Any stored id other than ENABLED's ordinal reads as disabled. That includes DISABLED's
    // ordinal and any value matching neither option.
    return viewModel.segEnableTax.value == TaxAutomationEnum.ENABLED.ordinal
}

@Composable
private fun ComponentsForEnabledTax(viewModel: TaxOptionsViewModel) {
    AppFormSession(
        title = stringResource(R.string.taxes_settings_types)
    ) {
        // The type selector calls changeType on change, and its two ids are the ordinals of
        // TypeTaxEnum.T1 and T2.
        AppSelectOneMenu(
            idOptionState = viewModel.segTypeTax,
            listItem = listOf(
                SelectOneMenuItem(TypeTaxEnum.T1.ordinal, "T1"),
                SelectOneMenuItem(TypeTaxEnum.T2.ordinal, "T2"),
            ),
            onValueChange = { viewModel.changeType() }
        )
        AppDisclaimer(
            disclaimer = getDisclaimerForTypeTax(viewModel)
        )
    }
    AppFormSession(
        title = stringResource(R.string.taxes_settings_tax_percentage)
    ) {
        // The percentage text is bound directly to txtPercent.
        AppPercentTextField(
            value = viewModel.txtPercent,
            modifier = Modifier.fillMaxWidth()
        )
        AppDisclaimer(
            disclaimer = stringResource(R.string.taxes_settings_tax_percentage_disclaimer)
        )
    }
    AppFormSession(
        title = stringResource(R.string.taxes_settings_show_sales_receipt)
    ) {
        // This menu uses the literal ids 0 for yes and 1 for no instead of enum ordinals, and it
        // passes no onValueChange.
        AppSelectOneMenu(
            idOptionState = viewModel.segSalesReceiptShow,
            listItem = listOf(
                SelectOneMenuItem(0, stringResource(R.string.taxes_settings_yes)),
                SelectOneMenuItem(1, stringResource(R.string.taxes_settings_no))
            )
        )
        AppDisclaimer(
            disclaimer = stringResource(R.string.taxes_settings_show_sales_disclaimer)
        )
    }
}

/**
 * It is marked composable because stringResource can only be called during composition.
 */
@Composable
fun getDisclaimerForTypeTax(viewModel: TaxOptionsViewModel): String {
    // Any segTypeTax value other than T1's ordinal gets the T2 disclaimer, including ids that
    // match neither option.
    return if (viewModel.segTypeTax.value == TypeTaxEnum.T1.ordinal)
        stringResource(R.string.taxes_settings_t1_disclaimer)
    else stringResource(R.string.taxes_settings_t2_disclaimer)
}
